package com.pelmeza.client.data

import android.database.sqlite.SQLiteDatabase

fun SQLiteDatabase.doesColumnExistInTable(tableName: String, columnToCheck: String): Boolean {
    rawQuery("PRAGMA table_info($tableName)", null).use { cursor ->
        while (cursor.moveToNext()) {
            val columnName = cursor.getColumnIndex("name")
            // The match is exact and case-sensitive.
            if (columnName != -1 && cursor.getString(columnName) == columnToCheck) {
                return true
            }
        }
    }
    return false
}
