/*
 * Callback that is given an SQLCipher database to work with.
 */
package o;

import net.sqlcipher.database.SQLiteDatabase;

public interface CipherDatabaseCallback {
    void execute(SQLiteDatabase database);
}
