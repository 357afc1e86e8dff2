/*
 * Draws one entry of a lazy printer list. The item at the given index is cast to a printer config
 * and shown in a white card with rounded corners and light elevation. printerCardContent builds
 * the card's body from the shared coroutine scope, shop profile, QR-on-bill flag, context,
 * repository and test-print busy flag. Those state holders come in through the constructor and are
 * shared by every row, so each card reads the same values.
 */
package com.example.shopmanger.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.repository.PrinterRepository
import com.example.shopmanger.domain.model.ShopProfile
import kotlinx.coroutines.CoroutineScope

class PrinterItemContent(
    private val items: List<Any?>,
    private val scope: CoroutineScope,
    private val shopProfile: State<ShopProfile>,
    private val showQrOnBill: State<Boolean>,
    private val context: Context,
    private val printerRepository: PrinterRepository,
    private val isTestingPrinter: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws ClassCastException if items holds anything but PrinterConfigEntity, so
        // the list must contain only printers.
        val printer = items[index] as PrinterConfigEntity
        // The content lambda is built anew on each composition from this row's printer and the
        // shared state holders.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            content = printerCardContent(
                scope,
                printer,
                shopProfile,
                showQrOnBill,
                context,
                printerRepository,
                isTestingPrinter,
            ),
        )
    }
}
