/*
 * Draws the label for one payment-mode option as the mode's enum name in small, single-line text,
 * bold when isSel is true. When the change flags report no change and the composer can skip, the
 * group is skipped. Otherwise the Text is emitted, wrapped in trace events only while tracing is
 * running.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.shopmanger.domain.model.PaymentMode

class PosCheckoutDialogModeLabel(
    private val mode: PaymentMode,
    private val isSel: Boolean
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changedFlags: Int
    ) {
        sourceInformation(
            composer,
            "C1352@66613L111:PosBillingScreen.kt#mbqsww"
        )
        // Both conditions must hold to skip. mode and isSel are fixed when the object is built, so
        // showing a different selection needs a new label instance.
        if (changedFlags and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -935226591,
                    changedFlags,
                    -1,
                    "com.example.shopmanger.ui.screens.pos.PosCheckoutDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PosBillingScreen.kt:1352)"
                )
            }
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
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
