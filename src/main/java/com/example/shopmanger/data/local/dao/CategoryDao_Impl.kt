/*
 * Implements CategoryDao on the `categories` table of a RoomDatabase, in the form Room's compiler
 * emits: an INSERT OR REPLACE adapter binds a CategoryEntity's nine columns in order, the live lists
 * are built with createFlow on `categories`, and the one-shot list runs through performSuspending.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.CategoryEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Gives CategoryDao its working form over one RoomDatabase: the constructor stores the database
 * and builds a single insert adapter, and each method borrows a connection from that database
 * rather than holding one. Each read prepares its SELECT, looks up the nine column positions by
 * name, steps through the rows turning each into a CategoryEntity, and closes the statement in a
 * finally block. The two Flow readers watch the categories table, so a write through
 * insertCategories reruns their query and emits a fresh list. getAllCategoriesList reads once.
 * Booleans travel as 0 or 1, and parentId is the only column read or bound as possibly null.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  /**
   * Set once in init and used by every method; all SQLite work goes through connections this
   * database hands out, so the class keeps no connection of its own.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insertCategories, which hands it the whole list; the adapter
   * runs the createQuery text and calls bind once per entity.
   */
  private val __insertAdapterOfCategoryEntity: EntityInsertAdapter<CategoryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCategoryEntity = object : EntityInsertAdapter<CategoryEntity>() {
      // Placeholder order must match the bind indices below, with 1 for id through 9 for isSynced,
      // so adding or reordering a column means changing both together.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `categories` (`id`,`parentId`,`name`,`slug`,`genderSection`,`description`,`displayOrder`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        statement.bindText(1, entity.id)
        val _tmpParentId: String? = entity.parentId
        // parentId may be null, so it gets bindNull instead of bindText; a category with no parent
        // is stored as SQL NULL, not as text.
        if (_tmpParentId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpParentId)
        }
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.slug)
        statement.bindText(5, entity.genderSection)
        statement.bindText(6, entity.description)
        // Integers bind only as long, so displayOrder is widened; a displayOrder of 3 is stored as
        // 3.
        statement.bindLong(7, entity.displayOrder.toLong())
        statement.bindLong(8, entity.createdAt)
        // SQLite has no boolean type, so true binds 1 and false binds 0; the readers turn the
        // number back with a non-zero test.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(9, _tmp.toLong())
      }
    }
  }

  public override fun getAllCategories(): Flow<List<CategoryEntity>> {
    val _sql: String = "SELECT * FROM categories ORDER BY displayOrder ASC"
    // The array names the table this flow watches; when a write invalidates categories, the block
    // runs again and the flow emits the new list. The false argument keeps the query outside a
    // transaction.
    return createFlow(__db, false, arrayOf("categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Positions are found once per run, not per row; a missing column name makes
        // getColumnIndexOrThrow throw, failing the read before any row is built.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfGenderSection: Int = getColumnIndexOrThrow(_stmt, "genderSection")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        // step returns false once rows run out, so an empty table leaves the loop unrun and
        // returns an empty list.
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpGenderSection: String
          _tmpGenderSection = _stmt.getText(_columnIndexOfGenderSection)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpDisplayOrder: Int
          // Read as long and narrowed to Int to fit CategoryEntity, so a stored 5 comes back as 5.
          _tmpDisplayOrder = _stmt.getLong(_columnIndexOfDisplayOrder).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // Any non-zero value reads as true: 1 gives true, 0 gives false.
          _tmpIsSynced = _tmp != 0
          // Arguments follow the constructor's parameter order, which is also the order of the
          // INSERT column list.
          _item = CategoryEntity(_tmpId,_tmpParentId,_tmpName,_tmpSlug,_tmpGenderSection,_tmpDescription,_tmpDisplayOrder,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or row read throws.
        _stmt.close()
      }
    }
  }

  public override fun getCategoriesBySection(section: String): Flow<List<CategoryEntity>> {
    val _sql: String = "SELECT * FROM categories WHERE genderSection = ? ORDER BY displayOrder ASC"
    // Watches the whole categories table, so a write to a category in another section also reruns
    // this filtered query and the flow emits again, possibly an unchanged list.
    return createFlow(__db, false, arrayOf("categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // section fills placeholder 1 as a bound value rather than being joined into the SQL, so
        // quotes inside it need no escaping.
        _stmt.bindText(_argIndex, section)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfGenderSection: Int = getColumnIndexOrThrow(_stmt, "genderSection")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpGenderSection: String
          _tmpGenderSection = _stmt.getText(_columnIndexOfGenderSection)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpDisplayOrder: Int
          _tmpDisplayOrder = _stmt.getLong(_columnIndexOfDisplayOrder).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = CategoryEntity(_tmpId,_tmpParentId,_tmpName,_tmpSlug,_tmpGenderSection,_tmpDescription,_tmpDisplayOrder,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllCategoriesList(): List<CategoryEntity> {
    val _sql: String = "SELECT * FROM categories ORDER BY displayOrder ASC"
    // The flags mark this read-only and outside a transaction; the query runs once and the caller
    // gets a plain list with no later updates.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfGenderSection: Int = getColumnIndexOrThrow(_stmt, "genderSection")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpGenderSection: String
          _tmpGenderSection = _stmt.getText(_columnIndexOfGenderSection)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpDisplayOrder: Int
          _tmpDisplayOrder = _stmt.getLong(_columnIndexOfDisplayOrder).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = CategoryEntity(_tmpId,_tmpParentId,_tmpName,_tmpSlug,_tmpGenderSection,_tmpDescription,_tmpDisplayOrder,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The flags mark a write inside a transaction, so the list is inserted as one unit; rows whose
   * key clashes are replaced, and the change to categories makes both Flow readers emit again.
   */
  public override suspend fun insertCategories(categories: List<CategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCategoryEntity.insert(_connection, categories)
  }

  public companion object {
    /**
     * Empty because every column maps to text or an integer and isSynced is converted inline in
     * bind and the readers, so no TypeConverter classes are listed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
