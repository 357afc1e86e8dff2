/*
 * The settings screen: shop profile (updateProfile), bill print format and QR on bill, app language
 * (LanguageManager), colour theme (ThemeManager), backup to a picked file or the share sheet and
 * restore from a picked file (CloudBackupRepository), the thermal printers (PrinterItemContent and
 * the "Add Printer" dialog), admin mode (AdminSecurityManager) and the demo-data reset. The
 * printer_config route shows the printers section alone (printersOnly).
 */
package com.example.shopmanger.ui.screens.settings

import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import com.example.shopmanger.data.auth.AdminSecurityManager
import com.example.shopmanger.data.auth.AppUserRole
import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.repository.CloudBackupRepository
import com.example.shopmanger.data.repository.PrinterRepository
import com.example.shopmanger.data.repository.RestoreSummary
import com.example.shopmanger.data.repository.ShopProfileRepository
import com.example.shopmanger.domain.model.BillPrintFormat
import com.example.shopmanger.domain.model.ShopProfile
import com.example.shopmanger.ui.components.AppTopBar
import com.example.shopmanger.ui.i18n.AppLanguage
import com.example.shopmanger.ui.i18n.LanguageManager
import com.example.shopmanger.ui.theme.AppTheme
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.SurfaceBg
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary
import com.example.shopmanger.ui.theme.ThemeManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Collects the printers, the profile, the QR flag, the print format and the admin role from the
 * repositories as Compose state. It lays the screen out as items of one LazyColumn, with each
 * section in a SettingsSection card. Dialogs sit outside the list: each is driven by a remembered
 * flag, or for the restore result by a nullable summary, and is drawn after the Scaffold when set.
 * Backup and restore go through activity-result launchers that open the system file picker. They
 * then run the repository calls in the screen's scope and report through a toast or the summary
 * dialog.
 */
