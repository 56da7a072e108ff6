/*
 * Base for schema migrations from startVersion to endVersion; a subclass must override at least
 * one of the two migrate overloads.
 */
package db.migration

import androidx.sqlite.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class Migration(@JvmField val startVersion: Int, @JvmField val endVersion: Int) {

    public open fun migrate(db: SupportSQLiteDatabase) {
        throw NotImplementedError(
            "Migration functionality with a SupportSQLiteDatabase (without a provided " +
                "SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }

    /**
     * A SupportSQLiteConnection is unwrapped to its database and sent to the other overload; any
     * other connection throws unless this overload is overridden.
     */
    public open fun migrate(connection: SQLiteConnection) {
        if (connection !is SupportSQLiteConnection) {
            throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                    "migrate(SQLiteConnection) function."
            )
        }
        migrate(connection.db)
    }
}
