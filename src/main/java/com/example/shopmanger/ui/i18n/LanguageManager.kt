package com.example.shopmanger.ui.i18n

import android.content.Context
import androidx.compose.runtime.mutableStateOf

// English Strings
val EnglishStrings = AppStrings(
    appName = "ShopManage",
    dashboard = "Dashboard",
    billing = "Point of Sale",
    inventory = "Inventory",
    stockIn = "Purchases",
    returns = "Returns",
    reports = "Reports",
    expenses = "Expenses",
    staff = "Staff Mgmt",
    settings = "Settings",
    newSale = "NEW SALE / BILLING",
    search = "Search",
    save = "Save",
    cancel = "Cancel",
    edit = "Edit",
    delete = "Delete",
    close = "Close",
    done = "Done",
    confirm = "Confirm",
    back = "Back",
    logout = "Log Out",
    confirmLogout = "Confirm Logout",
    logoutPromptMessage = "Are you sure you want to log out? You will need to enter your password to log in again.",
    
    roleOwner = "OWNER",
    roleManager = "MANAGER",
    roleStaff = "STAFF",

    totalSalesToday = "TODAY'S TOTAL SALES",
    thisMonth = "This Month",
    estimatedProfit = "Estimated Profit",
    totalBills = "Total Bills",
    uniqueProducts = "Total Products",
    availableStock = "Available Stock",
    quickOperations = "Quick Operations",
    recentSales = "Recent Sales & Bills",
    viewAll = "View All",
    lowStockAlerts = "Low-Stock Garments Alert!",

    scanBill = "Scan & Bill",
    sizesStock = "Sizes & Stock",
    addInwardStock = "Stock Inward",
    processReturns = "Refund/Exchange",
    pnlSummary = "Sales & Profit",
    shopExpenses = "Shop Costs",
    staffRoles = "Roles & Permissions",
    thermalPrinter = "Thermal Printer",

    shopProfile = "Shop Profile",
    nameBranding = "Name & Branding",
    settingsSubtitle = "Settings & Shop Profile",
    shopProfileSection = "Shop Profile & Client Setup",
    editShopProfile = "Edit Shop",
    editShopDesc = "Configure store name and billing info for your client",
    appLanguageSection = "App Language / भाषा",
    appLanguageDesc = "Select English, Marathi or Hindi",
    selectLanguage = "Select Language:",

    googleDriveBackupTitle = "Google Drive Cloud Backup",
    googleDriveBackupDesc = "Safe offline backup to your Google Drive",
    backupToDrive = "BACKUP TO GOOGLE DRIVE",
    restoreFromDrive = "RESTORE FROM GOOGLE DRIVE",
    googleDriveFallbackHint = "Send / Save to Drive via Share Sheet",
    lastDriveBackupTitle = "Last Google Drive Backup",
    noDriveBackupRecorded = "No Google Drive backup recorded on this phone yet.",
    connectedIndicator = "Drive Connected",
    appColorTheme = "App Color Theme",
    appColorThemeDesc = "Personalize brand colors for your shop",

    printerSectionTitle = "Thermal Receipt Printers",
    addPrinter = "Add Printer",
    printTestBill = "Send Diagnostic Test Print",
    defaultLabel = "DEFAULT",

    posTitle = "Point of Sale",
    scanBarcode = "Scan Barcode",
    posSearchSku = "Search garment name, SKU or barcode...",
    selectSize = "Select Size",
    selectColor = "Select Color",
    addToCart = "Add to Cart",
    cartEmpty = "Your cart is empty. Scan barcodes or tap items to add.",
    subtotal = "Subtotal",
    discount = "Discount",
    gstTax = "GST Tax",
    grandTotal = "GRAND TOTAL",
    payCash = "Cash",
    payUpi = "UPI / QR",
    payCard = "Card",
    completeSale = "COMPLETE SALE",
    printBill = "PRINT BILL",
    whatsAppShare = "Share on WhatsApp",
    billNo = "Bill No.",
    customerName = "Customer Name",
    customerPhone = "Customer Phone",

    inventoryTitle = "Inventory & Stock",
    allVariants = "All Variants",
    lowStockTitle = "Low Stock Alerts",
    historyTitle = "Stock Movement History",
    totalAvailableStock = "Total Units",
    adjustStock = "Adjust Stock"
)

