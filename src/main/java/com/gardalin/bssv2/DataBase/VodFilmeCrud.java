/*
 * Caches the film list in SQLite, in a table whose columns match the favourite-film table one for
 * one. Films are inserted with the icon, container extension and Url already known. They are read
 * back all at once, by category or by a name substring, and removed by number or all together.
 */
package com.gardalin.bssv2.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gardalin.bssv2.Entities.ListeVOD;

public class VodFilmeCrud extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "VodListe";

    private static final String COL1 = "num";
    private static final String COL2 = "name";
    private static final String COL3 = "stream_id";
    private static final String COL4 = "stream_icon";
    private static final String COL5 = "category_id";
    private static final String COL6 = "Icone";
    private static final String COL7 = "container_extension";
    private static final String COL8 = "Url";
    Context ThisContext;

    /**
     * The database file and the table are both named VodListe, at version 1.
     */
    public VodFilmeCrud(Context context) {
        super(context, TABLE_NAME, null, 1);
        ThisContext = context;
    }

    public void DeleteVod() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME ;
        db.execSQL(query);
    }

    /**
     * Unlike the channel search, this one is not limited to a category: nom "war" becomes "%war%"
     * and matches any film name containing it, ignoring ASCII case.
     */
    public Cursor GetParNom(String nom) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "SELECT * FROM " + TABLE_NAME + " where name like ? ";
        Cursor Data = db.rawQuery(query, new String[]{"%" + nom + "%"});
        return Data;
    }


    /**
     * Unlike ListeChaineCrud.addData, this stores Icone, container extension and Url at insert
     * time. It returns false when insert reports -1, and when an exception is thrown, which is
     * logged.
     */
    public boolean addData(ListeVOD listeVOD) {
        try{
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COL1, listeVOD.getNumChaine());
            values.put(COL2, listeVOD.getName());
            values.put(COL3, listeVOD.getStream_id());
            values.put(COL4, listeVOD.getStream_icon());
            values.put(COL5, listeVOD.getCategory_id());
            values.put(COL6, listeVOD.getIcone());
            values.put(COL7, listeVOD.getContainer_extension());
            values.put(COL8, listeVOD.getUrl());
            long result = sqLiteDatabase.insert(TABLE_NAME, null, values);
            //insert retourne -1 en cas d'echec
            if (result == -1) {
                return false;
            } else {
                return true; } }
        catch (Exception e){
            Log.e("ExceptionAddData",e.toString());
        }

        return false;
    }

    /**
     * Rows are matched on num, so every film with that number is removed.
     */
    public void deleteName(int num) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME + " WHERE num = '" + num + "'";
        db.execSQL(query);
    }

    /**
     * Returns an open cursor over every film; the caller must close it.
     */
    public Cursor getAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "SELECT * FROM " + TABLE_NAME;
        Cursor Data = db.rawQuery(query, null);
        return Data;
    }

    /**
     * category is quoted as text but still matches the INTEGER category_id, because SQLite
     * converts the literal to a number.
     */
    public Cursor getData(int category) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "SELECT * FROM " + TABLE_NAME + " WHERE category_id = '"+category+"'";
        Cursor Data = db.rawQuery(query, null);
        return Data;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order and types mirror the FavorisFilmeCrud table: num, name, stream_id,
        // stream_icon, category_id, Icone, container_extension, Url.
        String createTable = "CREATE TABLE " + TABLE_NAME + " (id INTEGER  PRIMARY KEY AUTOINCREMENT ," + COL1 + " INTEGER, " + COL2 + " TEXT, "
                + COL3 + " INTEGER, " + COL4 + " TEXT, " + COL5 + " INTEGER, " + COL6 + " VARCHAR(2000), " + COL7 + " TEXT, " + COL8 + " TEXT)";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change wipes the cached films before onCreate rebuilds an empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Values are passed as bound arguments in the order of the three ? marks, so the Base64 text
     * goes in as one value. Each row with that num and category_id is updated, and any error is
     * logged instead of thrown.
     */
    public void updateIcone(int num, String Icone, int category_id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "UPDATE " + TABLE_NAME + " SET Icone = ? WHERE num = ? and category_id = ?";
            db.execSQL(query, new Object[]{Icone, num, category_id});
        }catch (Exception e){
            Log.e("UpdateException",e.toString());}
    }
}
