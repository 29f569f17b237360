/*
 * Creates, drops and checks the four tables, accounts, responses, events and event_locks, for the
 * database object it is given. Room's open helper calls createAllTables on a new file,
 * dropAllTables when rebuilding destructively, and onValidateSchema to check the result of
 * creating or migrating. onCreate and onOpen forward to the database's own callbacks. Validation
 * builds each table's expected columns, compares them with what SQLite reports, and stops at the
 * first table that differs.
 */
package com.prirero.android.domain.db;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Generated open-helper delegate of PrireRoDB_Impl: creates, drops and validates the four tables.
 */
final class PrireRoDB_Impl$2 extends RoomOpenHelper.Delegate {
   private final PrireRoDB_Impl database;

   PrireRoDB_Impl$2(PrireRoDB_Impl database) {
      // 3 must equal the version declared on PrireRoDB, the version the migrations lead to.
      super(3);
      this.database = database;
   }

   @Override
   public void createAllTables(SupportSQLiteDatabase _db) {
      // Responses and event_locks come from the same statements the 1 to 2 and 2 to 3 migrations
      // run.
      _db.execSQL(PrireRoDB_Impl.CREATE_ACCOUNTS);
      _db.execSQL(PrireRoDB_Impl.CREATE_RESPONSES);
      _db.execSQL(PrireRoDB_Impl.CREATE_EVENTS);
      _db.execSQL(PrireRoDB_Impl.CREATE_EVENT_LOCKS);
   }

   @Override
   public void dropAllTables(SupportSQLiteDatabase _db) {
      _db.execSQL("DROP TABLE IF EXISTS `accounts`");
      _db.execSQL("DROP TABLE IF EXISTS `responses`");
      _db.execSQL("DROP TABLE IF EXISTS `events`");
      _db.execSQL("DROP TABLE IF EXISTS `event_locks`");
      // After the drop, the database's callbacks learn that the data was discarded.
      PrireRoDB_Impl.access$dispatchDestructiveMigration(database, _db);
   }

   @Override
   public void onCreate(SupportSQLiteDatabase _db) {
      PrireRoDB_Impl.access$dispatchCreate(database, _db);
   }

   @Override
   public void onOpen(SupportSQLiteDatabase _db) {
      PrireRoDB_Impl.access$dispatchOpen(database, _db);
   }

   /**
    * Nothing extra runs before or after a migration; the migrations do all the work.
    */
   @Override
   public void onPreMigrate(SupportSQLiteDatabase _db) {
   }

   @Override
   public void onPostMigrate(SupportSQLiteDatabase _db) {
   }

   @Override
   public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
      // Each column is given as name, SQLite type, not-null flag and position in the primary key
      // (0 when outside it), with no default. In accounts only id is the key, and token and the
      // columns after it may be null.
      final HashMap<String, TableInfo.Column> _columnsAccounts = new HashMap<String, TableInfo.Column>(7);
      _columnsAccounts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsAccounts.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsAccounts.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsAccounts.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsAccounts.put("linkedPrireRoAccount", new TableInfo.Column("linkedPrireRoAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsAccounts.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsAccounts.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      final RoomOpenHelper.ValidationResult _accounts = validate(_db, "accounts", _columnsAccounts);
      // Returning at the first invalid table means later tables go unchecked and the message names
      // only this one.
      if (!_accounts.isValid) {
         return _accounts;
      }
      final HashMap<String, TableInfo.Column> _columnsResponses = new HashMap<String, TableInfo.Column>(4);
      // The responses key has three parts in this order: endPoint, then paramsHash, then
      // appEIDPID, so each endpoint keeps one cached reply per parameter hash and per event and
      // participant.
      _columnsResponses.put("endPoint", new TableInfo.Column("endPoint", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsResponses.put("appEIDPID", new TableInfo.Column("appEIDPID", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsResponses.put("paramsHash", new TableInfo.Column("paramsHash", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsResponses.put("responseJson", new TableInfo.Column("responseJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      final RoomOpenHelper.ValidationResult _responses = validate(_db, "responses", _columnsResponses);
      if (!_responses.isValid) {
         return _responses;
      }
      final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(7);
      // Events are keyed by appEIDPID alone, and every column is NOT NULL.
      _columnsEvents.put("appEIDPID", new TableInfo.Column("appEIDPID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsEvents.put("actCode", new TableInfo.Column("actCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsEvents.put("eid", new TableInfo.Column("eid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsEvents.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsEvents.put("nodeUrl", new TableInfo.Column("nodeUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      // The flag is stored as INTEGER because SQLite has no boolean type.
      _columnsEvents.put("isActiveEvent", new TableInfo.Column("isActiveEvent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsEvents.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      final RoomOpenHelper.ValidationResult _events = validate(_db, "events", _columnsEvents);
      if (!_events.isValid) {
         return _events;
      }
      final HashMap<String, TableInfo.Column> _columnsEventLocks = new HashMap<String, TableInfo.Column>(5);
      // event_locks is keyed by an INTEGER id, and appEIDPID is an ordinary column outside the
      // key, so the schema alone allows several lock rows for one event.
      _columnsEventLocks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsEventLocks.put("appEIDPID", new TableInfo.Column("appEIDPID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsEventLocks.put("areBiometricsEnabled", new TableInfo.Column("areBiometricsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsEventLocks.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsEventLocks.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      // The last table's result is returned as it is, valid or not.
      return validate(_db, "event_locks", _columnsEventLocks);
   }

   private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase _db, String table,
         HashMap<String, TableInfo.Column> columns) {
      // The expected info lists no foreign keys and no indices, so the table read from SQLite must
      // have none either for the comparison to pass.
      final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
      final TableInfo _existing = TableInfo.read(_db, table);
      if (!_info.equals(_existing)) {
         // The message gives the expected and the found description of the table, so the mismatch
         // can be located.
         return new RoomOpenHelper.ValidationResult(false, table + "(" + table + ").\n"
               + " Expected:\n" + _info + "\n"
               + " Found:\n" + _existing);
      }
      return new RoomOpenHelper.ValidationResult(true, null);
   }
}
