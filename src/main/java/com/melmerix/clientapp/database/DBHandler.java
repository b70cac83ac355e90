/*
 * Keeps Model rows in a one-table SQLite database named after the app package, with an
 * autoincrement ID and a single text column. Each method opens the writable database, runs one
 * statement or query, and closes it before returning, so no handle is held between calls.
 */
package com.melmerix.clientapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melmerix.clientapp.model.Model;

import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "TableName";
    private static final String ID = "ID";


    // Table Columns
    private static final String COLUMN_ONE = "ColumnOne";


    public DBHandler(Context context) {
        // The file name is the package name plus .db; raising DATABASE_VERSION makes the next open
        // run onUpgrade.
        super(context, context.getPackageName() + ".db", null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_ONE + " TEXT" +
                ")";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating means every stored row is lost on an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addRow(Model model) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ONE, model.getName());

        // The ID returned by insert is not read, so the model keeps its old ID; reload through
        // getRows to see the new one.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public void updateRow(Model model) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ONE, model.getName());

        // Matches on the model's ID; a null ID becomes the text null, matches no row and leaves
        // the table unchanged.
        db.update(TABLE_NAME, values, ID + " = ?", new String[]{String.valueOf(model.getID())});
        db.close();
    }

    public void deleteRow(Model model) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, ID + " = ?", new String[]{String.valueOf(model.getID())});
        db.close();
    }

    public ArrayList<Model> getRows() {
        ArrayList<Model> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // ORDER BY ID DESC returns the newest insert first.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + ID + " DESC", new String[]{});

        if (cursor.moveToFirst()) {
            do {
                Model model = new Model();
                // Indexes 0 and 1 follow the column order in onCreate because SELECT * returns
                // every column; an empty table skips the loop and yields an empty list.
                model.setID(cursor.getInt(0));
                model.setName(cursor.getString(1));
                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    public void deleteTableRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table, and AUTOINCREMENT does not
        // hand out the old IDs again.
        db.delete(TABLE_NAME, null, null);
        db.close();
    }
}
