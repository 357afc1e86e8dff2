/*
 * Click callback that stores one stock movement as the selected movement in shared state,
 * replacing any earlier selection.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.StockMovementEntity

internal class SelectMovement(
    private val movement: StockMovementEntity,
    private val selectedMovementState: MutableState<StockMovementEntity?>,
) : () -> Unit {
    override fun invoke() {
        selectedMovementState.value = movement
    }
}
