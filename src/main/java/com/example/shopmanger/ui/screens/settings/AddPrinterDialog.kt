/*
 * The "Add Printer" dialog: name, connection type (network, USB, Bluetooth), address, port for a
 * network printer and paper width. For USB it lists the attached devices UsbPrinterService finds,
 * and picking one fills in its device name. Saving goes through savePrinterConfig, which makes the
 * new printer the default.
 */
package com.example.shopmanger.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.data.repository.PrinterRepository
import com.example.shopmanger.domain.model.PaperWidth
import com.example.shopmanger.domain.model.PrinterType
import com.example.shopmanger.service.printing.UsbPrinterService
import com.example.shopmanger.ui.i18n.LanguageManager
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.TextSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds a new printer's settings in remembered Compose state and passes the state holders to
 * savePrinterConfig when Save is tapped. The connection type drives the rest of the form. It picks
 * the address label and shows the port field only for NETWORK. For USB it triggers a remembered
 * query of attached devices, and tapping one of their rows fills the address, and the name if it
 * is still blank. Every field lives only while this composable stays in composition, so closing
 * the dialog discards what was typed.
 */
@Composable
internal fun AddPrinterDialog(printerRepository: PrinterRepository, onDismiss: () -> Unit) {
    val strings = LanguageManager.strings
    val context = LocalContext.current
    // The lambda supplies the scope's context. The scope is cancelled once the dialog leaves
    // composition, and that stops a save that is still running.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    val name = remember { mutableStateOf("") }
    val printerType = remember { mutableStateOf(PrinterType.NETWORK) }
    val address = remember { mutableStateOf("") }
    // The port is kept as text so the field can hold any partial input, and it starts at 9100. It
    // keeps its value while a non-network type hides the field.
    val portText = remember { mutableStateOf("9100") }
    val paperWidth = remember { mutableStateOf(PaperWidth.MM_58) }
    // The list is keyed on the type, so the device query runs again each time the type changes,
    // and only when that type is USB. Switching to NETWORK and back to USB therefore lists freshly
    // attached devices. Any other type gets an empty list without running a query.
    val usbPrinters = remember(printerType.value) {
        if (printerType.value == PrinterType.USB) UsbPrinterService.getConnectedPrinters(context) else emptyList()
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(strings.addPrinter, fontWeight = FontWeight.Bold) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                OutlinedTextField(
                    value = name.value,
                    onValueChange = { name.value = it },
                    label = { Text("Printer Name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // There is one chip per PrinterType entry. Changing the type does not clear
                    // the address, so a host typed for NETWORK stays in the field after switching
                    // to USB or BLUETOOTH.
                    PrinterType.entries.forEach { type ->
                        FilterChip(
                            selected = printerType.value == type,
                            onClick = { printerType.value = type },
                            label = { Text(type.name, fontSize = 11.sp) },
                        )
                    }
                }
                if (printerType.value == PrinterType.USB) {
                    // This hint is shown only when the USB query returned no devices.
                    if (usbPrinters.isEmpty()) {
                        Text("No USB printer detected. Connect the printer via OTG/USB cable.", fontSize = 12.sp, color = TextSecondary)
                    }
                    usbPrinters.forEach { usb ->
                        Text(
                            "${usb.name} (${usb.deviceName})",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // A tap copies the device name into the address field. The
                                    // name field is filled from the device only while it is blank,
                                    // so a name the user already typed is kept.
                                    address.value = usb.deviceName
                                    if (name.value.isBlank()) name.value = usb.name
                                }
                                .padding(vertical = 6.dp),
                            color = RoyalNavy,
                            fontSize = 13.sp,
                        )
                    }
                }
                OutlinedTextField(
                    value = address.value,
                    onValueChange = { address.value = it },
                    label = {
                        Text(
                            when (printerType.value) {
                                // The when lists every PrinterType entry with no else branch.
                                // Adding a type makes this label fail to compile until the type
                                // gets its own case.
                                PrinterType.NETWORK -> "IP Address / Host"
                                PrinterType.USB -> "USB Device Name"
                                PrinterType.BLUETOOTH -> "Bluetooth MAC Address"
                            }
                        )
                    },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The port field is shown only for NETWORK. For USB and BLUETOOTH the address
                // alone identifies the printer.
                if (printerType.value == PrinterType.NETWORK) {
                    OutlinedTextField(
                        value = portText.value,
                        onValueChange = { portText.value = it },
                        label = { Text("Port") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                Text("Paper Width", fontSize = 12.sp, color = TextSecondary)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // There is one chip per PaperWidth entry, labelled with its widthMm value plus
                    // an mm suffix. The selection starts at MM_58.
                    PaperWidth.entries.forEach { width ->
                        FilterChip(
                            selected = paperWidth.value == width,
                            onClick = { paperWidth.value = width },
                            label = { Text("${width.widthMm}mm") },
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                scope.launch {
                    // The MutableState holders are passed as they are, not their values, so
                    // savePrinterConfig reads whatever is current at the moment of the tap. It
                    // also receives onDismiss along with the context and repository.
                    savePrinterConfig(printerRepository, context, onDismiss, name, printerType, address, portText, paperWidth)
                }
            }) { Text(strings.save) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(strings.cancel) } },
    )
}
