/*
 * Singleton data-access layer over SQLiteAccessData for one profile password and for pairs of wifi
 * ID and fence ID. The password always uses PROFILE_ID 1. Each write opens a transaction and
 * commits only when the insert or update result is non-negative. The read methods close their
 * cursors before returning.
 */
package tv.quaritix.mobile.util.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import tv.quaritix.mobile.util.WifiObj;

public class ProfileQueries {
    private static ProfileQueries profileQueries;
    SQLiteAccessData sqLiteAccessData;
    private static int PROFILE_ID = 1;

    private ProfileQueries(SQLiteAccessData sqLiteAccessData) {
        this.sqLiteAccessData = sqLiteAccessData;
    }

    /**
     * The first call fixes the access object, and later arguments are ignored.
     */
    public static ProfileQueries getInstance(SQLiteAccessData sqLiteAccessData) {
        if (profileQueries == null) {
            profileQueries = new ProfileQueries(sqLiteAccessData);
        }
        return profileQueries;
    }

    /**
     * insert returns -1 on failure, so >= 0 commits only a written row. Nothing is unique on
     * profileId, so each call adds another row with ID 1. Callers can check isProfilePasswordExist
     * and use updateProfilePassword instead.
     */
    public void saveProfilePassword(String password) {
        SQLiteDatabase database = sqLiteAccessData.getDatabase();
        database.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseCreater.TABLE_PROFILE_PASSWORD, password);
        contentValues.put(DatabaseCreater.TABLE_PROFILE_ID, PROFILE_ID);
        if (database.insert(DatabaseCreater.TABLE_PROFILE, null, contentValues) >= 0) {
            database.setTransactionSuccessful();
        }
        database.endTransaction();
    }

    /**
     * The fence ID comes first here, unlike the WifiObj constructor. Repeated pairs are inserted
     * again; isWifiIDExists can check first.
     */
    public void saveWifiID(String fenceID, String wifiID) {
        SQLiteDatabase database = sqLiteAccessData.getDatabase();
        database.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseCreater.TABLE_FENCE_ID, fenceID);
        contentValues.put(DatabaseCreater.TABLE_WIFI_ID, wifiID);
        if (database.insert(DatabaseCreater.TABLE_WIFI, null, contentValues) >= 0) {
            database.setTransactionSuccessful();
        }
        database.endTransaction();
    }

    public void updateProfilePassword(String password) {
        SQLiteDatabase database = sqLiteAccessData.getDatabase();
        database.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseCreater.TABLE_PROFILE_PASSWORD, password);
        // update returns the number of changed rows, which is 0 when no row has ID 1. Since 0
        // passes >= 0, that empty update still commits and changes nothing.
        if (database.update(DatabaseCreater.TABLE_PROFILE, contentValues, DatabaseCreater.TABLE_PROFILE_ID + " = ?",
                new String[]{PROFILE_ID + ""}) >= 0) {
            database.setTransactionSuccessful();
        }
        database.endTransaction();
    }

    public boolean isProfilePasswordExist() {
        SQLiteDatabase database = sqLiteAccessData.getDatabase();
        Cursor cursor = database.query(DatabaseCreater.TABLE_PROFILE, new String[]{DatabaseCreater.TABLE_PROFILE_ID},
                DatabaseCreater.TABLE_PROFILE_ID + " = ?", new String[]{PROFILE_ID + ""},
                null, null, null);

        boolean isExist;
        // True when at least one row has profileId 1, which also counts duplicates left by
        // saveProfilePassword.
        if (cursor.getCount() > 0) {
            isExist = true;
        } else {
            isExist = false;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }


    public boolean isWifiIDExists(String wifiID) {
        SQLiteDatabase database = sqLiteAccessData.getDatabase();
        // Matches on the wifi column alone, so an ID saved under any fence counts as existing.
        Cursor cursor = database.query(DatabaseCreater.TABLE_WIFI,
                new String[]{DatabaseCreater.TABLE_WIFI_ID, DatabaseCreater.TABLE_FENCE_ID},
                DatabaseCreater.TABLE_WIFI_ID + " = ?",
                new String[]{wifiID}, null, null, null);

        boolean isExist;
        if (cursor.getCount() > 0) {
            isExist = true;
        } else {
            isExist = false;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    public String getCurrentPassword() {
        String profilePassword = null;
        SQLiteDatabase database = sqLiteAccessData.getDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + DatabaseCreater.TABLE_PROFILE, null);
        // Every row is read, and each pass overwrites profilePassword. The result is the password
        // of the last row in cursor order, or null when the table is empty.
        while (cursor.moveToNext()) {
            cursor.getInt(cursor.getColumnIndex(DatabaseCreater.TABLE_PROFILE_ID));
            profilePassword = cursor.getString(cursor.getColumnIndex(DatabaseCreater.TABLE_PROFILE_PASSWORD));
        }

        if (cursor != null) {
            cursor.close();
        }
        return profilePassword;
    }

    public List<WifiObj> getwifiObjs(String fenceID) {
        List<WifiObj> wifiIDs = new ArrayList<>();
        // A null fence ID returns an empty list without opening a query.
        if (fenceID == null) {
            return wifiIDs;
        }
        SQLiteDatabase database = sqLiteAccessData.getDatabase();
        Cursor cursor = database.query(DatabaseCreater.TABLE_WIFI, new String[]{DatabaseCreater.TABLE_FENCE_ID,
                        DatabaseCreater.TABLE_WIFI_ID},
                DatabaseCreater.TABLE_FENCE_ID + " = ?",
                new String[]{fenceID}, null, null, null);
        // Each matching row becomes a new WifiObj whose fence ID is the argument itself rather
        // than a value read from the cursor.
        while (cursor.moveToNext()) {
            String wifiID = cursor.getString(cursor.getColumnIndex(DatabaseCreater.TABLE_WIFI_ID));
            WifiObj wifiObj = new WifiObj();
            wifiObj.setWifiID(wifiID);
            wifiObj.setFenceID(fenceID);
            wifiIDs.add(wifiObj);
        }

        if (cursor != null) {
            cursor.close();
        }
        return wifiIDs;
    }

    /**
     * Same query as getwifiObjs, but returns only the wifi ID strings, in cursor order.
     */
    public List<String> getWifiIDS(String fenceID) {
        List<String> wifiIDs = new ArrayList<>();
        if (fenceID == null) {
            return wifiIDs;
        }
        SQLiteDatabase database = sqLiteAccessData.getDatabase();
        Cursor cursor = database.query(DatabaseCreater.TABLE_WIFI, new String[]{DatabaseCreater.TABLE_FENCE_ID,
                        DatabaseCreater.TABLE_WIFI_ID},
                DatabaseCreater.TABLE_FENCE_ID + " = ?",
                new String[]{fenceID}, null, null, null);
        while (cursor.moveToNext()) {
            String wifiID = cursor.getString(cursor.getColumnIndex(DatabaseCreater.TABLE_WIFI_ID));
            wifiIDs.add(wifiID);
        }

        if (cursor != null) {
            cursor.close();
        }
        return wifiIDs;
    }
}
