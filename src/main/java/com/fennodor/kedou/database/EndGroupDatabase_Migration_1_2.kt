/*
 * Migrates the schema from version 1 to 2 by adding a non-null text column, endGroupId, to
 * endGroups. Existing rows receive the column default.
 */
package com.fennodor.kedou.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object EndGroupDatabase_Migration_1_2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `endGroups` ADD `endGroupId` TEXT NOT NULL DEFAULT ''")
    }
}
