/*
 * Stand-in for the shop's backend: a small in-process HTTP server on loopback (JDK HttpServer,
 * ephemeral port, host "localhost") answering every call of the app's RetrofitClient under
 * "/api/". Sign-in: send OTP issues a random 6-digit code per email and returns it in `devOtp`;
 * verify OTP, register trial (owner stored with a SHA-256 password hash), email + password and
 * username login all answer from what was registered. Subscription/billing: status from the
 * account's own record (the trial ends 7 days after registration), a plans list, orders with a
 * payment page on this server, and a verification that always answers not paid: nothing is ever
 * paid. Sync store: push keeps each account's rows by table and id, its deletions and shop
 * profile; pull returns them. All state lives in memory until reset() or stop().
 */
package com.example.shopmanger.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random

object BackendStub {

    private const val DAY = 24L * 60 * 60 * 1000
    private const val TRIAL_DAYS = 7

    /** Tables the sync store keeps, as SyncPushRequest / SyncPullData name them. */
    private val TABLES = listOf(
        "categories", "products", "product_variants", "suppliers", "customers", "purchases", "purchase_items",
        "sales", "sale_items", "payments", "returns", "return_items", "expenses", "stock_movements", "printers"
    )
    private val DELETIONS = mapOf(
        "deleted_product_ids" to "products", "deleted_variant_ids" to "product_variants", "deleted_printer_ids" to "printers"
    )

    /** One registered owner with its trial record and its sync store. */
    private class Account(
        val id: String, val email: String, val username: String, val fullName: String, val shopName: String,
        val phone: String, var passwordHash: String, var registeredAt: Long
    ) {
        val tables = mutableMapOf<String, LinkedHashMap<String, JsonElement>>()
        var shopProfile: JsonElement? = null
    }

    private val gson = Gson()
    private val accounts = mutableMapOf<String, Account>()
    private val otps = mutableMapOf<String, String>()
    private val tokens = mutableMapOf<String, Account>()
    private val orders = mutableMapOf<String, String>()
    private var server: HttpServer? = null

    /** "http://localhost:PORT/api/" once started. */
    @Volatile
    var baseUrl: String = ""
        private set

    /** Starts the server once; later calls return the same base URL. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
                createContext("/") { exchange -> handle(exchange) }
                start()
            }
            baseUrl = "http://localhost:${server!!.address.port}/api/"
        }
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        reset()
    }

    /** Forgets every account, code, session, order and synced row. */
    @Synchronized
    fun reset() {
        accounts.clear(); otps.clear(); tokens.clear(); orders.clear()
    }

    /** The code last issued to this email and not yet used. */
    @Synchronized
    fun lastOtp(email: String): String? = otps[email.trim().lowercase()]

    /** Moves the account's registration (and so its trial end) the given number of days back. */
    @Synchronized
    fun backdateRegistration(email: String, days: Int) {
        accounts.getValue(email.trim().lowercase()).registeredAt -= days * DAY
    }

