/*
 * Issue 9, jobs 25-31: printers (add, test print to the stand-in, default, remove), shop profile
 * and bill options on the printed receipt, theme and language across a restart, backup / reset /
 * restore, admin mode. Plus: unreachable printer, a USB printer that is gone, a restore that fails
 * partway, wrong PIN, short new PIN.
 */
package com.example.shopmanger.settings

import android.app.Activity
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.MainActivity
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.domain.model.BillPrintFormat
import com.example.shopmanger.stubs.PrinterStub
import com.example.shopmanger.ui.i18n.AppLanguage
import com.example.shopmanger.ui.i18n.EnglishStrings
import com.example.shopmanger.ui.i18n.LanguageManager
import com.example.shopmanger.ui.theme.AppTheme
import com.example.shopmanger.ui.theme.ThemeManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.ServerSocket
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Sets a 411 × 891 dp screen for every test in the class.
 */
@Config(qualifiers = "w411dp-h891dp")
class SettingsTest : AppTestBase() {

    /**
     * Looked up again on each access.
     */
    private val db get() = AppDatabase.getInstance(app)

    /** From the dashboard: "Settings" in its top bar opens the whole settings screen. */
    private fun openSettings(): ActivityScenario<MainActivity> = launchApp().also {
        // Texts come from LanguageManager.strings, so this helper also works after a language
        // switch, as in the restart test. It returns the scenario so callers can close it or
        // answer activity results.
        awaitText(LanguageManager.strings.settings)
        compose.onNodeWithText(LanguageManager.strings.settings).performClick()
        awaitText(LanguageManager.strings.settingsSubtitle)
    }

    /** From the dashboard: the "Thermal Printer" tile opens the printers section (printer_config). */
    private fun openPrinters() {
        launchApp()
        // Uses fixed English strings, so it expects the English UI.
        awaitText(EnglishStrings.thermalPrinter)
        compose.onNodeWithText(EnglishStrings.thermalPrinter).performClick()
        awaitText(EnglishStrings.printerSectionTitle)
    }

    private fun click(text: String) {
        // Scrolls the one scrollable container until a node with exactly this text is composed,
        // then clicks it. Only one scrollable node may be on screen.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        compose.onNodeWithText(text).performClick()
    }

    /** Opens a dialog with [text]'s button and shows its window (see [showDialogWindow]). */
    private fun openDialog(text: String) {
        click(text)
        showDialogWindow()
    }

    /**
     * Robolectric adds a dialog's window as not app-visible, so Compose never lays it out again
     * (text input then never gets idle): compose the dialog and mark its window visible.
     */
    private fun showDialogWindow() {
        val looper = Looper.getMainLooper()
        // Three frames, each followed by draining the looper, let the dialog compose before its
        // window is touched.
        repeat(3) { compose.mainClock.advanceTimeByFrame(); shadowOf(looper).idle() }
        val decor = ShadowDialog.getLatestDialog().window!!.decorView
        // getViewRootImpl and dispatchAppVisibility are not public SDK methods, so they are
        // reached by reflection. Passing true marks the window visible.
        val root = decor.javaClass.getMethod("getViewRootImpl").invoke(decor)
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
        // Drains the looper again so the work caused by the visibility change runs.
        shadowOf(looper).idle()
    }

