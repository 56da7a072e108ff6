package com.pelmeza.client.uicompose.topappbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.resources.Drawables
import app.resources.StringIds
import app.theme.RdsTheme
import com.pelmeza.di.topappbar.TitleType
import com.pelmeza.di.topappbar.TopAppBarState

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

/**
 * Shows the main screen's top app bar in [view]: the title, back button and action the screens put in the
 * [TopAppBarViewModel]'s state, the filter buttons ([onFilterClick]) and the active profile's icon ([onProfileClick]).
 */
@OptIn(ExperimentalMaterial3Api::class)
fun injectMainTopAppBar(
    view: ComposeView,
    viewModel: TopAppBarViewModel,
    labels: TopAppBarLabels,
    onFilterClick: () -> Unit,
    onProfileClick: () -> Unit,
) {
    view.setContent {
        val state by viewModel.state.collectAsState()
        val filterIcons by viewModel.filterIcons.collectAsState()
        val profileIcon by viewModel.profileIcon.collectAsState()
        if (state.visible) RdsTheme {
            TopAppBar(
                title = {
                    if (state.titleType != TitleType.NONE) {
                        Text(text = state.titleString ?: state.title?.let { stringResource(it) } ?: "")
                    }
                },
                navigationIcon = {
                    if (state.showBackButton) {
                        IconButton(onClick = state.onBackButton) {
                            Icon(
                                painter = painterResource(Drawables.ic_chevron_left),
                                contentDescription = labels.close,
                                tint = RdsTheme.colors.primary,
                            )
                        }
                    }
                },
                actions = {
                    (state.actionButtonState as? TopAppBarState.Action)?.let { action ->
                        IconButton(onClick = action.onAction) {
                            Icon(
                                painter = painterResource(Drawables.pelmeza_design_system_icon_hamburger_menu),
                                contentDescription = labels.more,
                                tint = RdsTheme.colors.primary,
                            )
                        }
                    }
                    filterIcons.forEach { icon ->
                        IconButton(onClick = onFilterClick) {
                            Icon(
                                painter = painterResource(icon.iconRes),
                                contentDescription = stringResource(StringIds.str_filter_header),
                                tint = RdsTheme.colors.primary,
                            )
                        }
                    }
                    profileIcon?.let { profile ->
                        val description = stringResource(StringIds.str_account)
                        IconButton(onClick = onProfileClick, modifier = Modifier.semantics { contentDescription = description }) {
                            Box(
                                modifier = Modifier.size(32.dp).background(colorResource(profile.backgroundTintResId), CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                profile.character?.let { Text(text = it.toString()) }
                                    ?: Icon(painter = painterResource(Drawables.pelmeza_design_system_icon_user_light_main), contentDescription = null)
                            }
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = RdsTheme.colors.background),
            )
        }
    }
}