@Composable
fun SettingsScreen(
    printerRepository: PrinterRepository,
    shopProfileRepository: ShopProfileRepository,
    cloudBackupRepository: CloudBackupRepository,
    adminSecurityManager: AdminSecurityManager,
    onBack: () -> Unit,
    printersOnly: Boolean = false,
) {
    val strings = LanguageManager.strings
    val context = LocalContext.current
    // Main, as the handlers show toasts after their repository calls; the reset switches to IO.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // remember keeps one Flow across recompositions; calling getAllPrinters() on every pass would
    // start a new collection each time. Until the first emission the list is empty, so the
    // no-printers hint can show briefly.
    val printers by remember { printerRepository.getAllPrinters() }.collectAsState(emptyList())
    // collectAsState() is called without an initial value, which requires a StateFlow. The profile
    // and the QR flag stay as State objects rather than delegates because the printer items
    // receive them and read them later.
    val shopProfile = shopProfileRepository.shopProfile.collectAsState()
    val showQrOnBill = shopProfileRepository.showQrOnBill.collectAsState()
    val billPrintFormat by shopProfileRepository.billPrintFormat.collectAsState()
    // The role decides which buttons the Admin Mode section shows.
    val role by adminSecurityManager.currentRole.collectAsState()

    // A single flag serves the whole printer list: it is handed to PrinterItemContent for every
    // card, so one running test print disables the test buttons on all cards.
    val isTestingPrinter = remember { mutableStateOf(false) }
    val showAddPrinterDialog = remember { mutableStateOf(false) }
    val showEditProfileDialog = remember { mutableStateOf(false) }
    val showResetDemoDialog = remember { mutableStateOf(false) }
    val showAdminPinDialog = remember { mutableStateOf(false) }
    val showChangePinDialog = remember { mutableStateOf(false) }
    // This holds a value only while the restore summary dialog is open. It is set only by a
    // successful restore and cleared by Done or by dismissing the dialog.
    val restoreSummary = remember { mutableStateOf<RestoreSummary?>(null) }
    // This is a copy of the repository's value taken at first composition. showBackupResult
    // refreshes it after each backup attempt, and the backup card reads 0 or less as no backup
    // recorded.
    val lastBackupTime = remember { mutableStateOf(cloudBackupRepository.lastBackupTime) }

    // The file backup and the share-sheet path both use this. It rereads the last backup time
    // whatever the outcome, then toasts either success or the failure's message.
    fun showBackupResult(result: Result<*>) {
        lastBackupTime.value = cloudBackupRepository.lastBackupTime
        val message = if (result.isSuccess) "Backup saved successfully!" else "Backup failed: ${result.exceptionOrNull()?.message}"
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // The user picks where the file goes, and a cancelled picker gives a null uri, so nothing
    // runs. The snapshot is a Result holding a pair, and only its second part is written to the
    // chosen uri.
    val backupFileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) {
            scope.launch {
                val snapshot = cloudBackupRepository.createBackupSnapshot()
                // A failed snapshot is passed on unchanged. The toast therefore reports whichever
                // step failed first: taking the snapshot or writing the file.
                showBackupResult(
                    if (snapshot.isSuccess) {
                        cloudBackupRepository.writeBackupToUri(uri, snapshot.getOrThrow().second)
                    } else {
                        snapshot
                    }
                )
            }
        }
    }
    // The picked file is parsed first, and only a successful parse is restored.
    val restoreFileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            scope.launch {
                val parsed = cloudBackupRepository.parseBackupFromUri(uri)
                val restored = if (parsed.isSuccess) {
                    cloudBackupRepository.restoreAllData(parsed.getOrThrow())
                } else {
                    // The parse exception is rewrapped because the restore result has a different
                    // Result type. The !! holds because isSuccess was false, so an exception is
                    // present.
                    Result.failure(parsed.exceptionOrNull()!!)
                }
                // On success the summary dialog opens. On failure a long toast shows the message,
                // and the summary stays unset.
                restored.onSuccess { restoreSummary.value = it }.onFailure {
                    Toast.makeText(context, "Restore failed: ${it.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // The top bar's title and subtitle switch to the printer wording when printersOnly is set.
    Scaffold(
        topBar = {
            AppTopBar(
                title = if (printersOnly) strings.printerSectionTitle else strings.settings,
                subtitle = if (printersOnly) strings.thermalPrinter else strings.settingsSubtitle,
                showBack = true,
                onBack = onBack,
            )
        },
        containerColor = SurfaceBg,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // With printersOnly, this block and the admin and reset block further down are left
            // out. Only the printers header, the hint and the list remain.
            if (!printersOnly) {
                item {
                    SettingsSection(strings.shopProfileSection, strings.editShopDesc) {
                        val p = shopProfile.value
                        Text(p.shopName, fontWeight = FontWeight.Bold, fontSize = 16.sp, color = TextPrimary)
                        Text(p.tagline, fontSize = 12.sp, color = TextSecondary)
                        Text("${p.phone} • ${p.email}", fontSize = 12.sp, color = TextSecondary)
                        Text(p.address, fontSize = 12.sp, color = TextSecondary)
                        Button(onClick = { showEditProfileDialog.value = true }, colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy)) {
                            Text(strings.editShopProfile)
                        }
                    }
                }
                item {
                    SettingsSection("Bill Print Format", "Layout used when a bill is printed") {
                        // A row shows as chosen by comparing it with the collected format. After a
                        // tap it moves only once the repository's flow emits the new format.
                        BillPrintFormat.entries.forEach { format ->
                            ChoiceRow(format.title, format.subtitle, billPrintFormat == format) {
                                shopProfileRepository.setBillPrintFormat(format)
                            }
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("Print QR Code on Bill", modifier = Modifier.weight(1f), color = TextPrimary)
                            // The switch keeps no local state. It flips only when showQrOnBill
                            // emits the value the repository stored.
                            Switch(checked = showQrOnBill.value, onCheckedChange = { shopProfileRepository.setShowQrOnBill(it) })
                        }
                    }
                }
                item {
                    SettingsSection(strings.appLanguageSection, strings.appLanguageDesc) {
                        Text(strings.selectLanguage, fontSize = 12.sp, color = TextSecondary)
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            // There is one chip per AppLanguage entry, and the selected chip is
                            // the one equal to LanguageManager.currentLanguage.
                            AppLanguage.entries.forEach { language ->
                                FilterChip(
                                    selected = LanguageManager.currentLanguage == language,
                                    onClick = { LanguageManager.setLanguage(context, language) },
                                    label = { Text(language.displayName) },
                                )
                            }
                        }
                    }
                }
                item {
                    SettingsSection(strings.appColorTheme, strings.appColorThemeDesc) {
                        AppTheme.entries.forEach { theme ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The circle previews the theme's primary colour next to its
                                // choice row.
                                Box(modifier = Modifier.size(22.dp).background(theme.primary, CircleShape))
                                Spacer(modifier = Modifier.width(8.dp))
                                ChoiceRow(theme.title, theme.subtitle, ThemeManager.currentTheme == theme) {
                                    ThemeManager.setTheme(theme, context)
                                }
                            }
                        }
                    }
                }
                item {
                    SettingsSection(strings.googleDriveBackupTitle, strings.googleDriveBackupDesc) {
                        // The suggested file name carries the local time to the minute,
                        // year-month-day then hour-minute. Two backups in the same minute
                        // therefore propose the same name, and the picker lets the user change it.
                        Button(
                            onClick = {
                                val date = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
                                backupFileLauncher.launch("GarmentShop_Backup_$date.json")
                            },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                        ) { Text(strings.backupToDrive) }
                        OutlinedButton(
                            onClick = {
                                scope.launch {
                                    // The backup goes to a cache file and is reported through
                                    // showBackupResult, so the toast appears before the share
                                    // sheet opens.
                                    val result = cloudBackupRepository.createCacheFileForShare()
                                    showBackupResult(result)
                                    // The content URI uses the package name plus .fileprovider as
                                    // its authority. FileProvider.getUriForFile throws if that
                                    // authority, or the directory holding the file, is not
                                    // configured for it.
                                    result.onSuccess { file ->
                                        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                                        val share = Intent(Intent.ACTION_SEND).apply {
                                            type = "application/json"
                                            putExtra(Intent.EXTRA_STREAM, uri)
                                            putExtra(Intent.EXTRA_SUBJECT, file.name)
                                            // This flag lets the app chosen in the sheet read the
                                            // content URI.
                                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        }
                                        context.startActivity(Intent.createChooser(share, strings.googleDriveFallbackHint))
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text(strings.googleDriveFallbackHint) }
                        // The MIME list also accepts any type, so a backup file whose type is not
                        // reported as JSON can still be picked.
                        OutlinedButton(
                            onClick = { restoreFileLauncher.launch(arrayOf("application/json", "*/*")) },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text(strings.restoreFromDrive) }
                        Text(strings.lastDriveBackupTitle, fontWeight = FontWeight.Bold, fontSize = 12.sp, color = TextPrimary)
                        Text(
                            if (lastBackupTime.value > 0L) {
                                SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(lastBackupTime.value)) +
                                    " • " + cloudBackupRepository.lastBackupShopName
                            } else {
                                strings.noDriveBackupRecorded
                            },
                            fontSize = 12.sp,
                            color = TextSecondary,
                        )
                    }
                }
            }
            // The printers header and its Add button show in both modes.
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(strings.printerSectionTitle, modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, color = TextPrimary)
                    Button(onClick = { showAddPrinterDialog.value = true }, colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy)) {
                        Text(strings.addPrinter)
                    }
                }
            }
            // The hint appears whenever the collected list is empty, including the moment before
            // the first emission.
            if (printers.isEmpty()) {
                item { Text("No printers configured yet. Tap ${strings.addPrinter} to set one up.", fontSize = 12.sp, color = TextSecondary) }
            }
            // Each item is keyed by printer id, so a card keeps its remembered state when the list
            // changes. LazyColumn needs unique keys and throws on a duplicate.
            val printerKey = ItemKey({ (it as PrinterConfigEntity).id }, printers)
            // The card content for each index is built once per composition, using the same list
            // and the shared states.
            val printerContent = PrinterItemContent(printers, scope, shopProfile, showQrOnBill, context, printerRepository, isTestingPrinter)
            // count comes from printers.size, and both the key lambda and the content read the
            // same list instance, so all three agree within one composition.
            items(
                count = printers.size,
                key = { index -> printerKey(index)!! },
                contentType = ItemContentType(DefaultContentType, printers),
            ) { index -> printerContent(this, index) }
            if (!printersOnly) {
                item {
                    SettingsSection("Admin Mode", "Shop-saler mode hides stock and price changes; the Admin PIN unlocks them") {
                        // Anything other than ADMIN is shown as Shop-Saler.
                        val isAdmin = role == AppUserRole.ADMIN
                        Text("Current mode: ${if (isAdmin) "Admin" else "Shop-Saler"}", fontWeight = FontWeight.Bold, color = TextPrimary)
                        if (isAdmin) {
                            // Dropping to Shop-Saler mode needs no PIN, while going back to Admin
                            // mode goes through the PIN dialog.
                            Button(onClick = { adminSecurityManager.switchToShopSalerMode() }, colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy)) {
                                Text("Switch to Shop-Saler Mode")
                            }
                            OutlinedButton(onClick = { showChangePinDialog.value = true }) { Text("Change Admin PIN") }
                        } else {
                            Button(onClick = { showAdminPinDialog.value = true }, colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy)) {
                                Text("Switch to Admin Mode")
                            }
                        }
                    }
                }
                item {
                    SettingsSection("Reset Demo Data", "Wipes every product, stock, sale, purchase and expense. Your account and the categories stay.") {
                        Button(onClick = { showResetDemoDialog.value = true }, colors = ButtonDefaults.buttonColors(containerColor = CrimsonRed)) {
                            Text("RESET DEMO DATA")
                        }
                    }
                }
            }
        }
    }

    // The dialogs are drawn after the Scaffold and open whenever their flag is set.
    if (showAddPrinterDialog.value) {
        AddPrinterDialog(printerRepository, onDismiss = { showAddPrinterDialog.value = false })
    }
    if (showEditProfileDialog.value) {
        // The form starts from the profile value current when the dialog opens. On save the
        // repository is updated, the dialog closed and a toast shown, in that order.
        EditShopProfileDialog(shopProfile.value, onDismiss = { showEditProfileDialog.value = false }) {
            shopProfileRepository.updateProfile(it)
            showEditProfileDialog.value = false
            Toast.makeText(context, "Shop profile saved!", Toast.LENGTH_SHORT).show()
        }
    }
    if (showResetDemoDialog.value) {
        // The confirm button runs resetDemoData on the IO dispatcher and hands it the dialog flag.
        // The button itself does not clear that flag.
        AlertDialog(
            onDismissRequest = { showResetDemoDialog.value = false },
            title = { Text("Reset Demo Data?", fontWeight = FontWeight.Bold) },
            text = { Text("This permanently deletes all products, stock, sales, purchases, returns, expenses and printers on this phone.") },
            confirmButton = {
                TextButton(onClick = { scope.launch(Dispatchers.IO) { resetDemoData(context, showResetDemoDialog) } }) {
                    Text("YES, WIPE DATA", color = CrimsonRed)
                }
            },
            dismissButton = { TextButton(onClick = { showResetDemoDialog.value = false }) { Text(strings.cancel) } },
        )
    }
    if (showAdminPinDialog.value) {
        // switchToAdminMode returns whether the PIN matched. A wrong PIN keeps the dialog open and
        // sets its error line.
        PinDialog("Enter Admin PIN", listOf("Admin PIN"), onDismiss = { showAdminPinDialog.value = false }) { pins, error ->
            if (adminSecurityManager.switchToAdminMode(pins[0])) {
                showAdminPinDialog.value = false
                Toast.makeText(context, "Admin mode unlocked", Toast.LENGTH_SHORT).show()
            } else {
                error.value = "Incorrect Admin PIN"
            }
        }
    }
    if (showChangePinDialog.value) {
        // pins[0] is the current PIN and pins[1] the new one, following the label order. A
        // failure's message becomes the error line, and a failure with no message leaves the line
        // hidden, because PinDialog shows it only when it has text.
        PinDialog("Change Admin PIN", listOf("Current PIN", "New PIN (4-8 digits)"), onDismiss = { showChangePinDialog.value = false }) { pins, error ->
            adminSecurityManager.changeAdminPin(pins[0], pins[1])
                .onSuccess {
                    showChangePinDialog.value = false
                    Toast.makeText(context, "Admin PIN changed", Toast.LENGTH_SHORT).show()
                }
                .onFailure { error.value = it.message ?: "" }
        }
    }
    // The dialog shows the counts from the RestoreSummary. Closing it nulls the state, which
    // removes the dialog.
    restoreSummary.value?.let { s ->
        AlertDialog(
            onDismissRequest = { restoreSummary.value = null },
            title = { Text("Restore Complete", fontWeight = FontWeight.Bold) },
            text = {
                Text(
                    "Shop: ${s.shopName}\nBackup taken: ${s.backupDateFormatted}\n" +
                        "Categories: ${s.categoriesCount}\nProducts: ${s.productsCount}\n" +
                        "Variants: ${s.variantsCount} (${s.totalStockUnits} units)\n" +
                        "Customers: ${s.customersCount}\nSales: ${s.salesCount}\n" +
                        "Purchases: ${s.purchasesCount}\nExpenses: ${s.expensesCount}"
                )
            },
            confirmButton = { TextButton(onClick = { restoreSummary.value = null }) { Text(strings.done) } },
        )
    }
}

