/*
 * Shows one selectable chip per return reason in a lazy list, sharing one selection state so that
 * tapping a chip makes its reason the only selected one.
 */
package com.example.shopmanger.ui.screens.returns

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.shopmanger.domain.model.ReturnReason

/**
 * اسم ملف Kotlin الأصلي: ReturnScreen.kt
 */
private class ReturnRefundItemContent(
    private val items: Array<ReturnReason>,
    private val selectedReason: MutableState<ReturnReason?>
) {
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // Index must be within items, or the array access throws.
        val reason = items[index]
        // A null selection leaves every chip unselected.
        val isSelected = selectedReason.value == reason
        // The click lambda is remembered per reason, so recompositions reuse it until the reason
        // changes.
        androidx.compose.material3.FilterChip(
            selected = isSelected,
            onClick = remember(reason) { { selectedReason.value = reason } },
            label = { ReturnReasonLabel(reason) }
        )
    }
}
