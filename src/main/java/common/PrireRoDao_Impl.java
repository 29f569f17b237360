/*
 * Implements PrireRoDao over SQLite through Room. Each write runs its entity adapter inside a
 * transaction on Room's coroutine executor, each one-shot read runs a query and maps the cursor,
 * and the two Flow reads run their query again whenever their table changes. Accounts and cached
 * responses map column by column. Events go through one shared Jackson mapper: bindEvent writes
 * the key columns plus the whole event as JSON, and readEvent rebuilds the event from that JSON,
 * taking only isActiveEvent from its own column. The insert and the update of events share
 * bindEvent, so both statements must keep the same first seven column positions.
 */
package common;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;
import com.prirero.android.domain.data.model.PrireRoEvent;
import com.prirero.android.domain.db.dto.DBAccount;

import java.lang.Class;
import java.lang.Exception;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import o.DBCachedResponse;

/**
 * Generated implementation of PrireRoDao. An event row keeps its key columns next to the whole
 * event as JSON.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrireRoDao_Impl implements PrireRoDao {
  // Shared by bindEvent and readEvent. Because it ignores unknown properties, JSON that holds
  // fields PrireRoEvent lacks still reads back instead of throwing.
  private static final ObjectMapper __eventMapper = ExtensionsKt.jacksonObjectMapper()
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  private final RoomDatabase __db;

  // Each adapter holds one SQL statement and its bind step, and is used by exactly one DAO method
  // below.
  private final EntityInsertionAdapter<DBAccount> __insertionAdapterOfDBAccount;

  private final EntityInsertionAdapter<PrireRoEvent> __insertionAdapterOfPrireRoEvent;

  private final EntityInsertionAdapter<DBCachedResponse> __insertionAdapterOfDBCachedResponse;

  private final EntityDeletionOrUpdateAdapter<DBAccount> __deletionAdapterOfDBAccount;

  private final EntityDeletionOrUpdateAdapter<PrireRoEvent> __updateAdapterOfPrireRoEvent;

  public PrireRoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBAccount = new EntityInsertionAdapter<DBAccount>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes a row that clashes on a unique key and inserts the new one, so
        // saving an account whose key already exists overwrites it.
        return "INSERT OR REPLACE INTO `accounts` (`id`,`name`,`type`,`token`,`linkedPrireRoAccount`,`resource`,`data`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBAccount value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getName());
        // The enum is stored by its constant name and read back in all() with valueOf, so renaming
        // a constant makes existing rows fail to load.
        stmt.bindString(3, value.getType().name());
        // The four optional columns go through bindNullable, so a null field becomes SQL NULL
        // rather than an error from bindString.
        bindNullable(stmt, 4, value.getToken());
        bindNullable(stmt, 5, value.getLinkedPrireRoAccount());
        bindNullable(stmt, 6, value.getResource());
        bindNullable(stmt, 7, value.getData());
      }
    };
    this.__insertionAdapterOfPrireRoEvent = new EntityInsertionAdapter<PrireRoEvent>(__db) {
      @Override
      public String createQuery() {
        // Same seven positions as the update statement below, which lets both adapters share
        // bindEvent.
        return "INSERT OR REPLACE INTO `events` (`appEIDPID`,`actCode`,`eid`,`pid`,`nodeUrl`,`isActiveEvent`,`json`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrireRoEvent value) {
        bindEvent(stmt, value);
      }
    };
    this.__insertionAdapterOfDBCachedResponse = new EntityInsertionAdapter<DBCachedResponse>(__db) {
      @Override
      public String createQuery() {
        // The key parts endPoint, appEIDPID and paramsHash match the three filters that
        // cachedResponse queries on.
        return "INSERT OR REPLACE INTO `responses` (`endPoint`,`appEIDPID`,`paramsHash`,`responseJson`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBCachedResponse value) {
        stmt.bindString(1, value.getEndPoint());
        stmt.bindString(2, value.getAppEIDPID());
        // The int hash is widened to a long for binding, and cachedResponse reads it back with
        // getInt. A hash of -5 is stored as -5 and read back as -5.
        stmt.bindLong(3, value.getParamsHash());
        bindNullable(stmt, 4, value.getResponseJson());
      }
    };
    this.__deletionAdapterOfDBAccount = new EntityDeletionOrUpdateAdapter<DBAccount>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on id alone, so only the id of the passed account matters.
        return "DELETE FROM `accounts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBAccount value) {
        stmt.bindString(1, value.getId());
      }
    };
    this.__updateAdapterOfPrireRoEvent = new EntityDeletionOrUpdateAdapter<PrireRoEvent>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint clash. When no row has the given
        // appEIDPID, the update changes zero rows and writes nothing.
        return "UPDATE OR ABORT `events` SET `appEIDPID` = ?,`actCode` = ?,`eid` = ?,`pid` = ?,`nodeUrl` = ?,`isActiveEvent` = ?,`json` = ? WHERE `appEIDPID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrireRoEvent value) {
        bindEvent(stmt, value);
        // Position 8 is the WHERE key. Position 1 gets the same appEIDPID, so for an event with
        // appEIDPID "A" the row is rewritten as SET appEIDPID = 'A' ... WHERE appEIDPID = 'A', and
        // the key never moves.
        stmt.bindString(8, value.getAppEIDPID());
      }
    };
  }

  // Called by the account and response adapters for their optional string columns.
  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindEvent(SupportSQLiteStatement stmt, PrireRoEvent value) {
    stmt.bindString(1, value.getAppEIDPID());
    stmt.bindString(2, value.getActCode());
    stmt.bindString(3, value.getEid());
    stmt.bindString(4, value.getPid());
    stmt.bindString(5, value.getNodeUrl());
    // Stored as 1 or 0, which is what the activeEvent query filters on with isActiveEvent = 1.
    stmt.bindLong(6, value.isActiveEvent() ? 1 : 0);
    try {
      // The whole event, key fields included, goes into the json column, and readEvent later
      // builds the event from this copy.
      stmt.bindString(7, __eventMapper.writeValueAsString(value));
    } catch (JsonProcessingException e) {
      // Wraps the checked Jackson error so the adapter's bind, which cannot throw it, fails with
      // the event's key in the message.
      throw new IllegalStateException("Unable to store event " + value.getAppEIDPID(), e);
    }
  }

  // Maps the current cursor row without moving the cursor. The caller positions the row, and
  // column indexes are looked up again on each call.
  private static PrireRoEvent readEvent(Cursor _cursor) {
    final int _cursorIndexOfIsActiveEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "isActiveEvent");
    final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
    try {
      final PrireRoEvent _item = __eventMapper.readValue(_cursor.getString(_cursorIndexOfJson), PrireRoEvent.class);
      // The column overrides whatever isActiveEvent the JSON held, so the flag that queries filter
      // on is the one the caller sees. The other key columns are not read back.
      _item.setActiveEvent(_cursor.getInt(_cursorIndexOfIsActiveEvent) != 0);
      return _item;
    } catch (JsonProcessingException e) {
      // A row whose json cannot be parsed fails the whole read, so events() returns no partial
      // list.
      throw new IllegalStateException("Unable to read a stored event", e);
    }
  }

  @Override
  public Object saveAccount(final DBAccount account, final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the callable in a transaction context on its write executor.
    // The explicit begin/end below also covers the single statement.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDBAccount.insert(account);
          // Reached only when the insert did not throw. If it did, endTransaction runs without
          // this mark and rolls the write back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeAccount(final DBAccount account, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes by the account's id. When no row has that id, nothing changes and no error is
          // raised.
          __deletionAdapterOfDBAccount.handle(account);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object saveEvent(final PrireRoEvent event, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPrireRoEvent.insert(event);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateEvent(final PrireRoEvent event, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the UPDATE bound by bindEvent plus the key. The count of changed rows is dropped,
          // so updating an event that was never saved passes silently.
          __updateAdapterOfPrireRoEvent.handle(event);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object saveBinary(final DBCachedResponse response, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDBCachedResponse.insert(response);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<DBAccount>> all() {
    final String _sql = "SELECT * FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the accounts table: each change there invalidates the query, and call() runs again
    // on the same statement to emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"accounts"}, new Callable<List<DBAccount>>() {
      @Override
      public List<DBAccount> call() throws Exception {
        // Cursor and column indexes are taken anew on each run, because the flow may call this
        // many times.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfLinkedPrireRoAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedPrireRoAccount");
          final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          // An empty table gives an empty list, never null.
          final List<DBAccount> _result = new ArrayList<DBAccount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The constructor takes name and type before id, in a different order from the
            // columns. A type text that names no constant makes valueOf throw and fails this
            // emission.
            _result.add(new DBAccount(
                _cursor.getString(_cursorIndexOfName),
                DBAccount.Type.valueOf(_cursor.getString(_cursorIndexOfType)),
                _cursor.getString(_cursorIndexOfId),
                _cursor.isNull(_cursorIndexOfToken) ? null : _cursor.getString(_cursorIndexOfToken),
                _cursor.isNull(_cursorIndexOfLinkedPrireRoAccount) ? null : _cursor.getString(_cursorIndexOfLinkedPrireRoAccount),
                _cursor.isNull(_cursorIndexOfResource) ? null : _cursor.getString(_cursorIndexOfResource),
                _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement cannot be released after one run, since the flow reuses it for every
      // emission. It returns to Room's pool only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object events(final Continuation<? super List<PrireRoEvent>> $completion) {
    final String _sql = "SELECT * FROM events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PrireRoEvent>>() {
      @Override
      public List<PrireRoEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PrireRoEvent> _result = new ArrayList<PrireRoEvent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readEvent(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          // A one-shot read releases its pooled statement right after the single run, unlike the
          // Flow reads.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object activeEvent(final Continuation<? super PrireRoEvent> $completion) {
    final String _sql = "SELECT * FROM events WHERE isActiveEvent = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PrireRoEvent>() {
      @Override
      public PrireRoEvent call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Reads at most the first row. An empty result gives null, which the Kotlin signature
          // allows as PrireRoEvent?.
          return _cursor.moveToFirst() ? readEvent(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object countEvents(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always yields one row, so this returns the row count, 0 for an empty table.
          // The 0 fallback only covers a cursor with no rows.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<DBCachedResponse> cachedResponse(final String endPoint, final int paramsHash,
      final String appEIDPID) {
    final String _sql = "SELECT * FROM responses WHERE endPoint = ? AND paramsHash = ? AND appEIDPID = ?";
    // The arguments are bound once here, so every emission of the flow queries the same endPoint,
    // hash and appEIDPID.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, endPoint);
    _statement.bindLong(2, paramsHash);
    _statement.bindString(3, appEIDPID);
    // Emits again after any write to the responses table, including writes to rows with other
    // keys.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"responses"}, new Callable<DBCachedResponse>() {
      @Override
      public DBCachedResponse call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEndPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endPoint");
          final int _cursorIndexOfAppEIDPID = CursorUtil.getColumnIndexOrThrow(_cursor, "appEIDPID");
          final int _cursorIndexOfParamsHash = CursorUtil.getColumnIndexOrThrow(_cursor, "paramsHash");
          final int _cursorIndexOfResponseJson = CursorUtil.getColumnIndexOrThrow(_cursor, "responseJson");
          // No matching row emits null, so collectors see the cache entry disappear or not yet
          // exist.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          return new DBCachedResponse(
              _cursor.getString(_cursorIndexOfEndPoint),
              _cursor.getString(_cursorIndexOfAppEIDPID),
              _cursor.getInt(_cursorIndexOfParamsHash),
              _cursor.isNull(_cursorIndexOfResponseJson) ? null : _cursor.getString(_cursorIndexOfResponseJson));
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Enums and events are mapped by hand in this class, so no type converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
