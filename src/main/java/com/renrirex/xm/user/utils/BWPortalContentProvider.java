/*
 * Exposes the USER_SESSION table through a content URI, so session data is read and written via
 * ContentResolver. onCreate opens one writable database that every operation reuses. Each call
 * maps its URI to a table name through the UriMatcher, which rejects anything but the one
 * registered path. delete, insert and update notify observers of the URI only when a row actually
 * changed.
 */
package com.renrirex.xm.user.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.renrirex.xm.utils.AppUtils;

import java.io.File;

public class BWPortalContentProvider extends ContentProvider
{

    /**
     * Built from the package name at class load, so it differs per app package and has to match
     * the authority under which the provider is declared.
     */
    public static final String AUTHORITY = AppUtils.getAppPackageName() + ".provider";

    //user data
    public static final String PATH_USER_DATA = "USER_SESSION";
    public static final Uri USER_DATA_URI = Uri.parse("content://" + AUTHORITY + File.separator + PATH_USER_DATA);
    private static final int USER_DATA_URI_CODE = 0;

    public DBOpenHelper mDdbHelper;
    private SQLiteDatabase mDataBase;
    private Context mContext;

    private static final UriMatcher sUriMatcher;

    static
    {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, PATH_USER_DATA, USER_DATA_URI_CODE);
    }

    private String getTableName(Uri uri)
    {
        String tableName = null;
        switch (sUriMatcher.match(uri))
        {
            case USER_DATA_URI_CODE:
                tableName = PATH_USER_DATA;
                break;
            default:
                throw new IllegalArgumentException("UnSupport Uri : " + uri);
        }
        return tableName;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        String tableName = getTableName(uri);
        int result = mDataBase.delete(tableName, selection, selectionArgs);
        if (result > 0)
        {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    @Override
    public String getType(Uri uri)
    {

        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        String tableName = getTableName(uri);
        long result = mDataBase.insert(tableName, null, values);
        // SQLiteDatabase.insert returns -1 on error, so the row id is appended to the URI only on
        // success; on failure the caller gets null and no change is signalled.
        if (result > -1)
        {
            mContext.getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, result);
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean onCreate()
    {
        mContext = getContext();
        mDdbHelper = new DBOpenHelper(mContext);
        mDataBase = mDdbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String tableName = getTableName(uri);
        return mDataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        String tableName = getTableName(uri);
        int result = mDataBase.update(tableName, values, selection, selectionArgs);
        if (result > 0)
        {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }
}
