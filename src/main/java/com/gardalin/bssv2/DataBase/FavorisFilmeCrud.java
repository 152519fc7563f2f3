/*
 * Stores favourite films in a SQLite table keyed by stream_id, with the same toggle rule as the
 * live-channel favourites plus container_extension and Url columns. GererFavoris adds or removes a
 * film. getData tells VodListeAdapter whether a stream_id is stored, getAll returns every row, and
 * DeleteFavorisFilm empties the table.
 */
package com.gardalin.bssv2.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gardalin.bssv2.Entities.ListeVOD;

public class FavorisFilmeCrud extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "VodFavorisqd";
    private static final String COL1 = "num";
    private static final String COL2 = "name";
    private static final String COL3 = "stream_id";
    private static final String COL4 = "stream_icon";
    private static final String COL5 = "category_id";
    private static final String COL6 = "Icone";
    private static final String COL7 = "container_extension";
    private static final String COL8 = "Url";
    Context ThisContext;

    public FavorisFilmeCrud(Context context) {
        // The database file and the table share the name VodFavorisqd, at version 1.
        super(context, TABLE_NAME, null, 1);
        ThisContext = context;
    }

    public void DeleteFavorisFilm() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME ;
        db.execSQL(query);
    }

    /**
     * Returns true when the film was added and false when an existing entry for its stream_id was
     * removed; e.g. a first call on stream 7 inserts and returns true, and a second deletes and
     * returns false.
     */
    public boolean GererFavoris(ListeVOD listeVOD) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "select * FROM " + TABLE_NAME +" WHERE stream_id = "+listeVOD.getStream_id();
        Cursor Data = db.rawQuery(query, null);

        // Checking the count before inserting keeps at most one row per stream_id on this path; if
        // addData has left duplicates, the delete below removes them all.
        if (Data.getCount() == 0){
            Data.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL1,listeVOD.getNumChaine());
            contentValues.put(COL2,listeVOD.getName());
            contentValues.put(COL3,listeVOD.getStream_id());
            contentValues.put(COL4,listeVOD.getStream_icon());
            contentValues.put(COL5,listeVOD.getCategory_id());
            contentValues.put(COL6,listeVOD.getIcone());
            contentValues.put(COL7,listeVOD.getContainer_extension());
            contentValues.put(COL8,listeVOD.getUrl());
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }else {
            Data.close();
            String query2 = "DELETE FROM " + TABLE_NAME +" WHERE stream_id = "+listeVOD.getStream_id();
            db.execSQL(query2);
            return false;
        }
    }

    /**
     * Inserts without looking for an existing stream_id, unlike GererFavoris, so repeated calls
     * add duplicate rows. It returns false when insert reports -1, and when an exception is
     * thrown, which is logged.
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
     * The caller owns the returned cursor over all favourite films and must close it.
     */
    public Cursor getAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "SELECT * FROM " + TABLE_NAME;
        Cursor Data = db.rawQuery(query, null);
        return Data;
    }

    /**
     * Despite the name num, the value is compared with stream_id, which is what VodListeAdapter
     * passes. The quoted literal '7' still matches INTEGER 7 because SQLite applies the column's
     * numeric affinity to the text.
     */
    public Cursor getData(int num) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "SELECT * FROM " + TABLE_NAME + " WHERE stream_id = '"+num+"'";
        Cursor Data = db.rawQuery(query, null);
        return Data;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Icone is declared VARCHAR(2000), but SQLite does not enforce declared lengths, so longer
        // Base64 text is still stored.
        String createTable = "CREATE TABLE " + TABLE_NAME + " (id INTEGER  PRIMARY KEY AUTOINCREMENT ," + COL1 + " INTEGER, " + COL2 + " TEXT, "
                + COL3 + " INTEGER, " + COL4 + " TEXT, " + COL5 + " INTEGER, " + COL6 + " VARCHAR(2000), " + COL7 + " TEXT, " + COL8 + " TEXT)";
        db.execSQL(createTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Dropping the table on any version change discards stored favourites before the table is
        // rebuilt.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
