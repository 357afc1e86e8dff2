/*
 * Keeps the app's sign-in state. It calls the remote API to sign users in and register them,
 * copies the user records it gets back into the local user table, and stores a session in
 * SharedPreferences so it survives restarts. The constructor restores a saved session at once and
 * then checks it against the database in the background. Every successful remote flow ends in
 * saveSessionWithPreviousCheck, which updates the currentUser flow, the preference keys and the
 * RetrofitClient token together; logout clears all three. Failures come back as Result.failure
 * values with readable messages instead of exceptions. Staff records pass straight through to the
 * user DAO.
 */
package com.example.shopmanger.data.repository

import android.content.Context
import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.data.remote.dto.SendOtpResponse
import com.example.shopmanger.data.remote.dto.VerifyOtpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The context defaults to the application singleton, so ShopApplication.instance must already be
 * set when the repository is built without an explicit context.
 */
class AuthRepository(internal val db: AppDatabase, private val context: Context = ShopApplication.instance) {
    
    // Persistent Session
    private val prefs = context.getSharedPreferences("auth_session_prefs", Context.MODE_PRIVATE)

    /**
     * A null value means nobody is signed in. Both the constructor's IO coroutine and the suspend
     * flows write this value, and observers see the latest one.
     */
    private val _currentUser = MutableStateFlow<UserEntity?>(null)
    val currentUser: StateFlow<UserEntity?> = _currentUser.asStateFlow()

    // Restore the saved session, if any
    init {
        // A session is restored only when saved_user_id exists and is_logged_out is not true.
        // After logout() the id is removed and the flag is set, so nothing is restored.
        val isLoggedOut = prefs.getBoolean("is_logged_out", false)
        val savedId = prefs.getString("saved_user_id", null)
        val savedAuthToken = prefs.getString("saved_auth_token", null)
        // The restored user has an empty passwordHash and falls back to the OWNER role when no
        // role was stored. isActive is assumed true until the database check below replaces this
        // user.
        if (savedId != null && !isLoggedOut) {
            // A blank stored token is skipped, so RetrofitClient keeps whatever token it already
            // holds.
            if (!savedAuthToken.isNullOrBlank()) {
                RetrofitClient.authToken = savedAuthToken
            }
            // Optimistic user built from the saved preferences
            _currentUser.value = UserEntity(
                id = savedId,
                username = prefs.getString("saved_username", "") ?: "",
                passwordHash = "",
                fullName = prefs.getString("saved_full_name", "") ?: "",
                phone = prefs.getString("saved_phone", "") ?: "",
                role = prefs.getString("saved_role", "OWNER") ?: "OWNER",
                isActive = true
            )
            
            // Background refresh
            CoroutineScope(Dispatchers.IO).launch {
                // This coroutine runs in a scope tied to no lifecycle. An active database row
                // replaces the guessed user, and an inactive row forces logout(). If no row is
                // found, or the lookup throws, the restored session stays as it is.
                try {
                    val user = db.userDao().getUserById(savedId)
                    // A logout or another sign-in since the restore wins over this late lookup.
                    if (_currentUser.value?.id != savedId) return@launch
                    if (user != null && user.isActive) {
                        _currentUser.value = user
                        // No token is passed here, so the stored saved_auth_token and the
                        // RetrofitClient token stay unchanged while the profile fields are
                        // rewritten from the database.
                        saveSession(user)
                    } else if (user != null && !user.isActive) {
                        logout()
                    }
                } catch (e: Exception) {
                    // Keep the optimistic session on failure
                }
            }
        }
    }

    fun isLoggedIn(): Boolean {
        // This is true when a user is in memory or when the preferences still describe a session
        // that is not logged out. logout() clears both, so after it this returns false.
        return _currentUser.value != null || (prefs.getString("saved_user_id", null) != null && !prefs.getBoolean("is_logged_out", false))
    }

    fun hasSavedAuthToken(): Boolean {
        // The live RetrofitClient token is checked first and the stored copy second. Either one
        // being non-blank is enough.
        return !RetrofitClient.authToken.isNullOrBlank() || !prefs.getString("saved_auth_token", null).isNullOrBlank()
    }

