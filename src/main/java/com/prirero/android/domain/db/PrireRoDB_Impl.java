/*
 * Implements the Room database for four tables: accounts, responses, events and event_locks.
 * createOpenHelper wires a RoomOpenHelper, with PrireRoDB_Impl$2 as its delegate, into the SQLite
 * helper factory from the configuration. The invalidation tracker watches the same four tables,
 * and clearAllTables empties them. The static access$ methods forward create, open and
 * destructive-migration events to the registered callbacks. The open event first stores the
 * database and starts the tracker. prireRoDao hands out one lazily built DAO per database
 * instance.
 */
package com.prirero.android.domain.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import common.PrireRoDao;
import common.PrireRoDao_Impl;

public final class PrireRoDB_Impl extends PrireRoDB {
   /**
    * Only id, name and type are NOT NULL; token, linkedPrireRoAccount, resource and data may be
    * null.
    */
   static final String CREATE_ACCOUNTS = "CREATE TABLE IF NOT EXISTS `accounts` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `token` TEXT, `linkedPrireRoAccount` TEXT, `resource` TEXT, `data` TEXT, PRIMARY KEY(`id`))";
   /**
    * The composite key allows one cached responseJson per endpoint, params hash and appEIDPID
    * triple, so another row with the same triple conflicts with the stored one.
    */
   static final String CREATE_RESPONSES = "CREATE TABLE IF NOT EXISTS `responses` (`endPoint` TEXT NOT NULL, `appEIDPID` TEXT NOT NULL, `paramsHash` INTEGER NOT NULL, `responseJson` TEXT, PRIMARY KEY(`endPoint`, `paramsHash`, `appEIDPID`))";
   /**
    * Keyed by appEIDPID alone, so each appEIDPID holds at most one event row; isActiveEvent is
    * stored as an INTEGER.
    */
   static final String CREATE_EVENTS = "CREATE TABLE IF NOT EXISTS `events` (`appEIDPID` TEXT NOT NULL, `actCode` TEXT NOT NULL, `eid` TEXT NOT NULL, `pid` TEXT NOT NULL, `nodeUrl` TEXT NOT NULL, `isActiveEvent` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`appEIDPID`))";
   static final String CREATE_EVENT_LOCKS = "CREATE TABLE IF NOT EXISTS `event_locks` (`id` INTEGER NOT NULL, `appEIDPID` TEXT NOT NULL, `areBiometricsEnabled` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `code` TEXT, PRIMARY KEY(`id`))";

   /**
    * Stays null until prireRoDao() first runs, and then keeps the same instance.
    */
   private volatile PrireRoDao _dao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // The RoomOpenHelper is the SQLite callback, and it delegates schema work to
      // PrireRoDB_Impl$2; the two strings are passed as its hash arguments.
      RoomOpenHelper _openHelper = new RoomOpenHelper(config, new PrireRoDB_Impl$2(this), "69f96150777615f5d00e80c0a3f800a1", "1c7a7e290cb165c6c5a29d1e4392b89d");
      Context context = config.context;
      SupportSQLiteOpenHelper.Configuration.Builder builder = new SupportSQLiteOpenHelper.Configuration.Builder(context);
      builder.name(config.name);
      builder.callback(_openHelper);
      SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(builder.build());
      return _helper;
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap(0);
      HashMap<String, Set<String>> _viewTables = new HashMap(0);
      // These names must match the tables created above for change notifications to reach
      // observers; there are no shadow tables or views, so both maps are empty.
      String[] _tables = new String[]{"accounts", "responses", "events", "event_locks"};
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, _tables);
   }

   @Override
   public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap _typeConvertersMap = new HashMap();
      // Only PrireRoDao is registered, so only its required converters are declared.
      _typeConvertersMap.put(PrireRoDao.class, PrireRoDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   /**
    * Double-checked locking. The volatile _dao makes the unlocked first read see a fully built
    * instance, so each database creates only one PrireRoDao_Impl.
    */
   @Override
   public final PrireRoDao prireRoDao() {
      if (this._dao != null) {
         return this._dao;
      } else {
         synchronized(this) {
            if (this._dao == null) {
               this._dao = new PrireRoDao_Impl(this);
            }
            return this._dao;
         }
      }
   }

   @Override
   public void clearAllTables() {
      // The first argument, false, tells Room that no foreign-key handling is needed while the
      // four tables are cleared.
      performClear(false, "accounts", "responses", "events", "event_locks");
   }

   /**
    * When no callbacks list is set, nothing is notified.
    */
   static void access$dispatchCreate(PrireRoDB_Impl db, SupportSQLiteDatabase _db) {
      if (db.mCallbacks != null) {
         for (Callback _callback : db.mCallbacks) {
            _callback.onCreate(_db);
         }
      }
   }

   static void access$dispatchOpen(PrireRoDB_Impl db, SupportSQLiteDatabase _db) {
      // The database is stored and the tracker initialised before any onOpen callback runs, so
      // callbacks see a ready database.
      db.mDatabase = _db;
      db.internalInitInvalidationTracker(_db);
      if (db.mCallbacks != null) {
         for (Callback _callback : db.mCallbacks) {
            _callback.onOpen(_db);
         }
      }
   }

   static void access$dispatchDestructiveMigration(PrireRoDB_Impl db, SupportSQLiteDatabase _db) {
      if (db.mCallbacks != null) {
         for (Callback _callback : db.mCallbacks) {
            _callback.onDestructiveMigration(_db);
         }
      }
   }
}
