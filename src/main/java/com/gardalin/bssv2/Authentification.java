/*
 * SQLite helper whose database file and single table are both named "Authentification", holding
 * username and password rows under an autoincrement id. AddUser appends one row per call.
 */
package com.gardalin.bssv2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Authentification extends SQLiteOpenHelper{
    Context ThisContext;
    private static final String TABLE_NAME = "Authentification";
    private static final String COL1 = "Username";
    private static final String COL2 = "Password";
    public Authentification(Context context) {
        // Schema version is 1. Raising it triggers onUpgrade, which drops the table and every
        // stored row before recreating it.
        super(context, TABLE_NAME, null, 1);
        this.ThisContext = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db){
        String CreateTable = "CREATE TABLE " + TABLE_NAME + " (id INTEGER  PRIMARY KEY AUTOINCREMENT ," + COL1 +
                " VARCHAR(" + 200 + "), " + COL2 +
                " VARCHAR(" + 200 + "))";
        db.execSQL(CreateTable);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    public void AddUser(String Username, String Password){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL1, Username);
        contentValues.put(COL2, Password);
        // Nothing checks for uniqueness, so adding the same username twice stores two rows. The
        // result of insert is discarded.
        db.insert(TABLE_NAME, null, contentValues);
    }
}
