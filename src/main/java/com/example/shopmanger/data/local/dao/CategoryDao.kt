/*
 * Declares Room queries for the categories table: live lists ordered by displayOrder, all or one
 * gender section, a one-shot copy, and a bulk insert that replaces rows with the same id.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.shopmanger.data.local.entity.CategoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    @Query("SELECT * FROM categories ORDER BY displayOrder ASC")
    fun getAllCategories(): Flow<List<CategoryEntity>>

    /**
     * section is matched exactly against genderSection, e.g. "Men's Wear".
     */
    @Query("SELECT * FROM categories WHERE genderSection = :section ORDER BY displayOrder ASC")
    fun getCategoriesBySection(section: String): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories ORDER BY displayOrder ASC")
    suspend fun getAllCategoriesList(): List<CategoryEntity>

    /**
     * Replaces rows with the same id, so seeding or restoring the same categories twice keeps one
     * row each.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<CategoryEntity>)
}
