/*
 * Opens the SQLite file devicetable.db at schema version 4 and defines its two tables,
 * devicesummary and alerts. Subclasses only pass a Context, so every helper opens the same file
 * and applies the same create and upgrade steps. A fresh install runs onCreate, which already
 * includes text3, so onUpgrade runs only for files created at versions 1 to 3.
 */
package com.tellaza.defa.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DeviceDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion.
     */
    private static final int VERSION = 4;


    public DeviceDatabaseHelper(Context context)
    {
        super( context, "devicetable.db", null, VERSION );
    }


    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL( "CREATE TABLE IF NOT EXISTS devicesummary(_id integer primary key autoincrement, objectid text not null, type INTEGER not null,text1 text,text2 text,icon INTEGER,text3 TEXT);" );
        db.execSQL( "CREATE TABLE IF NOT EXISTS alerts(_id integer primary key autoincrement, object_type text not null, object_id text not null, kind text,text1 text,text2 text,isread INTEGER,alarm_serverity INTEGER,timestamp INTEGER);" );
    }


    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // A file at version 1 or 2 gets both steps in order, first this icon update and then the
        // text3 column.
        if ( oldVersion == 1 || oldVersion == 2 )
        {
            db.execSQL( "UPDATE devicesummary SET icon=2 WHERE type=1" );
        }

        if ( oldVersion == 1 || oldVersion == 2 || oldVersion == 3 )
        {
            // The text3 column is added in version 4.
            db.execSQL( "ALTER TABLE devicesummary ADD COLUMN text3 TEXT" );
        }
    }
}
