/*
 * SQLCipher calls preKey before the key is applied to an opened database and postKey after it;
 * only postKey does anything here.
 */
package cipher;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * SQLCipher hook for the word-book database: once keyed, a file written by an older SQLCipher
 * version is migrated to the current format.
 */
public class DatabaseHook implements SQLiteDatabaseHook {
    @Override
    public void preKey(SQLiteDatabase database) {
    }

    @Override
    public void postKey(SQLiteDatabase database) {
        // cipher_migrate needs the key to be set already, which is why it runs in postKey; on a
        // file already in the current format it changes nothing.
        database.rawExecSQL("PRAGMA cipher_migrate;");
    }
}
