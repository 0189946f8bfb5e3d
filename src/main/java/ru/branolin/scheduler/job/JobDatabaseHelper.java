/*
 * Creates the job table in the "scheduler" database at schema version 1; AUTOINCREMENT keeps ids
 * from being reused after deletes.
 */
package ru.branolin.scheduler.job;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class JobDatabaseHelper extends SQLiteOpenHelper
{
    public JobDatabaseHelper(Context context)
    {
        super(context, "scheduler", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table job (id integer primary key autoincrement, name TEXT not null, cron_expression TEXT not null, command_string TEXT not null, type TEXT not null, enabled BOOLEAN not null, use_root BOOLEAN not null,add_to_log BOOLEAN not null,save_output_to_log BOOLEAN not null);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Moving to a newer version drops the table, losing every stored job, before recreating it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS job");
        onCreate(db);
    }
}
