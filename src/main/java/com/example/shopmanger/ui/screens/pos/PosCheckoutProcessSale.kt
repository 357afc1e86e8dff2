/*
 * Submits the current cart as one sale through the repository and reports the outcome. Split
 * amounts are parsed from their text fields first, and then the sale is recorded. Next the
 * processing flag is cleared, and finally either an error toast is shown or the saved sale and its
 * items go to onPaymentSuccess. The function suspends, so it must be called from a coroutine.
 */
package com.example.shopmanger.ui.screens.pos

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.data.repository.SaleRepository
import com.example.shopmanger.domain.model.CartItem
import com.example.shopmanger.domain.model.PaymentMode
import com.example.shopmanger.domain.model.SplitPaymentDetail

suspend fun processPosSale(
    saleRepository: SaleRepository,
    cartItems: List<CartItem>,
    discountAmount: Double,
    discountVal: Double,
    cashier: UserEntity?,
    onPaymentSuccess: (SaleEntity, List<SaleItemEntity>) -> Unit,
    context: Context,
    selectedPaymentMode: MutableState<PaymentMode>,
    splitCashAmount: MutableState<String>,
    splitUpiAmount: MutableState<String>,
    splitUpiRef: MutableState<String>,
    generatedBillNumber: MutableState<String>,
    customerName: MutableState<String>,
    customerPhone: MutableState<String>,
    isDiscountPercent: MutableState<Boolean>,
    isProcessing: MutableState<Boolean>
) {
    var splitDetail: SplitPaymentDetail?
    if (selectedPaymentMode.value === PaymentMode.SPLIT) {
        // Blank or non-numeric input counts as 0.0. For example, cash "abc" and UPI "250" give
        // SplitPaymentDetail(0.0, 250.0, ref).
        var cash: Double? = splitCashAmount.value.toDoubleOrNull()
        if (cash == null) {
            cash = 0.0
        }
        var upi: Double? = splitUpiAmount.value.toDoubleOrNull()
        if (upi == null) {
            upi = 0.0
        }
        splitDetail = SplitPaymentDetail(cash, upi, splitUpiRef.value)
    } else {
        splitDetail = null
    }

    // The percent value is passed only in percent mode. Otherwise 0.0 is passed, next to the flat
    // discountAmount.
    val saleRes = saleRepository.processSale(
        generatedBillNumber.value,
        customerName.value,
        customerPhone.value,
        cartItems,
        discountAmount,
        if (isDiscountPercent.value) discountVal else 0.0,
        selectedPaymentMode.value,
        splitDetail,
        cashier
    )
    // The flag is cleared before the result is checked, so it is reset after both success and
    // failure results.
    isProcessing.value = false

    if (saleRes.isFailure) {
        val exception = saleRes.exceptionOrNull()
        Toast.makeText(context, "Error: " + (exception?.message), Toast.LENGTH_LONG).show()
    } else {
        // A successful result is treated as non-null here. The stored items are read back by the
        // new sale's id before the callback runs.
        val sale = saleRes.getOrNull()!!
        val itemsList = saleRepository.getSaleItems(sale.id)
        onPaymentSuccess(sale, itemsList)
    }
}
