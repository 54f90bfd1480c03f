package com.wellalio.colorpicker.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper{
    private final String DB_NAME = "color_list.db";
    private final String NAME_TABLE = "COLOR_LIST";
    private Context mContext;
    private File file_db;
    private SQLiteDatabase db_colors;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // The file path comes from DB_NAME, not from the name given to the constructor.
        file_db = context.getDatabasePath(DB_NAME);
        mContext = context;
    }

    // Copies the bundled color database from the assets over the local database file.
    private void copyDatabase(){
        try (InputStream db_is = mContext.getResources().getAssets().open(DB_NAME);
             OutputStream db_os = new FileOutputStream(file_db)) {
            byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = db_is.read(buffer))>0){
                db_os.write(buffer, 0, size);
            }

            db_os.flush();
        }
        catch (Exception e){
            // The query would otherwise read an empty or half-written file.
            throw new SQLException("Could not copy " + DB_NAME, e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public boolean openDataBase() throws SQLException {
        // This opens the file directly, so onCreate and onUpgrade never run for it.
        db_colors = SQLiteDatabase.openDatabase(file_db.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        if (db_colors != null){
            return true;
        }
        return false;
    }

    @Override
    public synchronized void close() {
        // The directly opened handle is separate from the helper's own, so it is closed first.
        if (db_colors != null){
            db_colors.close();
        }
        super.close();
    }

    public ArrayList<String> getColors(){
        ArrayList<String> colors = new ArrayList<String>();
        String color = "";
        // The asset is copied over the local file on every call, so the query always reads the
        // bundled data. A handle from an earlier call is closed first.
        close();
        copyDatabase();
        openDataBase();
        Cursor cursor = db_colors.rawQuery("SELECT * FROM COLOR_LIST", null);
        if (cursor.moveToFirst()){
            do {
                color = cursor.getString(1);
                // Each entry is column 1, a comma, then column 2 as six lowercase hex digits, e.g.
                // 16711680 gives "...,ff0000" and 255 gives "...,0000ff".
                color = color+","+String.format("%06x", cursor.getInt(2));
                colors.add(color);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return colors;
    }
}
