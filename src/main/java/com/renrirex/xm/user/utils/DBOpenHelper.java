/*
 * Creates and versions the SQLite file behind the session provider, which holds one table whose
 * columns match the keys BWPortalProviderUtils writes.
 */
package com.renrirex.xm.user.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrirex.xm.utils.AppUtils;

public class DBOpenHelper extends SQLiteOpenHelper
{

    private static final String TAG = "DBOpenHelper";

    private static final String DATABASE_NAME = AppUtils.getAppPackageName() + ".provider.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing file is
     * opened.
     */
    private static final int DATABASE_VERSION = 6;

    public static final String DATABASE_USER_DATA_TABLE_NAME = "USER_SESSION";
    private static final String CREATE_USER_DATA_TABLE = "CREATE TABLE IF NOT EXISTS " + DATABASE_USER_DATA_TABLE_NAME
            + "(ID INTEGER PRIMARY KEY NOT NULL, UserId TEXT, UserName TEXT, Password TEXT, "
            + "Token TEXT, ExpTime INTEGER, DeviceId TEXT)";

    public DBOpenHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_USER_DATA_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only databases at version 5 or later are rebuilt, and the rebuild drops the stored
        // session row; databases below version 5 keep their existing table unchanged.
        if (oldVersion >= 5)
        {
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_USER_DATA_TABLE_NAME);
            db.execSQL(CREATE_USER_DATA_TABLE);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("onUpgrade").append(" o = ").append(oldVersion).append(" , ").append("n = ").append(newVersion);
    }
}