    private fun handle(exchange: HttpExchange) {
        val (code, body) = try {
            synchronized(this) { route(exchange) }
        } catch (e: Exception) {
            500 to error(e.toString())
        }
        val bytes = (if (body is String) body else gson.toJson(body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (body is String) "text/html" else "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Pair<Int, Any> {
        val path = exchange.requestURI.path
        val req = exchange.requestBody.readBytes().decodeToString()
            .let { if (it.isBlank()) JsonObject() else gson.fromJson(it, JsonObject::class.java) }
        if (path.startsWith("/pay/")) {
            return 200 to "<html><body><h1>Payment for ${path.removePrefix("/pay/")}</h1>" +
                "<p>Billing stand-in: no payment can be made here.</p></body></html>"
        }
        return when (path.removePrefix("/api/")) {
            "auth/send-otp" -> sendOtp(req.str("email"))
            "auth/verify-otp" -> verifyOtp(req.str("email"), req.str("otp"))
            "auth/register-trial" -> registerTrial(req)
            "auth/email-login" -> accounts[req.str("email")]
                ?.takeIf { it.passwordHash == hash(req.str("password")) }
                ?.let { 200 to signedIn(it, "Login successful") }
                ?: (401 to error("Invalid email or password"))
            "auth/login" -> accounts.values
                .firstOrNull { req.str("username").trim().let { u -> u.lowercase() == it.email || u == it.username } }
                ?.takeIf { it.passwordHash == hash(req.str("password")) }
                ?.let { 200 to mapOf("success" to true, "message" to "Login successful", "token" to newToken(it), "user" to user(it)) }
                ?: (401 to error("Invalid username or password"))
            else -> {
                val account = exchange.requestHeaders.getFirst("Authorization")
                    ?.removePrefix("Bearer ")?.let { tokens[it] }
                    ?: return 401 to error("Session expired. Please sign in again.")
                when (path.removePrefix("/api/")) {
                    "subscription/status" -> 200 to mapOf("success" to true, "subscription" to subscription(account), "plans" to PLANS)
                    "subscription/cashfree/order" -> createOrder(account, req.str("planId"))
                    "subscription/cashfree/verify" -> 402 to error("Payment not completed")
                    "sync/push" -> push(account, req)
                    "sync/pull" -> 200 to mapOf("success" to true, "server_timestamp" to iso(System.currentTimeMillis()), "data" to pull(account))
                    else -> 404 to error("Not found: $path")
                }
            }
        }
    }

    private fun sendOtp(email: String): Pair<Int, Any> {
        if (!email.contains("@")) return 400 to error("Please enter a valid email address")
        val code = Random.nextInt(0, 1_000_000).toString().padStart(6, '0')
        otps[email] = code
        return 200 to mapOf(
            "success" to true, "message" to "OTP sent to $email",
            "isExistingUser" to accounts.containsKey(email), "devOtp" to code
        )
    }

    private fun verifyOtp(email: String, otp: String): Pair<Int, Any> {
        if (otp.isEmpty() || otps[email] != otp) return 401 to error("Invalid or expired OTP")
        otps.remove(email)
        val account = accounts[email]
            ?: return 200 to mapOf("success" to true, "isNewUser" to true, "message" to "Email verified. Please complete registration.")
        return 200 to signedIn(account, "OTP verified")
    }

    private fun registerTrial(req: JsonObject): Pair<Int, Any> {
        val email = req.str("email")
        if (!email.contains("@") || req.str("password").isEmpty()) return 400 to error("Email and password are required")
        if (accounts.containsKey(email)) return 409 to error("An account with this email is already registered")
        val local = email.substringBefore("@")
        val username = generateSequence(1) { it + 1 }.map { if (it == 1) local else "$local$it" }
            .first { name -> accounts.values.none { it.username == name } }
        val account = Account(
            "usr_" + UUID.randomUUID().toString().take(8), email, username, req.str("fullName"), req.str("shopName"),
            req.str("phone"), hash(req.str("password")), System.currentTimeMillis()
        )
        accounts[email] = account
        return 200 to signedIn(account, "Free trial started")
    }

    private fun createOrder(account: Account, planId: String): Pair<Int, Any> {
        if (PLANS.none { it["id"] == planId }) return 400 to error("Unknown plan: $planId")
        val orderId = "order_" + UUID.randomUUID().toString().take(12)
        orders[orderId] = account.email
        return 200 to mapOf(
            "success" to true, "orderId" to orderId,
            "paymentUrl" to baseUrl.removeSuffix("api/") + "pay/$orderId", "message" to "Order created"
        )
    }

    private fun push(account: Account, req: JsonObject): Pair<Int, Any> {
        var count = 0
        for (table in TABLES) {
            val rows = req.get(table) as? JsonArray ?: continue
            val stored = account.tables.getOrPut(table) { LinkedHashMap() }
            for (row in rows) {
                stored[row.asJsonObject.get("id").asString] = row
                count++
            }
        }
        for ((key, table) in DELETIONS) {
            val ids = req.get(key) as? JsonArray ?: continue
            ids.forEach { account.tables[table]?.remove(it.asString) }
            count += ids.size()
        }
        req.get("shop_profile")?.takeIf { !it.isJsonNull }?.let { account.shopProfile = it; count++ }
        return 200 to mapOf("success" to true, "message" to "Synced", "synced_count" to count)
    }

    private fun pull(account: Account): Map<String, Any?> =
        mapOf(
            "owner" to mapOf(
                "id" to account.id, "username" to account.username, "full_name" to account.fullName,
                "email" to account.email, "phone" to account.phone, "role" to "OWNER", "shop_name" to account.shopName
            ),
            "shop_profile" to account.shopProfile
        ) + TABLES.associateWith { account.tables[it]?.values?.toList().orEmpty() }

    /** Token, user and subscription, the shape verify-otp, register-trial and email-login share. */
    private fun signedIn(account: Account, message: String) = mapOf(
        "success" to true, "isNewUser" to false, "message" to message,
        "token" to newToken(account), "user" to user(account), "subscription" to subscription(account)
    )

    private fun newToken(account: Account): String = UUID.randomUUID().toString().also { tokens[it] = account }

    private fun user(account: Account) = mapOf(
        "id" to account.id, "username" to account.username, "email" to account.email, "full_name" to account.fullName,
        "shop_name" to account.shopName, "phone" to account.phone, "role" to "OWNER", "is_active" to true
    )

    /** The account's trial from its own record: TRIAL while it runs, EXPIRED after. */
    private fun subscription(account: Account): Map<String, Any?> {
        val now = System.currentTimeMillis()
        val endsAt = account.registeredAt + TRIAL_DAYS * DAY
        val running = endsAt > now
        val daysSinceExpiry = if (running) 0 else ((now - endsAt) / DAY).toInt()
        return mapOf(
            "status" to if (running) "TRIAL" else "EXPIRED",
            "plan" to "FREE_TRIAL",
            "daysRemaining" to if (running) ((endsAt - now + DAY - 1) / DAY).toInt() else 0,
            "trialEndsAt" to iso(endsAt),
            "subscriptionEndsAt" to null,
            "daysSinceExpiry" to daysSinceExpiry,
            "retentionDaysRemaining" to maxOf(0, 60 - daysSinceExpiry),
            "isWithinRetentionGracePeriod" to false,
            "isRetentionExceeded" to (daysSinceExpiry > 60),
            "isExpiringSoon" to false,
            "warningMessage" to if (running) null else "Your free trial has ended. Choose a plan to continue."
        )
    }

    private val PLANS = listOf(
        plan("plan_monthly", "Monthly", 30, 299.0, false, null, "Full access, billed every month"),
        plan("plan_6_months", "6 Months", 180, 1499.0, true, "Save 16%", "Full access for six months"),
        plan("plan_1_year", "1 Year", 365, 2499.0, false, "Save 30%", "Full access for a year")
    )

    private fun plan(id: String, name: String, days: Int, price: Double, popular: Boolean, label: String?, description: String) =
        mapOf(
            "id" to id, "name" to name, "durationDays" to days, "price" to price, "currency" to "INR",
            "isPopular" to popular, "discountLabel" to label, "description" to description
        )

    private fun error(message: String) = mapOf("success" to false, "message" to message)

    private fun JsonObject.str(key: String): String =
        get(key)?.takeIf { !it.isJsonNull }?.asString?.let { if (key == "email") it.trim().lowercase() else it }.orEmpty()

    private fun hash(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun iso(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
}