/** A white card with a bold title and a grey description above its content. */
@Composable
private fun SettingsSection(title: String, description: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // The content lambda runs inside this Column, so its children get the same 6dp spacing as
        // the title and description.
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, fontWeight = FontWeight.Bold, fontSize = 15.sp, color = TextPrimary)
            Text(description, fontSize = 12.sp, color = TextSecondary)
            content()
        }
    }
}

/** A radio row with a title and subtitle; a tap anywhere on it selects it. */
@Composable
private fun ChoiceRow(title: String, subtitle: String, selected: Boolean, onSelect: () -> Unit) {
    // Both the row and the radio call onSelect. ChoiceRow keeps no state of its own, so the
    // selected flag always comes from the caller.
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onSelect), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onSelect)
        Column {
            Text(title, fontSize = 14.sp, color = TextPrimary)
            Text(subtitle, fontSize = 11.sp, color = TextSecondary)
        }
    }
}

/** The shop profile form; every field starts from the current profile. */
@Composable
private fun EditShopProfileDialog(profile: ShopProfile, onDismiss: () -> Unit, onSave: (ShopProfile) -> Unit) {
    val strings = LanguageManager.strings
    // The fields are remembered with no key, so they hold the profile as it was when the dialog
    // opened. On save the values are read back by index into the ShopProfile constructor, so this
    // list's order must match that constructor's parameter order. Moving an entry would store its
    // value in a different field.
    val fields = remember {
        listOf(
            "Shop Name" to profile.shopName, "Tagline" to profile.tagline, "Phone" to profile.phone,
            "Email" to profile.email, "Address" to profile.address, "GSTIN" to profile.gstin,
            "UPI ID" to profile.upiId, "Invoice Prefix" to profile.invoicePrefix,
            "Bill Footer Message" to profile.footerMessage, "Return Policy" to profile.returnPolicy,
        ).map { (label, value) -> label to mutableStateOf(value) }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(strings.shopProfile, fontWeight = FontWeight.Bold) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                fields.forEach { (label, state) ->
                    OutlinedTextField(
                        value = state.value,
                        onValueChange = { state.value = it },
                        label = { Text(label) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val v = fields.map { it.second.value }
                onSave(ShopProfile(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]))
            }) { Text(strings.save) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(strings.cancel) } },
    )
}

/** Asks for one or more PINs; onConfirm gets them in order and can set the error line. */
@Composable
private fun PinDialog(
    title: String,
    labels: List<String>,
    onDismiss: () -> Unit,
    onConfirm: (List<String>, MutableState<String>) -> Unit,
) {
    val strings = LanguageManager.strings
    // There is one state per label, in the same order, so onConfirm gets the PINs lined up with
    // their labels.
    val pins = remember { labels.map { mutableStateOf("") } }
    // The error stays empty until onConfirm sets it, and typing does not clear it.
    val error = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = {
            Column {
                // Each field masks its input and asks for the numeric password keyboard.
                labels.forEachIndexed { i, label ->
                    OutlinedTextField(
                        value = pins[i].value,
                        onValueChange = { pins[i].value = it },
                        label = { Text(label) },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // The error line appears only once it holds text.
                if (error.value.isNotEmpty()) Text(error.value, color = CrimsonRed, fontSize = 12.sp)
            }
        },
        confirmButton = { TextButton(onClick = { onConfirm(pins.map { it.value }, error) }) { Text(strings.confirm) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(strings.cancel) } },
    )
}
