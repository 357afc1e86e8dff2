/*
 * Seeds a new database with a fixed list of twenty garment categories, run from AppDatabase's
 * creation callback through populate. populate receives every DAO the callback passes but forwards
 * only categoryDao to populateCategories, which performs a single bulk insert. Both suspend
 * functions switch to Dispatchers.IO themselves, so any coroutine can call them. hashPassword is a
 * standalone helper that returns a hex SHA-256 digest, and the seeding path does not call it.
 */
package com.example.shopmanger.data.local

import com.example.shopmanger.data.local.dao.CategoryDao
import com.example.shopmanger.data.local.dao.PrinterConfigDao
import com.example.shopmanger.data.local.dao.ProductDao
import com.example.shopmanger.data.local.dao.ProductVariantDao
import com.example.shopmanger.data.local.dao.SupplierDao
import com.example.shopmanger.data.local.dao.UserDao
import com.example.shopmanger.data.local.entity.CategoryEntity
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles initial data population of the Room database.
 * Seeds the default category structure.
 */
object DatabasePrepopulator {

    /**
     * Deterministic: equal passwords always give equal strings, so stored values can be compared
     * with plain string equality.
     */
    fun hashPassword(password: String): String {
        // Encodes the password as UTF-8 before hashing, so non-ASCII characters hash the same way
        // on every device whatever its default charset.
        val bytes = MessageDigest.getInstance("SHA-256").digest(password.toByteArray(Charsets.UTF_8))
        // Each of the 32 digest bytes becomes two zero-padded lowercase hex digits, so the result
        // is always 64 characters. For example, the byte 10 becomes "0a", and the byte -1 becomes
        // "ff" rather than a signed value.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * CategoryEntity arguments are positional, so their meaning follows that constructor's
     * parameter order. Every row passes null second and, last, a running number from 1 to 20 that
     * matches list order.
     */
    suspend fun populateCategories(categoryDao: CategoryDao) = withContext(Dispatchers.IO) {
        // The men's and women's rows both use the display name "Jeans" but have distinct ids and
        // slugs, so every id and slug in the list stays unique.
        categoryDao.insertCategories(
            listOf(
                CategoryEntity("cat_men_shirts",  null, "Shirts",       "mens-shirts",    "Men's Wear",    "Formal and casual shirts",      1),
                CategoryEntity("cat_men_tshirts", null, "T-Shirts",     "mens-tshirts",   "Men's Wear",    "Round neck, polo, graphics",    2),
                CategoryEntity("cat_men_jeans",   null, "Jeans",        "mens-jeans",     "Men's Wear",    "Slim, regular, stretch denim",  3),
                CategoryEntity("cat_men_trousers",null, "Trousers",     "mens-trousers",  "Men's Wear",    "Chinos and formal trousers",    4),
                CategoryEntity("cat_men_shorts",  null, "Shorts",       "mens-shorts",    "Men's Wear",    "Cotton and denim shorts",       5),
                CategoryEntity("cat_men_jackets", null, "Jackets",      "mens-jackets",   "Men's Wear",    "Winter and casual jackets",     6),
                CategoryEntity("cat_women_kurtis",null, "Kurtis",       "womens-kurtis",  "Women's Wear",  "Designer and regular kurtis",   7),
                CategoryEntity("cat_women_sarees",null, "Sarees",       "womens-sarees",  "Women's Wear",  "Silk, cotton, banarasi sarees", 8),
                CategoryEntity("cat_women_tops",  null, "Tops",         "womens-tops",    "Women's Wear",  "Casual and western tops",       9),
                CategoryEntity("cat_women_dresses",null,"Dresses",      "womens-dresses", "Women's Wear",  "One-piece and ethnic dresses",  10),
                CategoryEntity("cat_women_jeans", null, "Jeans",        "womens-jeans",   "Women's Wear",  "High-waist, skinny, bootcut",   11),
                CategoryEntity("cat_women_leggings",null,"Leggings",    "womens-leggings","Women's Wear",  "Cotton and ankle-length leggings",12),
                CategoryEntity("cat_kids_boys",   null, "Boys' Wear",   "kids-boys",      "Kids' Wear",    "Shirts, shorts, suits for boys",13),
                CategoryEntity("cat_kids_girls",  null, "Girls' Wear",  "kids-girls",     "Kids' Wear",    "Frocks, tops, skirts for girls",14),
                CategoryEntity("cat_kids_baby",   null, "Baby Wear",    "kids-baby",      "Kids' Wear",    "Rompers and newborn sets",      15),
                CategoryEntity("cat_kids_dresses",null, "Kids' Dresses","kids-dresses",   "Kids' Wear",    "Party wear dresses for children",16),
                CategoryEntity("cat_acc_belts",   null, "Belts",        "acc-belts",      "Accessories",   "Leather and formal belts",      17),
                CategoryEntity("cat_acc_caps",    null, "Caps",         "acc-caps",       "Accessories",   "Baseball and winter caps",      18),
                CategoryEntity("cat_acc_socks",   null, "Socks",        "acc-socks",      "Accessories",   "Cotton ankle and formal socks", 19),
                CategoryEntity("cat_acc_other",   null, "Other Accessories","acc-other",  "Accessories",   "Wallets, ties, handkerchiefs",  20)
            )
        )
    }

    /**
     * Populates default data. Only the default categories are seeded;
     * the other DAOs are accepted but not used.
     */
    suspend fun populate(
        userDao: UserDao,
        categoryDao: CategoryDao,
        productDao: ProductDao,
        variantDao: ProductVariantDao,
        supplierDao: SupplierDao,
        printerConfigDao: PrinterConfigDao
    ) = withContext(Dispatchers.IO) {
        // Seeds categories only. Switching to the IO dispatcher again costs nothing extra when
        // already on it, as in AppDatabase's callback, and keeps the work off the main thread for
        // any other caller.
        populateCategories(categoryDao)
    }
}
