/*
 * The app's top bar: a title with a smaller subtitle under it on the current theme's primary
 * colour, an optional back arrow, and the caller's action icons (tinted white by the callers).
 */
package com.example.shopmanger.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.example.shopmanger.ui.theme.RoyalNavy

/**
 * The opt-in is needed because the Material 3 TopAppBar API is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    subtitle: String,
    showBack: Boolean,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {}
) {
    // The colours are fixed further down (a RoyalNavy container with white title, navigation and
    // action content), so they do not follow MaterialTheme's colour scheme.
    TopAppBar(
        title = {
            Column {
                // One line with an ellipsis keeps a long title from wrapping and growing the bar's
                // height or crowding the action icons.
                Text(
                    text = title,
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp,
                    color = Color.White,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A blank or whitespace-only subtitle is skipped entirely, so the title sits alone
                // without an empty second line.
                if (subtitle.isNotBlank()) {
                    // White at 80% alpha and a smaller size keep the subtitle visually below the
                    // title.
                    Text(
                        text = subtitle,
                        fontSize = 12.sp,
                        color = Color.White.copy(alpha = 0.8f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        },
        navigationIcon = {
            if (showBack) {
                // Tapping the arrow only calls onBack; the system back gesture is handled
                // elsewhere.
                IconButton(onClick = onBack) {
                    // The auto-mirrored arrow flips to point the other way in right-to-left
                    // layouts.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                }
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = RoyalNavy,
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}
