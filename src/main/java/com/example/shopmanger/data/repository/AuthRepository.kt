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
import com.example.shopmanger.data.remote.dto.LoginRequestDto
import com.example.shopmanger.data.remote.dto.RegisterEmailRequest
import com.example.shopmanger.data.remote.dto.RegisterRequestDto
import com.example.shopmanger.data.remote.dto.SendOtpRequest
import com.example.shopmanger.data.remote.dto.SendOtpResponse
import com.example.shopmanger.data.remote.dto.VerifyOtpRequest
import com.example.shopmanger.data.remote.dto.VerifyOtpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.HttpException

/**
 * The context defaults to the application singleton, so ShopApplication.instance must already be
 * set when the repository is built without an explicit context.
 */
class AuthRepository(private val db: AppDatabase, private val context: Context = ShopApplication.instance) {
    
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

    private fun saveSession(user: UserEntity, token: String? = null, email: String? = null) {
        saveSessionWithPreviousCheck(user, token, email)
    }

    /**
     * The previous last_active_user_id is read before it is overwritten. logout() never removes
     * that key, so the value survives across sessions. For example, if user A logs out and user B
     * then signs in, this returns A's id.
     */
    private fun saveSessionWithPreviousCheck(user: UserEntity, token: String? = null, email: String? = null): String? {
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
     * An existing local row for the returned id wins over the server's copy, and the server's data
     * is inserted only when no row exists. No email is saved on this path.
     */
    suspend fun login(username: String, pass: String): Result<UserEntity> = withContext(Dispatchers.IO) {
        try {
            val response = ShopApplication.instance.apiService.login(LoginRequestDto(username = username, password = pass))
            if (response.success && response.data != null) {
                val authData = response.data
                val user = db.userDao().getUserById(authData.user.id)
                    ?: authData.toUserEntity().also { db.userDao().insertUser(it) }
                saveSessionWithPreviousCheck(user, authData.token, null)
                // The subscription state is synced only after the session and token are in place.
                ShopApplication.instance.subscriptionManager.sync(authData)
                Result.success(user)
            } else {
                // The server's message is used when it has one, otherwise a generic credentials
                // message.
                Result.failure(Exception(response.message ?: "Invalid username or password."))
            }
        } catch (e: HttpException) {
            Result.failure(Exception("Server error (${e.code()}). Please try again."))
        } catch (e: java.io.IOException) {
            Result.failure(Exception("Unable to reach server. Please check your mobile data or Wi-Fi connection and try again."))
        } catch (e: Exception) {
            // formatNetworkError may hand back the original exception. If that exception has no
            // message, the fixed fallback text is used.
            Result.failure(Exception(formatNetworkError(e).message ?: "Login failed. Please try again."))
        }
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
    private fun formatNetworkError(e: Exception): Exception {
        return when (e) {
            is java.net.UnknownHostException ->
                Exception("Unable to reach server. Please check your mobile data or Wi-Fi connection and try again.")
            is java.net.SocketTimeoutException ->
                Exception("Server connection timed out. Please try again on a stable internet connection.")
            else -> e
        }
    }

    /**
     * This sends the username and new password through the register endpoint. When the response
     * carries a user, that user is stored and a session is saved with the returned token. A
     * success without a user still returns success, but leaves the session untouched.
     */
    suspend fun resetPassword(username: String, newPass: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val response = ShopApplication.instance.apiService.register(
                RegisterRequestDto(username = username, password = newPass)
            )
            
            if (response.success) {
                val authData = response.data
                if (authData?.user != null) {
                    val user = authData.user.toUserEntity()
                    db.userDao().insertUser(user)
                    saveSession(user, authData.token)
                }
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message ?: "Password reset failed"))
            }
        } catch (e: HttpException) {
            // HTTP 409 is reported as an account that already exists, and every other HTTP code as
            // a generic server error.
            if (e.code() == 409) {
                Result.failure(Exception("Account is already registered. Please login instead."))
            } else {
                Result.failure(Exception("Server error (${e.code()}). Please try again."))
            }
        } catch (e: java.io.IOException) {
            Result.failure(Exception("Unable to reach server. Please check your mobile data or Wi-Fi connection and try again."))
        } catch (e: Exception) {
            Result.failure(Exception(formatNetworkError(e).message ?: "Password reset failed"))
        }
    }

    /**
     * The email is trimmed and lowercased before sending. Only the response data is returned, and
     * no session or database state changes here.
     */
    suspend fun sendOtp(email: String): Result<SendOtpResponse> = withContext(Dispatchers.IO) {
        try {
            val response = ShopApplication.instance.apiService.sendOtp(
                SendOtpRequest(email = email.trim().lowercase())
            )
            if (response.success && response.data != null) {
                Result.success(response.data)
            } else {
                // The message is chosen in this order: the top-level message, then data.message,
                // then the default text.
                Result.failure(Exception(response.message ?: response.data?.message ?: "Failed to send verification code. Please try again."))
            }
        } catch (e: HttpException) {
            // 429 gets a fixed rate-limit text. For other codes the raw error body is read, which
            // can itself throw, hence the inner try, and it is then passed to extractErrorMessage
            // to pull out a JSON message.
            val errMsg = if (e.code() == 429) {
                "Rate limited. Please try again later."
            } else {
                try { e.response()?.errorBody()?.string() ?: "Server error (${e.code()})" }
                catch (ex: Exception) { "Server error (${e.code()}). Please try again." }
            }
            Result.failure(Exception(extractErrorMessage(errMsg, "Failed to send verification code.")))
        } catch (e: java.io.IOException) {
            Result.failure(Exception("Unable to reach server. Please check your internet connection."))
        } catch (e: Exception) {
            Result.failure(Exception(extractErrorMessage(e.message, "Failed to send OTP.")))
        }
    }

    /**
     * The OTP is trimmed and the email is normalised. The raw email goes to saveSession, which
     * lowercases it again before storing.
     */
    suspend fun verifyOtp(email: String, otp: String): Result<VerifyOtpResponse> = withContext(Dispatchers.IO) {
        try {
            val response = ShopApplication.instance.apiService.verifyOtp(
                VerifyOtpRequest(email = email.trim().lowercase(), otp = otp.trim())
            )
            if (response.success && response.data != null) {
                val authData = response.data
                
                // Sync local DB using the returned user profile
                if (authData.user != null) {
                    // The DTO is converted twice, once for the insert and once for the session.
                    // Both conversions come from the same user object, so the stored row and the
                    // session match.
                    db.userDao().insertUser(authData.user!!.toUserEntity())
                    saveSession(authData.user!!.toUserEntity(), authData.token, email)
                }
                
                // Sync the subscription status from the response
                ShopApplication.instance.subscriptionManager.sync(authData)

                Result.success(authData)
            } else {
                Result.failure(Exception(response.message ?: response.data?.message ?: "The OTP you entered is invalid or has expired."))
            }
        } catch (e: HttpException) {
            // 401 maps to an invalid or expired OTP, 404 to a missing user, and other codes to the
            // server's body text.
            val errMsg = if (e.code() == 401) {
                "The OTP you entered is invalid or has expired."
            } else if (e.code() == 404) {
                "User not found"
            } else {
                try { e.response()?.errorBody()?.string() ?: "Server error (${e.code()})" }
                catch (ex: Exception) { "Server error (${e.code()}). Please try again." }
            }
            Result.failure(Exception(extractErrorMessage(errMsg, "OTP verification failed.")))
        } catch (e: java.io.IOException) {
            Result.failure(Exception("Unable to reach server. Please check your internet connection."))
        } catch (e: Exception) {
            Result.failure(Exception(extractErrorMessage(e.message, "OTP verification failed.")))
        }
    }

    /**
     * Phone, email, names and shop name are trimmed, but the password is sent exactly as typed.
     */
    suspend fun registerTrial(email: String, fullName: String, shopName: String, pass: String, phone: String): Result<VerifyOtpResponse> = withContext(Dispatchers.IO) {
        try {
            val response = ShopApplication.instance.apiService.registerEmail(
                RegisterEmailRequest(
                    phone = phone.trim(),
                    email = email.trim().lowercase(),
                    fullName = fullName.trim(),
                    shopName = shopName.trim(),
                    password = pass
                )
            )
            if (response.success && response.data != null) {
                val authData = response.data
                if (authData.user != null) {
                    db.userDao().insertUser(authData.user!!.toUserEntity())
                    saveSession(authData.user!!.toUserEntity(), authData.token, email)
                }
                
                ShopApplication.instance.subscriptionManager.sync(authData)
                Result.success(authData)
            } else {
                Result.failure(Exception(response.message ?: "Registration failed."))
            }
        } catch (e: HttpException) {
            val errMsg = if (e.code() == 409) {
                "User with this email or phone is already registered."
            } else {
                try { e.response()?.errorBody()?.string() ?: "Server error (${e.code()})" }
                catch (ex: Exception) { "Server error (${e.code()}). Please try again." }
            }
            Result.failure(Exception(extractErrorMessage(errMsg, "Registration failed.")))
        } catch (e: java.io.IOException) {
            Result.failure(Exception("Unable to reach server. Please check your internet connection."))
        } catch (e: Exception) {
            Result.failure(Exception(extractErrorMessage(e.message, "Registration failed.")))
        }
    }

    /**
     * The email goes in the username field of LoginRequestDto. Unlike login(), the server's user
     * always overwrites the local row.
     */
    suspend fun emailPasswordLogin(email: String, pass: String): Result<VerifyOtpResponse> = withContext(Dispatchers.IO) {
        try {
            val response = ShopApplication.instance.apiService.emailPasswordLogin(
                LoginRequestDto(username = email.trim().lowercase(), password = pass)
            )
            if (response.success && response.data != null) {
                val authData = response.data
                
                // Sync local DB using the returned user profile
                if (authData.user != null) {
                    db.userDao().insertUser(authData.user!!.toUserEntity())
                    saveSession(authData.user!!.toUserEntity(), authData.token, email)
                }
                
                // Sync the subscription status from the response
                ShopApplication.instance.subscriptionManager.sync(authData)
                
                Result.success(authData)
            } else {
                Result.failure(Exception(response.message ?: "Invalid credentials. Login failed."))
            }
        } catch (e: HttpException) {
            // 401 and 409 get fixed messages. Any other code falls back to the error body, or to a
            // server-error text if reading the body fails.
            val errMsg = when (e.code()) {
                401 -> "Invalid username or password."
                409 -> "Access is revoked. Subscription status pending."
                else -> try { e.response()?.errorBody()?.string() ?: "Server error (${e.code()})" }
                catch (ex: Exception) { "Server error (${e.code()}). Please try again." }
            }
            Result.failure(Exception(extractErrorMessage(errMsg, "Invalid credentials. Login failed.")))
        } catch (e: java.io.IOException) {
            Result.failure(Exception("Unable to reach server. Please check your mobile data or Wi-Fi connection and try again."))
        } catch (e: Exception) {
            Result.failure(Exception(extractErrorMessage(e.message, "Invalid credentials. Login failed.")))
        }
    }

    /**
     * This returns a readable message from an error string. For example, {"error":"Bad code"}
     * gives "Bad code", and when both keys exist message wins. Plain text such as " Not found "
     * comes back trimmed as "Not found". A null or blank input gives defaultMsg.
     */
    private fun extractErrorMessage(rawError: String?, defaultMsg: String): String {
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
    private fun parseTimestamp(isoString: String?): Long? {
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
