/*
 * Caches the live channel list in SQLite so that channels can be listed by category, searched by
 * name and given a stored icon. Rows are added one per channel without an icon.
 * ChaineListeAdapter's download task later fills Icone through updateIcone, keyed by channel
 * number and category. DeleteChaine empties the cache, and each query method returns an open
 * cursor that the caller must close.
 */
package com.gardalin.bssv2.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gardalin.bssv2.Entities.ListeChaine;

public class ListeChaineCrud extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "LiveChaine";

    private static final String COL1 = "num";
    private static final String COL2 = "name";
    private static final String COL3 = "stream_id";
    private static final String COL4 = "stream_icon";
    private static final String COL5 = "category_id";
    private static final String COL6 = "Icone";
    private static final String COL7 = "Favoris";
    Context ThisContext;

    public ListeChaineCrud(Context context) {
        super(context, TABLE_NAME, null, 1);
        ThisContext = context;
    }

    public void DeleteChaine() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME ;
        db.execSQL(query);
    }

    /**
     * Substring search limited to one category, with bound arguments: nom "sport" and category 3
     * become "%sport%" and "3"; SQLite LIKE ignores ASCII case, so "Sport" also matches.
     */
    public Cursor GetParNom(String nom, int category) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "SELECT * FROM " + TABLE_NAME + " where name like ? and category_id = ?";
        Cursor Data = db.rawQuery(query, new String[]{"%" + nom + "%", String.valueOf(category)});
        return Data;
    }

    /**
     * Icone is not set here and stays NULL until updateIcone runs, which is what makes the adapter
     * download it. It returns false when insert reports -1, and when an exception is thrown,
     * which is logged.
     */
    public boolean addData(ListeChaine chaine) {
        try{
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COL1, chaine.getNumChaine());
            values.put(COL2, chaine.getName());
            values.put(COL3, chaine.getStream_id());
            values.put(COL4, chaine.getStream_icon());
            values.put(COL5, chaine.getCategory_id());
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
     * Deletes by the num column, not by name, removing every row with that channel number across
     * all categories.
     */
    public void deleteName(int num) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME + " WHERE num = '" + num + "'";
        db.execSQL(query);
    }

    public Cursor getAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "SELECT * FROM " + TABLE_NAME;
        Cursor Data = db.rawQuery(query, null);
        return Data;
    }

    /**
     * The quoted category still matches the INTEGER column because SQLite converts the text
     * literal to a number.
     */
    public Cursor getData(int category) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query =  "SELECT * FROM " + TABLE_NAME + " WHERE category_id = '"+category+"'";
        Cursor Data = db.rawQuery(query, null);
        return Data;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the only key, so nothing stops two rows from having the same num and category_id.
        String createTable = "CREATE TABLE " + TABLE_NAME + " (id INTEGER  PRIMARY KEY AUTOINCREMENT ," + COL1 + " INTEGER, " + COL2 + " TEXT, "
                + COL3 + " INTEGER, " + COL4 + " TEXT, " + COL5 + " INTEGER, " + COL6 + " VARCHAR(2000))";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // A version change drops the cached channels and their icons; they have to be added again
        // afterwards.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Errors are logged, not thrown, so the caller sees no failure when the update does not
     * happen.
     */
    public void updateIcone(int num, String Icone, int category_id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "UPDATE " + TABLE_NAME + " SET Icone = '" + Icone + "' WHERE num = " + num + " and category_id = " + category_id;
            // Every row matching both num and category_id gets the icon, e.g. num 12 in category
            // 3.
            db.execSQL(query);
        }catch (Exception e){
            Log.e("UpdateException",e.toString());}
    }
}
