/*
 * Holds a SQL string and its bound arguments in a pool, so the argument arrays are reused instead
 * of reallocated. obtain takes the smallest pooled instance whose capacity is at least the needed
 * argument count, or allocates a new one. The bind methods record each argument's type code and
 * value by index. bindTo replays those values onto another binder, and release returns the
 * instance to a shared pool keyed by capacity; obtain and release both synchronize on that pool.
 */
package o;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class SqlQuery implements BoundQuery, ArgumentBinder {
  private static TreeMap<Integer, SqlQuery> POOL;
  final int capacity;
  final long[] longArgs;
  final double[] doubleArgs;
  final String[] stringArgs;
  final byte[][] blobArgs;
  private final int[] bindingTypes;
  private volatile String sql;
  private int argCount;

  public static SqlQuery obtain(final String sql, final int argCount) {
    synchronized (SqlQuery.POOL) {
      // Example: with instances of capacity 2 and 5 pooled, a request for 3 removes and reuses the
      // capacity-5 instance and sets its argCount to 3.
      final Map.Entry<Integer, SqlQuery> ceilingEntry = SqlQuery.POOL.ceilingEntry(argCount);
      if (ceilingEntry != null) {
        SqlQuery.POOL.remove(ceilingEntry.getKey());
        final SqlQuery value = ceilingEntry.getValue();
        value.sql = sql;
        // Earlier types and values are not cleared, so a caller must bind every index from 1 to
        // argCount, or bindTo replays leftovers from the previous use.
        value.argCount = argCount;
        return value;
      }
    }
    // Nothing pooled is large enough, so a new instance sized exactly to argCount is built outside
    // the lock.
    final SqlQuery sqlQuery = new SqlQuery(argCount);
    sqlQuery.sql = sql;
    sqlQuery.argCount = argCount;
    return sqlQuery;
  }

  private SqlQuery(final int capacity) {
    this.capacity = capacity;
    // Bind indexes start at 1.
    final int size = capacity + 1;
    // The five arrays share one index space; an index above capacity makes a bind method throw
    // ArrayIndexOutOfBoundsException.
    this.bindingTypes = new int[size];
    this.longArgs = new long[size];
    this.doubleArgs = new double[size];
    this.stringArgs = new String[size];
    this.blobArgs = new byte[size][];
  }

  public final void release() {
    synchronized (SqlQuery.POOL) {
      // Keys are capacities, so releasing an instance replaces any pooled instance of the same
      // capacity.
      SqlQuery.POOL.put(this.capacity, this);
      if (SqlQuery.POOL.size() > 15) {
        // Shrink the pool to ten entries by dropping the largest ones.
        int excess = SqlQuery.POOL.size() - 10;
        final Iterator<Integer> iterator = SqlQuery.POOL.descendingKeySet().iterator();
        // Example: at 16 entries, excess is 6, and the descending iterator removes the six largest
        // capacities first.
        for (; excess > 0; excess--) {
          iterator.next();
          iterator.remove();
        }
      }
    }
  }

  @Override
  public final String getSql() {
    return this.sql;
  }

  @Override
  public final int getArgCount() {
    return this.argCount;
  }

  @Override
  public final void bindTo(final ArgumentBinder binder) {
    for (int i = 1; i <= this.argCount; ++i) {
      // Type codes are 1 null, 2 long, 3 double, 4 string and 5 blob; 0, the initial array value,
      // binds nothing for that index.
      switch (this.bindingTypes[i]) {
        case 1: {
          binder.bindNull(i);
          break;
        }
        case 2: {
          binder.bindLong(i, this.longArgs[i]);
          break;
        }
        case 3: {
          binder.bindDouble(i, this.doubleArgs[i]);
          break;
        }
        case 4: {
          binder.bindString(i, this.stringArgs[i]);
          break;
        }
        case 5: {
          binder.bindBlob(i, this.blobArgs[i]);
          break;
        }
      }
    }
  }

  @Override
  public final void bindNull(final int index) {
    this.bindingTypes[index] = 1;
  }

  @Override
  public final void bindLong(final int index, final long value) {
    this.bindingTypes[index] = 2;
    this.longArgs[index] = value;
  }

  @Override
  public final void bindDouble(final int index, final double value) {
    this.bindingTypes[index] = 3;
    this.doubleArgs[index] = value;
  }

  @Override
  public final void bindString(final int index, final String value) {
    this.bindingTypes[index] = 4;
    this.stringArgs[index] = value;
  }

  @Override
  public final void bindBlob(final int index, final byte[] value) {
    this.bindingTypes[index] = 5;
    this.blobArgs[index] = value;
  }

  @Override
  public final void close() {
  }

  static {
    SqlQuery.POOL = new TreeMap<Integer, SqlQuery>();
  }
}
