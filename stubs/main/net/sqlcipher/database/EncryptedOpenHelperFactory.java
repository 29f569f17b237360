// Stand-in for SQLCipher's open-helper factory (net.zetetic:android-database-sqlcipher, SupportFactory): the real
// one opens the database through SQLCipher's native library, which cannot load on a JVM. This one hands every
// open helper on to the framework SQLite, so the passphrase goes unused and the file is not encrypted.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public final class EncryptedOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory framework = new FrameworkSQLiteOpenHelperFactory();

    public EncryptedOpenHelperFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }
}
