/*
 * Wraps an OpenHelper so that each database it hands out, readable or writable, is an
 * InterceptingDatabase carrying the query callback and the executor. The database name, the
 * read-only setting and close pass straight through to the delegate, and getDelegate exposes that
 * delegate itself.
 */
package o;

import androidx.room.RoomDatabase;

import java.util.concurrent.Executor;

public final class QueryCallbackStatement implements OpenHelper, DelegatingOpenHelper {
  private final OpenHelper delegate;
  private final RoomDatabase.QueryCallback queryCallback;
  private final Executor executor;

  public QueryCallbackStatement(OpenHelper openHelper, RoomDatabase.QueryCallback queryCallback, Executor executor) {
    this.delegate = openHelper;
    this.queryCallback = queryCallback;
    this.executor = executor;
  }

  @Override
  public final String getDatabaseName() {
    return this.delegate.getDatabaseName();
  }

  @Override
  public final void setReadOnly(final boolean readOnly) {
    this.delegate.setReadOnly(readOnly);
  }

  @Override
  public final SqlDatabase getWritableDatabase() {
    // A new wrapper is built on every call around whatever database the delegate returns, so two
    // calls give two distinct wrapper objects.
    return new QueryCallbackSupport.InterceptingDatabase(this.delegate.getWritableDatabase(), this.queryCallback, this.executor);
  }

  @Override
  public final SqlDatabase getReadableDatabase() {
    return new QueryCallbackSupport.InterceptingDatabase(this.delegate.getReadableDatabase(), this.queryCallback, this.executor);
  }

  @Override
  public final void close() {
    this.delegate.close();
  }

  @Override
  public final OpenHelper getDelegate() {
    return this.delegate;
  }
}
