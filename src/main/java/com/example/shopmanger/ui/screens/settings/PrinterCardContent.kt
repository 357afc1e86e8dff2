/*
 * The body of one printer card in the settings list: name with the DEFAULT badge, connection and
 * paper width, "Set Default" (setDefaultPrinterAction), "Remove" (removePrinterAction) and the
 * diagnostic test print (TestPrintClick), which is disabled while any test print is running.
 */
package com.example.shopmanger.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.repository.PrinterRepository
import com.example.shopmanger.domain.model.PrinterType
import com.example.shopmanger.domain.model.ShopProfile
import com.example.shopmanger.ui.i18n.LanguageManager
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.EmeraldGreen
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.SoftGreen
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a composable lambda with a ColumnScope receiver instead of drawing directly, so a caller
 * can hand it in as column content. The printer's stored strings are turned into display text
 * here: the type decides whether the port is shown, and the paper width string maps onto one of
 * two labels. Each button's click handler is obtained during composition by calling
 * setDefaultPrinterAction, removePrinterAction or TestPrintClick with the scope, the repository
 * and this printer. The test button is gated by the caller's isTestingPrinter flag.
 */
internal fun printerCardContent(
    scope: CoroutineScope,
    printer: PrinterConfigEntity,
    shopProfile: State<ShopProfile>,
    showQrOnBill: State<Boolean>,
    context: Context,
    printerRepository: PrinterRepository,
    isTestingPrinter: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    val strings = LanguageManager.strings
    Column(modifier = Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Print, contentDescription = null, tint = RoyalNavy)
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the name all the width left in the row, which pushes the DEFAULT
            // badge to the row's end.
            Text(
                printer.name,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
                color = TextPrimary,
            )
            // The badge appears only on the card of the printer flagged as default.
            if (printer.isDefault) {
                Surface(color = SoftGreen, shape = RoundedCornerShape(6.dp)) {
                    Text(
                        strings.defaultLabel,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                        color = EmeraldGreen,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        // printerType is stored as a string and compared with the enum's name. Only NETWORK shows
        // host and port joined by a colon, such as the address followed by :9100. USB and
        // Bluetooth show the address alone.
        val connection = if (printer.printerType == PrinterType.NETWORK.name) {
            "${printer.address}:${printer.port}"
        } else {
            printer.address
        }
        Text("${printer.printerType} • $connection", fontSize = 12.sp, color = TextSecondary)
        // Only the exact string MM_80 shows 80mm. Any other stored value, including an
        // unrecognised one, reads as 58mm.
        Text(
            "Paper: ${if (printer.paperWidth == "MM_80") "80mm" else "58mm"}",
            fontSize = 12.sp,
            color = TextSecondary,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // This button is hidden on the printer that is already the default, so that card's row
            // holds only Remove.
            if (!printer.isDefault) {
                TextButton(onClick = setDefaultPrinterAction(scope, printerRepository, printer)) {
                    Text("Set Default", color = RoyalNavy)
                }
            }
            // Remove is offered on every card, including the default printer's.
            TextButton(onClick = removePrinterAction(scope, printerRepository, printer)) {
                Text("Remove", color = CrimsonRed)
            }
        }
        // TestPrintClick receives the same isTestingPrinter state that gates enabled here. Its
        // handler, like the other two, is built anew on each recomposition.
        Button(
            onClick = TestPrintClick(scope, isTestingPrinter, printer, context, shopProfile, showQrOnBill),
            enabled = !isTestingPrinter.value,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy, contentColor = Color.White),
        ) {
            Text(strings.printTestBill)
        }
    }
}
