/*
 * Declares the Room database over four entity tables at schema version 3, the two migrations that
 * bring older files up to it, and the encrypted preferences that hold the database password. Each
 * migration only adds a table, and it runs the same CREATE statement a new install runs, so
 * upgraded and new databases end with one schema.
 */
package com.prirero.android.domain.db

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.sqlite.db.SupportSQLiteDatabase
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import common.PrireRoDao
import o.DBCachedResponse
import o.DBEventLock

/**
 * The app's encrypted Room database (PrireRoDB_Impl is its generated implementation).
 */
@Database(entities = [DBAccount::class, DBCachedResponse::class, PrireRoEvent::class, DBEventLock::class], version = 3)
abstract class PrireRoDB : RoomDatabase() {

    abstract fun prireRoDao(): PrireRoDao

    companion object {

        // Version 2 added the cache of data-source responses.
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(PrireRoDB_Impl.CREATE_RESPONSES)
            }
        }

        // Version 3 added the per-event lock state.
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(PrireRoDB_Impl.CREATE_EVENT_LOCKS)
            }
        }

        /**
         * A version 1 file reaches 3 only through both steps, 1 to 2 and then 2 to 3, so both
         * migrations have to be registered with the database builder.
         */
        @JvmStatic
        fun migrations(): Migration = MIGRATION_1_2

        @JvmStatic
        fun migrations2(): Migration = MIGRATION_2_3

        /**
         * The encrypted preferences that keep the database password.
         */
        @JvmStatic
        fun preferences(context: Context): SharedPreferences {
            // Each call builds an AES-256-GCM master key and opens the file "db_password_prefs",
            // with pref keys encrypted by AES-256-SIV and values by AES-256-GCM.
            return EncryptedSharedPreferences.create(
                context,
                "db_password_prefs",
                MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }
}
