/*
 * Draws the label for one payment-mode option as the mode's enum name in small, single-line text,
 * bold when isSel is true.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.shopmanger.domain.model.PaymentMode

@Composable
fun PosCheckoutDialogModeLabel(
    mode: PaymentMode,
    isSel: Boolean
) {
    Text(
        text = mode.name,
        fontSize = 11.sp,
        fontWeight = if (isSel) {
            FontWeight.Bold
        } else {
            FontWeight.Normal
        },
        maxLines = 1
    )
}