// Marathi Strings (मराठी)
val MarathiStrings = AppStrings(
    appName = "ShopManage",
    dashboard = "डॅशबोर्ड",
    billing = "विक्री केंद्र (POS)",
    inventory = "स्टॉक / इन्व्हेंटरी",
    stockIn = "खरेदी आवक",
    returns = "परतावा / रिटर्न",
    reports = "अहवाल व नफा",
    expenses = "दुकान खर्च",
    staff = "कर्मचारी व्यवस्थापन",
    settings = "सेटिंग्ज",
    newSale = "नवीन विक्री / बिलिंग",
    search = "शोधा",
    save = "जतन करा",
    cancel = "रद्द करा",
    edit = "बदला",
    delete = "हटवा",
    close = "बंद करा",
    done = "पूर्ण",
    confirm = "नक्की करा",
    back = "मागे",
    logout = "लॉगआउट",
    confirmLogout = "लॉगआउट नक्की करा",
    logoutPromptMessage = "तुम्हाला खात्री आहे का की तुम्ही लॉगआउट करू इच्छिता? पुन्हा लॉगइन करण्यासाठी पासवर्ड लागेल.",
    
    roleOwner = "मालक (OWNER)",
    roleManager = "मॅनेजर",
    roleStaff = "कर्मचारी",

    totalSalesToday = "आजची एकूण विक्री",
    thisMonth = "या महिन्याची विक्री",
    estimatedProfit = "अंदाजे नफा",
    totalBills = "एकूण बिले",
    uniqueProducts = "एकूण कपडे प्रकार",
    availableStock = "उपलब्ध शिल्लक नग",
    quickOperations = "जलद कामकाज",
    recentSales = "अलीकडील बिले व विक्री",
    viewAll = "सर्व पहा",
    lowStockAlerts = "कमी स्टॉक असलेले कपडे चेतावणी!",

    scanBill = "स्कॅन आणि बिल करा",
    sizesStock = "मापे आणि शिल्लक स्टॉक",
    addInwardStock = "नवीन माल आवक नोंद",
    processReturns = "परतावा / कपडे बदलून देणे",
    pnlSummary = "विक्री आणि नफा अहवाल",
    shopExpenses = "दुकान भाडे व दैनंदिन खर्च",
    staffRoles = "कर्मचारी व परवानग्या",
    thermalPrinter = "पावती प्रिंटर",

    shopProfile = "दुकान प्रोफाइल",
    nameBranding = "नाव आणि ब्रँडिंग",
    settingsSubtitle = "सेटिंग्ज आणि दुकान माहिती",
    shopProfileSection = "दुकान प्रोफाइल आणि बिलिंग माहिती",
    editShopProfile = "माहिती बदला",
    editShopDesc = "ग्राहकांसाठी दुकानाचे नाव, पत्ता आणि जीएसटी नंबर सेट करा",
    appLanguageSection = "अ‍ॅप भाषा / Language",
    appLanguageDesc = "इंग्रजी, मराठी किंवा हिंदी भाषा निवडा",
    selectLanguage = "भाषा निवडा:",

    googleDriveBackupTitle = "गुगल ड्राईव्ह क्लाउड बॅकअप",
    googleDriveBackupDesc = "आपला सर्व डेटा सुरक्षितपणे गुगल ड्राईव्हवर सेव्ह करा",
    backupToDrive = "गुगल ड्राईव्हवर बॅकअप घ्या",
    restoreFromDrive = "गुगल ड्राईव्हवरून रिस्टोअर करा",
    googleDriveFallbackHint = "शेअर शीटद्वारे ड्राईव्हवर पाठवा",
    lastDriveBackupTitle = "शेवटचा गुगल ड्राईव्ह बॅकअप",
    noDriveBackupRecorded = "या मोबाईलवर अजून कोणताही गुगल ड्राईव्ह बॅकअप घेतलेला नाही.",
    connectedIndicator = "ड्राईव्ह जोडले आहे",
    appColorTheme = "अ‍ॅप रंग थीम",
    appColorThemeDesc = "आपल्या दुकानासाठी आवडता रंग निवडा",

    printerSectionTitle = "थर्मल पावती प्रिंटर",
    addPrinter = "प्रिंटर जोडा",
    printTestBill = "चाचणी पावती प्रिंट करा",
    defaultLabel = "डिफॉल्ट",

    posTitle = "विक्री केंद्र आणि बिलिंग",
    scanBarcode = "बारकोड स्कॅन करा",
    posSearchSku = "कपड्याचे नाव, कोड किंवा बारकोड शोधा...",
    selectSize = "माप निवडा",
    selectColor = "रंग निवडा",
    addToCart = "कार्टमध्ये जोडा",
    cartEmpty = "कार्ट रिकामी आहे. बारकोड स्कॅन करा किंवा कपडे निवडा.",
    subtotal = "उपएकूण",
    discount = "सूट (डिस्काउंट)",
    gstTax = "जीएसटी कर",
    grandTotal = "एकूण देय रक्कम",
    payCash = "रोख (Cash)",
    payUpi = "यूपीआय / क्यूआर",
    payCard = "कार्ड (Card)",
    completeSale = "बिल पूर्ण करा",
    printBill = "पावती प्रिंट करा",
    whatsAppShare = "व्हॉट्सअ‍ॅपवर बिल पाठवा",
    billNo = "बिल क्र.",
    customerName = "ग्राहकाचे नाव",
    customerPhone = "मोबाईल नंबर",

    inventoryTitle = "इन्व्हेंटरी आणि स्टॉक व्यवस्थापन",
    allVariants = "सर्व कपडे आणि मापे",
    lowStockTitle = "कमी स्टॉक चेतावणी",
    historyTitle = "स्टॉक हालचाल इतिहास",
    totalAvailableStock = "एकूण शिल्लक नग",
    adjustStock = "स्टॉक दुरुस्त करा"
)

