/*
 * Declares the Room queries for the `suppliers` table. They cover a live name-ordered list, a
 * one-shot copy, replacing inserts, and the unsynced/mark-synced pair used for syncing. The table
 * is also cleared in one statement.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.shopmanger.data.local.entity.SupplierEntity
import kotlinx.coroutines.flow.Flow

@androidx.room.Dao
public interface SupplierDao {
  @Query(value = "SELECT * FROM suppliers ORDER BY name ASC")
  public fun getAllSuppliers(): Flow<List<SupplierEntity>>

  /**
   * `1=1` is always true, so this returns the same rows and order as `getAllSuppliers`, once,
   * without observing changes.
   */
  @Query(value = "SELECT * FROM suppliers WHERE 1=1 ORDER BY name ASC")
  public suspend fun getAllSuppliersList(): List<SupplierEntity>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public suspend fun insertSupplier(supplier: SupplierEntity)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public suspend fun insertSuppliers(suppliers: List<SupplierEntity>)

  @Query(value = "SELECT * FROM suppliers WHERE isSynced = 0")
  public suspend fun getUnsyncedSuppliers(): List<SupplierEntity>

  /**
   * Room expands `:ids` into one placeholder per list element.
   */
  @Query(value = "UPDATE suppliers SET isSynced = 1 WHERE id IN (:ids)")
  public suspend fun markSuppliersSynced(ids: List<String>)

  @Query(value = "DELETE FROM suppliers")
  public suspend fun deleteAllSuppliers()
}