    fun getSavedEmail(): String {
        return prefs.getString("saved_email", "") ?: ""
    }

    /**
     * This refreshes only the profile fields and the in-memory user. saved_user_id, the token and
     * is_logged_out are left alone, so the session's identity does not change. A null or blank
     * email keeps the stored one.
     */
    fun updateCurrentUserSnapshot(user: UserEntity, email: String? = null) {
        _currentUser.value = user
        val editor = prefs.edit()
            .putString("saved_username", user.username)
            .putString("saved_full_name", user.fullName)
            .putString("saved_role", user.role)
            .putString("saved_phone", user.phone)
        if (!email.isNullOrBlank()) {
            editor.putString("saved_email", email.trim().lowercase())
        }
        editor.apply()
    }

    internal fun saveSession(user: UserEntity, token: String? = null, email: String? = null) {
        saveSessionWithPreviousCheck(user, token, email)
    }

    /**
     * The previous last_active_user_id is read before it is overwritten. logout() never removes
     * that key, so the value survives across sessions. For example, if user A logs out and user B
     * then signs in, this returns A's id.
     */
    internal fun saveSessionWithPreviousCheck(user: UserEntity, token: String? = null, email: String? = null): String? {
        val previousUserId = prefs.getString("last_active_user_id", null)
        _currentUser.value = user
        val editor = prefs.edit()
            .putString("saved_user_id", user.id)
            .putString("last_active_user_id", user.id)
            .putString("saved_username", user.username)
            .putString("saved_full_name", user.fullName)
            .putString("saved_role", user.role)
            .putString("saved_phone", user.phone)
            .putBoolean("is_logged_out", false)

        if (!email.isNullOrBlank()) {
            editor.putString("saved_email", email.trim().lowercase())
        }
        // A blank or null token keeps the earlier token, both in RetrofitClient and in
        // preferences, so calls that only refresh the profile do not sign the client out.
        if (!token.isNullOrBlank()) {
            RetrofitClient.authToken = token
            editor.putString("saved_auth_token", token)
        }
        // apply() writes asynchronously. The in-memory flow was already updated above, so
        // observers see the new user before the preference write finishes.
        editor.apply()
        return previousUserId
    }

    /**
     * The server's user overwrites the local row; when the server cannot be reached the local
     * password hash is checked instead (runLogin). No email is saved on this path.
     */
    suspend fun login(username: String, pass: String): Result<UserEntity> = withContext(Dispatchers.IO) {
        runLogin(username, pass)
    }

    fun logout() {
        // Memory and the client token are cleared first, so observers react at once. is_logged_out
        // is then set to true, which stops the constructor from restoring anything on the next
        // start. last_active_user_id is kept on purpose.
        _currentUser.value = null
        RetrofitClient.authToken = null
        prefs.edit()
            .remove("saved_auth_token")
            .remove("saved_user_id")
            .remove("saved_username")
            .remove("saved_full_name")
            .remove("saved_email")
            .remove("saved_role")
            .remove("saved_phone")
            .putBoolean("is_logged_out", true)
            .apply()
        
        // Any error while clearing the subscription is swallowed, so the logout already written
        // above always stands.
        try {
            // Clear cached subscription/permissions from application context
            val app = ShopApplication.instance
            app.subscriptionManager.clearSubscription()
        } catch (e: Exception) {
            // Ignore failures while clearing the subscription
        }
    }

    /**
     * Only unknown-host and timeout exceptions get replacement messages. Every other exception is
     * returned unchanged.
     */
    internal fun formatNetworkError(e: Exception): Exception {
        return when (e) {
            is java.net.UnknownHostException ->
                Exception("Unable to reach server. Please check your mobile data or Wi-Fi connection and try again.")
            is java.net.SocketTimeoutException ->
                Exception("Server connection timed out. Please try again on a stable internet connection.")
            else -> e
        }
    }

