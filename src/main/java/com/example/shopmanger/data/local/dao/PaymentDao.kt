/*
 * Declares Room queries for the payments table: a replacing bulk insert, reads for one sale or
 * many, a one-shot copy and a full wipe.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.shopmanger.data.local.entity.PaymentEntity

@Dao
interface PaymentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPayments(payments: List<PaymentEntity>)

    @Query("SELECT * FROM payments WHERE saleId = :saleId")
    suspend fun getPaymentsForSale(saleId: String): List<PaymentEntity>

    @Query("SELECT * FROM payments WHERE saleId IN (:saleIds)")
    suspend fun getPaymentsForSales(saleIds: List<String>): List<PaymentEntity>

    @Query("SELECT * FROM payments")
    suspend fun getAllPaymentsList(): List<PaymentEntity>

    @Query("DELETE FROM payments")
    suspend fun deleteAllPayments()
}
