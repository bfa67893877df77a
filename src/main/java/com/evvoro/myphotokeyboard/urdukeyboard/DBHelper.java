/*
 * Keeps texts in a SQLite table, history, whose autoincrement id orders them. Callers must call
 * openDataBase before InsertHistory or getHistory, since both use the db field it sets;
 * HistoryActivity opens, reads and then closes it.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)");
    }

    /**
     * Empty because the database is at version 1; raising the version in the constructor would run
     * this and leave the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() {
        db = getWritableDatabase();
    }

    public void InsertHistory(String text) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        db.insert("history", null, values);
    }

    // saved texts, newest first
    public ArrayList<String> getHistory() {
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = db.query("history", new String[]{"text"}, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