// Hindi Strings (हिंदी)
val HindiStrings = AppStrings(
    appName = "ShopManage",
    dashboard = "डैशबोर्ड",
    billing = "बिक्री केंद्र (POS)",
    inventory = "स्टॉक / इन्वेंट्री",
    stockIn = "खरीद आवक",
    returns = "वापसी / रिटर्न",
    reports = "रिपोर्ट्स व मुनाफा",
    expenses = "दुकान खर्च",
    staff = "कर्मचारी प्रबंधन",
    settings = "सेटिंग्स",
    newSale = "नया बिल / बिक्री",
    search = "खोजें",
    save = "सहेजें",
    cancel = "रद्द करें",
    edit = "बदलें",
    delete = "हटाएं",
    close = "बंद करें",
    done = "पूर्ण",
    confirm = "पुष्टि करें",
    back = "पीछे",
    logout = "लॉगआउट",
    confirmLogout = "लॉगआउट की पुष्टि करें",
    logoutPromptMessage = "क्या आप वाकई लॉगआउट करना चाहते हैं? दोबारा लॉगइन करने के लिए पासवर्ड की आवश्यकता होगी।",
    
    roleOwner = "मालिक (OWNER)",
    roleManager = "मैनेजर",
    roleStaff = "कर्मचारी",

    totalSalesToday = "आज की कुल बिक्री",
    thisMonth = "इस महीने की बिक्री",
    estimatedProfit = "अनुमानित मुनाफा",
    totalBills = "कुल बिल",
    uniqueProducts = "कुल कपड़े प्रकार",
    availableStock = "उपलब्ध स्टॉक (नग)",
    quickOperations = "त्वरित संचालन",
    recentSales = "हालिया बिल और बिक्री",
    viewAll = "सभी देखें",
    lowStockAlerts = "कम स्टॉक वाले कपड़ों की चेतावनी!",

    scanBill = "स्कैन और बिल बनाएं",
    sizesStock = "साइज़ और उपलब्ध स्टॉक",
    addInwardStock = "नई माल आवक दर्ज करें",
    processReturns = "वापसी / कपड़े बदलना",
    pnlSummary = "बिक्री और मुनाफा रिपोर्ट",
    shopExpenses = "दुकान किराया व दैनिक खर्च",
    staffRoles = "कर्मचारी और अनुमतियां",
    thermalPrinter = "रसीद प्रिंटर",

    shopProfile = "दुकान प्रोफाइल",
    nameBranding = "नाम और ब्रांडिंग",
    settingsSubtitle = "सेटिंग्स और दुकान विवरण",
    shopProfileSection = "दुकान प्रोफाइल और बिलिंग सेटअप",
    editShopProfile = "विवरण बदलें",
    editShopDesc = "ग्राहकों के लिए दुकान का नाम, पता और जीएसटी नंबर सेट करें",
    appLanguageSection = "ऐप की भाषा / Language",
    appLanguageDesc = "अंग्रेज़ी, मराठी या हिन्दी भाषा चुनें",
    selectLanguage = "भाषा चुनें:",

    googleDriveBackupTitle = "गूगल ड्राइव क्लाउड बैकअप",
    googleDriveBackupDesc = "अपना सारा डेटा सुरक्षित रूप से गूगल ड्राइव पर सेव करें",
    backupToDrive = "गूगल ड्राइव पर बैकअप लें",
    restoreFromDrive = "गूगल ड्राइव से रिस्टोर करें",
    googleDriveFallbackHint = "शेयर शीट द्वारा ड्राइव पर भेजें",
    lastDriveBackupTitle = "पिछला गूगल ड्राइव बैकअप",
    noDriveBackupRecorded = "इस फोन पर अभी तक कोई गूगल ड्राइव बैकअप नहीं लिया गया है।",
    connectedIndicator = "ड्राइव कनेक्टेड",
    appColorTheme = "ऐप कलर थीम",
    appColorThemeDesc = "अपनी दुकान के लिए मनपसंद रंग चुनें",

    printerSectionTitle = "थर्मल रसीद प्रिंटर",
    addPrinter = "प्रिंटर जोड़ें",
    printTestBill = "टेस्ट रसीद प्रिंट करें",
    defaultLabel = "डिफ़ॉल्ट",

    posTitle = "बिक्री केंद्र और बिलिंग",
    scanBarcode = "बारकोड स्कैन करें",
    posSearchSku = "कपड़े का नाम, कोड या बारकोड खोजें...",
    selectSize = "साइज़ चुनें",
    selectColor = "रंग चुनें",
    addToCart = "कार्ट में जोड़ें",
    cartEmpty = "कार्ट खाली है। बारकोड स्कैन करें या कपड़े चुनें।",
    subtotal = "उप-कुल",
    discount = "छूट (डिस्काउंट)",
    gstTax = "जीएसटी टैक्स",
    grandTotal = "कुल देय राशि",
    payCash = "नकद (Cash)",
    payUpi = "यूपीआई / क्यूआर",
    payCard = "कार्ड (Card)",
    completeSale = "बिल पूरा करें",
    printBill = "रसीद प्रिंट करें",
    whatsAppShare = "व्हाट्सएप पर बिल भेजें",
    billNo = "बिल नं.",
    customerName = "ग्राहक का नाम",
    customerPhone = "मोबाइल नंबर",

    inventoryTitle = "इन्वेंट्री और स्टॉक प्रबंधन",
    allVariants = "सभी कपड़े और साइज़",
    lowStockTitle = "कम स्टॉक चेतावनी",
    historyTitle = "स्टॉक गतिविधि इतिहास",
    totalAvailableStock = "कुल उपलब्ध नग",
    adjustStock = "स्टॉक समायोजित करें"
)

