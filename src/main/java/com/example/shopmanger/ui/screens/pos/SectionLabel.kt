/*
 * Renders a section name as small 12 sp text, bold only when that section is the selected one.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun SectionLabel(
    section: String,
    isSelected: Boolean
) {
    Text(section, fontSize = 12.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
}
