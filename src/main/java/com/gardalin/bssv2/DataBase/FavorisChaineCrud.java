/*
 * Keeps favourite live channels in a SQLite table that is toggled per stream_id. GererFavoris adds
 * a snapshot of a channel, including its Base64 Icone, or removes it if it is already present.
 * TestFavoris lets the channel adapter ask whether a channel is marked. getFavoris returns every
 * stored row, and DeleteFavorisChaine empties the table.
 */
package com.gardalin.bssv2.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardalin.bssv2.Entities.ListeChaine;

public class FavorisChaineCrud extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "ChaineFavoris";

    private static final String COL1 = "num";
    private static final String COL2 = "name";
    private static final String COL3 = "stream_id";
    private static final String COL4 = "stream_icon";
    private static final String COL5 = "category_id";
    private static final String COL6 = "Icone";
    Context ThisContext;

    public FavorisChaineCrud(Context context) {
        // The database file is named after the table, ChaineFavoris, at version 1; each helper in
        // this package uses its own file named after its table.
        super(context, TABLE_NAME, null, 1);
        ThisContext = context;
    }

    public void DeleteFavorisChaine() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME ;
        db.execSQL(query);
    }

    /**
     * Works as a toggle: with no row for the stream_id it inserts one and returns true; otherwise
     * it deletes every row with that stream_id and returns false. Calling it twice on stream 42
     * inserts and then deletes.
     */
    public boolean GererFavoris(ListeChaine listeChaine) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "select * FROM " + TABLE_NAME +" WHERE stream_id = "+listeChaine.getStream_id();
        Cursor Data = db.rawQuery(query, null);

        if (Data.getCount() == 0){
            Data.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL1,listeChaine.getNumChaine());
            contentValues.put(COL2,listeChaine.getName());
            contentValues.put(COL3,listeChaine.getStream_id());
            contentValues.put(COL4,listeChaine.getStream_icon());
            contentValues.put(COL5,listeChaine.getCategory_id());
            contentValues.put(COL6,listeChaine.getIcone());
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }else {
            Data.close();
            String query2 = "DELETE FROM " + TABLE_NAME +" WHERE stream_id = "+listeChaine.getStream_id();
            db.execSQL(query2);
            return false;
        }
    }

    /**
     * Returns an open cursor over rows with the channel's stream_id; the caller reads getCount and
     * must close the cursor.
     */
    public Cursor TestFavoris(ListeChaine listeChaine) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "select * FROM " + TABLE_NAME +" WHERE stream_id = "+listeChaine.getStream_id();
        Cursor Data = db.rawQuery(query, null);
        return Data;
    }

    public Cursor getFavoris() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "SELECT * FROM " + TABLE_NAME;
        Cursor Data = db.rawQuery(query, null);
        return Data;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE " + TABLE_NAME + " (id INTEGER  PRIMARY KEY AUTOINCREMENT ," + COL1 + " INTEGER, " + COL2 + " TEXT, "
                + COL3 + " INTEGER, " + COL4 + " TEXT, " + COL5 + " INTEGER, " + COL6 + " VARCHAR(2000))";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change drops the table, so stored favourites are lost before onCreate
        // rebuilds it empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
