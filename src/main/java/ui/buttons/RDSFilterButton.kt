package ui.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.RdsTheme

/** A filter chip of the filter bar showing [text]; a selected filter is filled. [onFilterClicked] toggles it. */
@Composable
fun RDSFilterButton(
    text: String,
    isSelected: Boolean,
    onFilterClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OutlinedButton(
        onClick = onFilterClicked,
        modifier = modifier,
        border = BorderStroke(1.dp, if (isSelected) RdsTheme.colors.primary else RdsTheme.colors.border),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (isSelected) RdsTheme.colors.primary else RdsTheme.colors.background,
            contentColor = if (isSelected) RdsTheme.colors.inverse else RdsTheme.colors.primary,
        ),
    ) {
        Text(text = text, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
    }
}
