/*
 * SQLiteOpenHelper for the AppLockerDatabase file, holding a profile table (an integer profile ID
 * and a text password) and a wifi table (two text columns). onCreate builds both tables in one
 * transaction. onUpgrade drops both and calls onCreate, so a schema upgrade erases all stored
 * rows.
 */
package tv.quaritix.mobile.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseCreater extends SQLiteOpenHelper {
    private static String LOG_TAG = "DatabaseCreater";
    public static String TABLE_PROFILE = "TableProfile";
    public static String TABLE_WIFI = "TableWifi";
    private static final String DATABASE_NAME = "AppLockerDatabase";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
     * both tables.
     */
    private static final int DATABASE_VERSION = 1;
    private final Context context;
    public static final String TABLE_PROFILE_ID = "profileId";
    public static final String TABLE_PROFILE_PASSWORD = "profilePassword";

    /**
     * The wifi-table constants reuse the profile column names. In that table the wifi ID is stored
     * in a column named profileId and the fence ID in profilePassword, and changing either string
     * changes the schema.
     */
    public static final String TABLE_WIFI_ID = "profileId";
    public static final String TABLE_FENCE_ID = "profilePassword";

    public static final String CREATE_TABLE_PROFILE = "create table " + TABLE_PROFILE + " (_id integer primary key autoincrement, " +
            TABLE_PROFILE_ID + " integer, " +
            TABLE_PROFILE_PASSWORD + " text);";

    public static final String CREATE_TABLE_WIFI = "create table " + TABLE_WIFI + " (_id integer primary key autoincrement, " +
            TABLE_WIFI_ID + " text, " +
            TABLE_FENCE_ID + " text);";

    public DatabaseCreater(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both CREATE statements share one transaction. If either throws, setTransactionSuccessful
        // is skipped, endTransaction rolls back, and the error is only logged.
        db.beginTransaction();
        try {
            db.execSQL(CREATE_TABLE_PROFILE);
            db.execSQL(CREATE_TABLE_WIFI);

            db.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            Log.d(LOG_TAG, "Can't create database", exception);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_WIFI);
            db.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            Log.d(LOG_TAG, "Can't drop database", exception);
        } finally {
            db.endTransaction();
        }

        // Recreation runs after the drop transaction ends and opens its own transaction inside
        // onCreate.
        onCreate(db);
    }
}
