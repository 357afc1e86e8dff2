/*
 * Declares Room access to the users table: lookups by username or id, the full list sorted by
 * username as a Flow or as a one-shot call, inserts that replace on conflict, and a targeted
 * password update.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.shopmanger.data.local.entity.UserEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    @Query("SELECT * FROM users WHERE username = :username LIMIT 1")
    suspend fun getUserByUsername(username: String): UserEntity?

    @Query("SELECT * FROM users WHERE id = :id LIMIT 1")
    suspend fun getUserById(id: String): UserEntity?

    @Query("SELECT * FROM users ORDER BY username ASC")
    fun getAllUsers(): Flow<List<UserEntity>>

    @Query("SELECT * FROM users ORDER BY username ASC")
    suspend fun getAllUsersList(): List<UserEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: UserEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<UserEntity>)

    @Update
    suspend fun updateUser(user: UserEntity)

    /**
     * Matches by username rather than id, clears isDefaultPassword and stamps lastPasswordChange,
     * which defaults to the current epoch millis; if no username matches, no row changes.
     */
    @Query("UPDATE users SET passwordHash = :passwordHash, isDefaultPassword = 0, lastPasswordChange = :timestamp WHERE username = :username")
    suspend fun updatePassword(username: String, passwordHash: String, timestamp: Long = System.currentTimeMillis())
}
