/*
 * Creates or opens the local database file at schema version 2; onCreate runs only on a fresh
 * database and builds a single notification table.
 */
package net.quanotec.app.happilitt.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    public final static String DATABASE_NAME = "Happilitt.db";
    
    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, 2);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column auto-increments and every other column is nullable; SQLite does not
        // enforce VARCHAR lengths, so those sizes are not limits.
        db.execSQL("CREATE TABLE notification (id INTEGER PRIMARY KEY AUTOINCREMENT,msg_id VARCHAR(64),title VARCHAR(128),activity VARCHAR(256),"
                + "notificationActionType VARCHAR(512),content TEXT,update_time VARCHAR(16),customer_content TEXT,status INTEGER,merchant_id INTEGER,customer_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