/**
 * The app languages a user can pick; each hands out its own set of texts.
 */
enum class AppLanguage(val displayName: String) {
    ENGLISH("English"),
    MARATHI("मराठी"),
    HINDI("हिंदी");

    val strings: AppStrings
        get() = when (this) {
            ENGLISH -> EnglishStrings
            MARATHI -> MarathiStrings
            HINDI -> HindiStrings
        }
}

/**
 * Holds the chosen AppLanguage in Compose state and keeps its name in a private SharedPreferences
 * file, as ThemeManager does for the theme. Composables that read `strings` recompose on a switch.
 */
object LanguageManager {
    private const val PREFS_NAME = "shop_language_prefs"
    private const val KEY_LANGUAGE = "selected_language"

    val currentLanguageState = mutableStateOf(AppLanguage.ENGLISH)

    val currentLanguage: AppLanguage
        get() = currentLanguageState.value

    /** Texts of the current language */
    val strings: AppStrings
        get() = currentLanguageState.value.strings

    /**
     * Loads the saved language; a missing or unknown name gives English.
     */
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val savedName = prefs.getString(KEY_LANGUAGE, AppLanguage.ENGLISH.name) ?: AppLanguage.ENGLISH.name
        currentLanguageState.value = AppLanguage.entries.firstOrNull { it.name == savedName } ?: AppLanguage.ENGLISH
    }

    /**
     * Switches to the given language and saves it.
     */
    fun setLanguage(context: Context, language: AppLanguage) {
        currentLanguageState.value = language
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LANGUAGE, language.name)
            .apply()
    }
}