    /**
     * Replaces the local password hash of the user only; no server call and no session change.
     */
    suspend fun resetPassword(username: String, newPass: String): Result<Unit> = withContext(Dispatchers.IO) {
        resetPasswordCoroutine(newPass = newPass, username = username)
    }

    /**
     * The email is trimmed and lowercased before sending. Only the response data is returned, and
     * no session or database state changes here.
     */
    suspend fun sendOtp(email: String): Result<SendOtpResponse> = withContext(Dispatchers.IO) {
        sendOtpCoroutine(email)
    }

    /**
     * The OTP is trimmed and the email is normalised. A returning user gets a session, and the
     * shop data is restored or synced (verifyOtpResult).
     */
    suspend fun verifyOtp(email: String, otp: String): Result<VerifyOtpResponse> = withContext(Dispatchers.IO) {
        verifyOtpResult(email, otp)
    }

    /**
     * Phone, email, names and shop name are trimmed, but the password is sent exactly as typed.
     */
    suspend fun registerTrial(email: String, fullName: String, shopName: String, pass: String, phone: String?): Result<VerifyOtpResponse> = withContext(Dispatchers.IO) {
        registerTrialCoroutine(email, fullName, shopName, pass, phone)
    }

    /**
     * The email is trimmed and lowercased before sending, and the server's user always overwrites
     * the local row.
     */
    suspend fun emailPasswordLogin(email: String, pass: String): Result<VerifyOtpResponse> = withContext(Dispatchers.IO) {
        runEmailPasswordLogin(email, pass)
    }

    /**
     * This returns a readable message from an error string. For example, {"error":"Bad code"}
     * gives "Bad code", and when both keys exist message wins. Plain text such as " Not found "
     * comes back trimmed as "Not found". A null or blank input gives defaultMsg.
     */
    internal fun extractErrorMessage(rawError: String?, defaultMsg: String): String {
        if (rawError.isNullOrBlank()) return defaultMsg
        try {
            val trimmed = rawError.trim()
            // The prefix and key checks avoid parsing text that cannot hold these fields. A JSON
            // object without either key is returned as its trimmed raw text.
            if (trimmed.startsWith("{") && (trimmed.contains("\"message\"") || trimmed.contains("\"error\""))) {
                val jsonObj = com.google.gson.JsonParser.parseString(trimmed).asJsonObject
                if (jsonObj.has("message")) return jsonObj.get("message").asString
                if (jsonObj.has("error")) return jsonObj.get("error").asString
            }
            return trimmed
        } catch (e: Exception) {
            // If parsing fails, or the field is not a primitive string, the untrimmed original is
            // returned.
            return rawError
        }
    }

    /**
     * Two UTC patterns with a literal trailing Z are tried, first with milliseconds and then
     * without. Strings that match neither, or a null input, give null.
     */
    internal fun parseTimestamp(isoString: String?): Long? {
        if (isoString == null) return null
        return try {
            // Support standard ISO-8601 format
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
            sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
            sdf.parse(isoString)?.time
        } catch (e: Exception) {
            try {
                // Try without milliseconds
                val sdf2 = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
                sdf2.timeZone = java.util.TimeZone.getTimeZone("UTC")
                sdf2.parse(isoString)?.time
            } catch (ex: Exception) {
                null
            }
        }
    }

    /**
     * This returns every user row from the DAO's flow, with no filter on role or active state.
     */
    fun getAllStaff(): Flow<List<UserEntity>> {
        return db.userDao().getAllUsers()
    }

    suspend fun saveStaff(user: UserEntity): Unit = withContext(Dispatchers.IO) {
        db.userDao().insertUser(user)
    }

    suspend fun updateStaffStatus(user: UserEntity, isActive: Boolean): Unit = withContext(Dispatchers.IO) {
        // updatedAt is set to the current epoch milliseconds. A user marked inactive here is
        // logged out by the constructor's background check the next time their saved session is
        // restored.
        db.userDao().updateUser(user.copy(isActive = isActive, updatedAt = System.currentTimeMillis()))
    }
}
