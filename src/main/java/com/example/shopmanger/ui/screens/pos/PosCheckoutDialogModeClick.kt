/*
 * Handles a click on one payment-mode option by writing that mode into the shared selection state,
 * so readers of selectedPaymentMode see the new choice.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.runtime.MutableState
import com.example.shopmanger.domain.model.PaymentMode

class PosCheckoutDialogModeClick(
    private val mode: PaymentMode,
    private val selectedPaymentMode: MutableState<PaymentMode>
) : () -> Unit {
    override fun invoke() {
        selectedPaymentMode.value = mode
    }
}
