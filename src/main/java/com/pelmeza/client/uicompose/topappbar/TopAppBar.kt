package com.pelmeza.client.uicompose.topappbar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import app.resources.Drawables
import app.theme.RdsTheme

/** Shows the design system's top app bar in [view]: a close button and a menu button. */
@OptIn(ExperimentalMaterial3Api::class)
fun injectTopAppBar(
    view: ComposeView,
    labels: TopAppBarLabels,
    onCloseClick: () -> Unit,
    onMenuClick: () -> Unit,
) {
    view.setContent {
        RdsTheme {
            TopAppBar(
                title = { Text(text = "") },
                navigationIcon = {
                    IconButton(onClick = onCloseClick) {
                        Icon(
                            painter = painterResource(Drawables.pelmeza_design_system_icon_close_ink_main),
                            contentDescription = labels.close,
                            tint = RdsTheme.colors.primary,
                        )
                    }
                },
                actions = {
                    IconButton(onClick = onMenuClick) {
                        Icon(
                            painter = painterResource(Drawables.pelmeza_design_system_icon_hamburger_menu),
                            contentDescription = labels.menu,
                            tint = RdsTheme.colors.primary,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = RdsTheme.colors.background),
            )
        }
    }
}
