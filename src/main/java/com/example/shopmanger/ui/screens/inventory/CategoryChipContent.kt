/*
 * Draws a category chip's label: white bold text when selected, otherwise the theme's primary text
 * color at medium weight.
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
internal fun CategoryChipContent(
    isSelected: Boolean,
    category: String,
) {
    // The 12 by 6 dp padding sets the chip's size around the 11 sp label, since the surrounding
    // Surface adds no padding of its own.
    Text(
        text = category,
        color = if (isSelected) Color.White else TextPrimary,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
        fontSize = 11.sp,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
    )
}
