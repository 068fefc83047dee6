/*
 * Process-wide holder of one DatabaseCreater. It opens a writable database when first created, and
 * getDatabase fetches it again on each call.
 */
package tv.quaritix.mobile.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteAccessData {
    private static SQLiteAccessData accessData;
    private SQLiteDatabase sqLiteDatabase;
    private DatabaseCreater databaseCreater;

    private SQLiteAccessData(Context ctx) {
        this.databaseCreater = new DatabaseCreater(ctx);
        open();
    }

    /**
     * Only the first Context is used; later calls return the existing instance whatever they pass.
     */
    public static SQLiteAccessData getInstance(Context ctx) {
        if (accessData == null) {
            accessData = new SQLiteAccessData(ctx);
        }
        return accessData;
    }

    /**
     * getWritableDatabase reopens the database if closeDB closed it, so callers can use this after
     * a close.
     */
    public SQLiteDatabase getDatabase() {
        this.sqLiteDatabase = this.databaseCreater.getWritableDatabase();
        return this.sqLiteDatabase;
    }

    public void open() {
        this.sqLiteDatabase = this.databaseCreater.getWritableDatabase();
    }

    public void closeDB() {
        if (this.databaseCreater != null) {
            this.databaseCreater.close();
        }
    }
}
