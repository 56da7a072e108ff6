/*
 * Hosts Compose empty-state content in a ComposeView: initializeEmptyStatesView sets the view's
 * content to the app theme wrapping a selector that observes a LiveData of state keys. The
 * selector shows the no-filtered-results view only for the key "no-filtered-results"; any other
 * key or null renders nothing. That view is a scrollable, centered column holding a title and a
 * details text from string resources.
 */
package com.pelmeza.client.contentgate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import app.resources.StringIds
import app.theme.RdsTheme

@Composable
private fun EmptyStatesSelector(
    state: State<String?>
) {
    // remember returns the State passed on first composition; the delegated read tracks its value,
    // so each new LiveData emission recomposes this selector.
    val emptyState by remember { state }
    when (emptyState) {
        "no-filtered-results" -> NoFilteredResultsEmptyStateView()
    }
}

@Composable
fun NoFilteredResultsEmptyStateView() {
    val scrollState = rememberScrollState()

    // verticalScroll lets the texts scroll when they are taller than the available height, and
    // wrapContentWidth centers the column within the full width.
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .fillMaxWidth()
            .padding(16.dp)
            .wrapContentWidth(Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(StringIds.empty_result_filter_control_title),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = RdsTheme.typography.whiteSize6Bold,
            textAlign = TextAlign.Center
        )

        // Top padding separates the details text from the title by 16dp.
        Text(
            text = stringResource(StringIds.empty_result_filter_control_details),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 16.dp),
            style = RdsTheme.typography.graySize3Regular,
            textAlign = TextAlign.Center
        )
    }
}

fun ComposeView.initializeEmptyStatesView(
    showEmptyState: LiveData<String?>
) {
    setContent {
        RdsTheme {
            EmptyStatesSelector(
                state = showEmptyState.observeAsState(),
            )
        }
    }
}
