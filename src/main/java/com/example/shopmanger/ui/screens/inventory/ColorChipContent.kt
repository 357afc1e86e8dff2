/*
 * Label of a colour chip in the add-stock dialog: white bold text when selected, otherwise the
 * primary text colour, like CategoryChipContent.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.ui.theme.TextPrimary

@Composable
internal fun ColorChipContent(
    selected: Boolean,
    color: String,
) {
    Text(
        text = color,
        color = if (selected) Color.White else TextPrimary,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        fontSize = 12.sp,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
    )
}