    /** Like compose.waitUntil, but also runs the main looper, where the screen's handlers run. */
    private fun await(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun awaitText(text: String, substring: Boolean = false) =
        await { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The editable node whose text matches the label, which tells a dialog's fields apart.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    private fun addPrinter(name: String, port: Int) {
        openDialog("Add Printer")
        field("Printer Name").performTextInput(name)
        field("IP Address / Host").performTextInput(PrinterStub.HOST)
        // performTextReplacement overwrites whatever the Port field already holds, while the other
        // fields take appended text.
        field("Port").performTextReplacement(port.toString())
        compose.onNodeWithText("Save").performClick()
        // Waits first for the database row, then for the card on screen.
        await { io { db.printerConfigDao().getAllPrintersList() }.any { it.name == name } }
        awaitText(name) // the list, default first, has the new printer's card
    }

    /** The top of [text]'s node on screen, or null while it is not composed. */
    private fun top(text: String) = runCatching { compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top }.getOrNull()

    private fun testPrint(printer: String): String {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(printer))
        // Clears earlier toasts so the wait below sees only this print's result.
        ShadowToast.reset()
        // Clicks the first such button, so this targets printer only when its card is first in the
        // list.
        compose.onAllNodesWithText("Send Diagnostic Test Print")[0].performClick()
        await {
            // The wait ends on either the success toast or the error toast, so both outcomes
            // return text rather than timing out.
            ShadowToast.getTextOfLatestToast().let { it != null && (it.startsWith("Test print") || it.startsWith("Print Error")) }
        }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun lastReceipt(): String {
        // Waits until PrinterStub has received bytes, then decodes the last payload as UTF-8.
        await { PrinterStub.received.isNotEmpty() }
        return String(PrinterStub.received.last(), Charsets.UTF_8)
    }

    @Test
    fun addTestPrintSetDefaultAndRemovePrinters() {
        registerTrialAccount()
        openPrinters()
        addPrinter("Counter", PrinterStub.port)
        assertEquals("Test print sent successfully!", testPrint("Counter"))
        val receipt = lastReceipt()
        // The receipt must begin and end with these exact control sequences and hold the test
        // heading, the printer's name and the shop name.
        assertTrue(receipt.startsWith("\u001B@") && receipt.endsWith("\u001Bd\u0003\u001DVB\u0000"))
        assertTrue(receipt.contains("PRINTER TEST") && receipt.contains("Printer: Counter") && receipt.contains("Test Garments"))

        addPrinter("Back Office", PrinterStub.port) // a new printer becomes the default
        // The only Set Default button belongs to the card that is not the default, Counter.
        click("Set Default")
        await { io { db.printerConfigDao().getDefaultPrinter() }?.name == "Counter" }
        // A missing node yields 1e9 for Counter and 0 for Back Office, so the check passes only
        // when both are composed and Counter sits higher.
        await { (top("Counter") ?: 1e9f) < (top("Back Office") ?: 0f) } // Counter's card moved first
        // After the swap only Back Office shows Set Default, so this picks its Remove button.
        compose.onNode(hasText("Remove") and hasAnySibling(hasText("Set Default"))).performClick() // Back Office
        await { io { db.printerConfigDao().getAllPrintersList() }.map { it.name } == listOf("Counter") }
        val counter = io { db.printerConfigDao().getDefaultPrinter() }!!
        // The address is stored as localhost, the value of PrinterStub.HOST, and the paper width
        // is MM_58, which nothing in this test set.
        assertEquals(listOf("NETWORK", "localhost", PrinterStub.port, "MM_58"),
            listOf(counter.printerType, counter.address, counter.port, counter.paperWidth))
    }

    @Test
    fun unreachablePrinterReportsTheError() {
        registerTrialAccount()
        openPrinters()
        // Binds a free port and closes the socket at once, leaving a port with nothing listening.
        val closedPort = ServerSocket(0).use { it.localPort }
        addPrinter("Dead", closedPort)
        // The error toast names both the host and the port.
        assertTrue(testPrint("Dead").startsWith("Print Error: Failed to connect to Network printer at localhost:$closedPort"))
    }

    /** A USB device named [name] with one [interfaceClass] interface that has a bulk OUT endpoint. */
    private fun usbDevice(name: String, interfaceClass: Int, product: String): UsbDevice {
        // The endpoint address 0x01 has the direction bit clear, which in USB makes it an OUT
        // endpoint. Bulk transfer and a 64-byte packet size are set on it.
        val usbInterface = UsbInterface(0, 0, null, interfaceClass, 0, 0).apply {
            setEndpoints(arrayOf(UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)))
        }
        val configuration = UsbConfiguration(1, null, 0, 0).apply { setInterfaces(arrayOf(usbInterface)) }
        // Builds the device through platform constructors and setters that are not part of the
        // public SDK. A printer and a storage device differ only in name, interface class and
        // product string.
        return UsbDevice.Builder(name, 0x0416, 0x5011, 0, 0, 0, null, product, "1.0", arrayOf(configuration), null,
            false, false, false, false, false).build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?) = ""
            })
    }

    @Test
    fun usbTestPrintGoesToNoOtherDeviceWhenThePrinterIsGone() {
        registerTrialAccount()
        val usb = shadowOf(app.getSystemService(UsbManager::class.java))
        val printer = usbDevice("/dev/bus/usb/001/002", UsbConstants.USB_CLASS_VENDOR_SPEC, "POS-58")
        // Attaches the device with permission granted.
        usb.addOrUpdateUsbDevice(printer, true)
        openPrinters()
        openDialog("Add Printer")
        compose.onNodeWithText("USB").performClick()
        // The USB picker labels each device by its product name followed by its device path.
        compose.onNodeWithText("POS-58 (/dev/bus/usb/001/002)").performClick()
        compose.onNodeWithText("Save").performClick()
        // The saved printer's address is the device path.
        await { io { db.printerConfigDao().getAllPrintersList() }.any { it.address == "/dev/bus/usb/001/002" } }
        awaitText("POS-58")

        // The printer is unplugged while a USB stick stays attached.
        usb.removeUsbDevice(printer)
        // The device left attached is of the mass-storage class, and the print must not be sent to
        // it.
        usb.addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/003", UsbConstants.USB_CLASS_MASS_STORAGE, "Flash Disk"), true)
        assertEquals("Print Error: No USB thermal printer detected. Connect printer via OTG/USB cable.", testPrint("POS-58"))
    }

    @Test
    fun shopProfileAndBillOptionsReachTheReceipt() {
        registerTrialAccount()
        openSettings()
        openDialog("Edit Shop")
        field("Shop Name").performTextReplacement("Ravi Fashions")
        compose.onNodeWithText("Save").performClick()
        awaitText("Ravi Fashions")
        // Selects the 80 mm receipt format.
        click("Large Thermal Receipt (80mm)")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Print QR Code on Bill"))
        // Clicks the toggle in the QR row. The assertion below expects false, so it started on.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Print QR Code on Bill"))).performClick()
        val repo = app.shopProfileRepository
        // The repository's state holds the new values right after the clicks.
        assertEquals("Ravi Fashions", repo.shopProfile.value.shopName)
        assertEquals(BillPrintFormat.THERMAL_80MM, repo.billPrintFormat.value)
        assertFalse(repo.showQrOnBill.value)

        addPrinter("Counter", PrinterStub.port)
        testPrint("Counter")
        val receipt = lastReceipt()
        // The printed receipt carries the new shop name and leaves out the QR test line.
        assertTrue(receipt.contains("Ravi Fashions") && !receipt.contains("QR Print Test OK"))
    }

    @Test
    fun themeAndLanguageAreKeptAcrossARestart() {
        registerTrialAccount()
        openSettings().also {
            click("Emerald Forest")
            // Picking a theme and a language saves them; the Marathi settings title confirms the
            // language was applied.
            click("मराठी")
            awaitText("सेटिंग्ज आणि दुकान माहिती")
        }.close()
        // A restart: in-memory choices are gone, the application starts again from its prefs.
        ThemeManager.currentThemeState.value = AppTheme.ROYAL_NAVY
        LanguageManager.currentLanguageState.value = AppLanguage.ENGLISH
        // onCreate reloads both from preferences, and the assertions show that the saved choices
        // replaced the values set just above.
        app.onCreate()
        assertEquals(AppTheme.EMERALD_GREEN, ThemeManager.currentTheme)
        assertEquals(AppLanguage.MARATHI, LanguageManager.currentLanguage)
        openSettings() // waits for the Marathi subtitle
    }

    @Test
    fun backupResetAndRestoreBringTheProductsBack() {
        registerTrialAccount()
        io {
            // One product with a single variant of 10 units, which the restore is expected to
            // bring back.
            app.productRepository.addOrUpdateStock(null, "Cotton Shirt", "Brand", "cat_men_shirts", 250.0, 500.0,
                listOf(Triple("M", "Blue", 10))).getOrThrow()
        }
        val scenario = openSettings()
        // The document the user picks: a SAF content Uri whose streams Robolectric's resolver serves.
        val picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Ashop.json")
        val written = ByteArrayOutputStream()
        // Whatever the app writes to the picked Uri lands in this buffer.
        shadowOf(app.contentResolver).registerOutputStream(picked, written)
        click("BACKUP TO GOOGLE DRIVE")
        // The button opens a document picker, and answerPicker returns the Uri as if the user had
        // picked it.
        answerPicker(scenario, picked)
        await { ShadowToast.getTextOfLatestToast()?.startsWith("Backup") == true }
        assertEquals("Backup saved successfully!", ShadowToast.getTextOfLatestToast())
        awaitText("• Test Garments", substring = true) // last backup time and shop
        // The written backup is JSON holding the product's name.
        assertTrue(written.toString("UTF-8").contains("Cotton Shirt"))

        click("RESET DEMO DATA")
        // Confirms in the wipe dialog.
        compose.onNodeWithText("YES, WIPE DATA").performClick()
        await { ShadowToast.getTextOfLatestToast()?.startsWith("All demo products wiped") == true }
        assertTrue(io { db.productDao().getAllProductsList() }.isEmpty())
        assertEquals(1, io { db.userDao().getAllUsersList() }.size) // the signed-in owner stays
        // After the reset, 20 categories remain.
        assertEquals(20, io { db.categoryDao().getAllCategoriesList() }.size)

        // A backup whose last table can't be written (a user row without its fields): none of it stays.
        val broken = JSONObject(written.toString("UTF-8")).apply {
            // The renamed shop lets the check below show that the profile was not restored either.
            getJSONObject("shopProfile").put("shopName", "Old Shop")
            put("users", JSONArray().put(JSONObject().put("id", "u_broken")))
        }
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(broken.toString().toByteArray()))
        click("RESTORE FROM GOOGLE DRIVE")
        answerPicker(scenario, picked)
        // The restore fails on the broken user row.
        await { ShadowToast.getTextOfLatestToast()?.startsWith("Restore failed") == true }
        assertTrue(io { db.productDao().getAllProductsList() }.isEmpty())
        // The shop name is unchanged, so the failed restore left the profile untouched too.
        assertEquals("Test Garments", app.shopProfileRepository.shopProfile.value.shopName)

        // Serves the untouched backup bytes for the second restore.
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(written.toByteArray()))
        click("RESTORE FROM GOOGLE DRIVE")
        answerPicker(scenario, picked)
        awaitText("Restore Complete")
        // The counts come from the restore summary dialog.
        compose.onNodeWithText("Products: 1", substring = true).assertExists()
        compose.onNodeWithText("Variants: 1 (10 units)", substring = true).assertExists()
        assertEquals(listOf("Cotton Shirt"), io { db.productDao().getAllProductsList() }.map { it.name })

        // The share-sheet path writes its own file and opens the chooser on it.
        compose.onNodeWithText("Done").performClick()
        click("Send / Save to Drive via Share Sheet")
        await {
            // Drains every started activity and looks for a chooser among them.
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == Intent.ACTION_CHOOSER }
        }
        // single() requires exactly one file in cacheDir/backups, and its name starts with the
        // shop name with spaces turned to underscores.
        assertTrue(File(app.cacheDir, "backups").listFiles()!!.single().name.startsWith("GarmentShop_Test_Garments_"))
    }

    /** Answers the document picker the screen opened with [uri]. */
    private fun answerPicker(scenario: ActivityScenario<MainActivity>, uri: Uri) {
        // Lets the click's handlers run so the picker request has been started.
        compose.waitForIdle()
        scenario.onActivity {
            // Takes the pending request and answers it with RESULT_OK and the Uri as data, so the
            // activity handles the result as its own.
            val request = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    @Test
    fun shopSalerModeAndBackWithThePinAndPinChange() {
        registerTrialAccount()
        openSettings()
        val admin = app.adminSecurityManager
        click("Switch to Shop-Saler Mode")
        awaitText("Current mode: Shop-Saler")
        // admin reads live state, so it reflects the mode switch at once.
        assertTrue(admin.isShopSaler)

        openDialog("Switch to Admin Mode")
        field("Admin PIN").performTextInput("9999")
        // A wrong PIN is refused and the app stays in Shop-Saler mode.
        compose.onNodeWithText("Confirm").performClick()
        awaitText("Incorrect Admin PIN")
        assertTrue(admin.isShopSaler)
        // This test expects 1234 to be the new account's admin PIN.
        field("Admin PIN").performTextReplacement("1234")
        compose.onNodeWithText("Confirm").performClick()
        awaitText("Current mode: Admin")
        assertTrue(admin.isAdmin)

        openDialog("Change Admin PIN")
        field("Current PIN").performTextInput("1234")
        // Two digits is below the 4 to 8 allowed.
        field("New PIN (4-8 digits)").performTextInput("12")
        compose.onNodeWithText("Confirm").performClick()
        awaitText("Admin Code must be 4 to 8 digits")
        field("New PIN (4-8 digits)").performTextReplacement("5678")
        compose.onNodeWithText("Confirm").performClick()
        await { ShadowToast.getTextOfLatestToast() == "Admin PIN changed" }
        // The new PIN now verifies.
        assertTrue(admin.verifyAdminPin("5678"))
        // The new PIN is not kept in plain text.
        assertFalse(app.getSharedPreferences("admin_security_prefs", 0).all.values.contains("5678"))
    }
}
