/*
 * Stores JobRecord objects in the SQLite job table created by JobDatabaseHelper, with find, list,
 * insert, update and delete by id. One writable database handle is opened in the constructor and
 * shared by every method. Rows become records by column name, with the integer id turned into a
 * string and the type text turned back into a JobType. The class is abstract, so it is used only
 * through subclasses.
 */
package ru.branolin.scheduler.job;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class JobDao
{
    private JobDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public JobDao(Context context)
    {
        this.dbHelper = new JobDatabaseHelper(context);
        this.database = this.dbHelper.getWritableDatabase();
    }

    /**
     * "1" and "0" strings serve both as where-arguments in insertJob's duplicate check and as
     * values in updateJob.
     */
    private static String toDbFlag(boolean flag)
    {
        return flag ? "1" : "0";
    }

    /**
     * Any stored value other than exactly 1 reads as false.
     */
    private static boolean fromDbFlag(long value)
    {
        return value == 1L;
    }

    /**
     * Returns null when no row has this id. A type string that is not a JobType constant makes
     * valueOf throw IllegalArgumentException.
     */
    public final JobRecord findJob(String jobId)
    {
        Cursor cursor = this.database.rawQuery("select * from job where id = ?", new String[] {jobId});
        JobRecord job;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            job = new JobRecord();
            job.setAll(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("cron_expression")), cursor.getString(cursor.getColumnIndex("command_string")), JobType.valueOf(cursor.getString(cursor.getColumnIndex("type"))), fromDbFlag(cursor.getLong(cursor.getColumnIndex("enabled"))), fromDbFlag(cursor.getLong(cursor.getColumnIndex("use_root"))), fromDbFlag(cursor.getLong(cursor.getColumnIndex("add_to_log"))), fromDbFlag(cursor.getLong(cursor.getColumnIndex("save_output_to_log"))));
        }
        else
        {
            job = null;
        }
        cursor.close();
        return job;
    }

    // Returns -1 when an identical job already exists
    public final long insertJob(JobRecord job)
    {
        int duplicates = 0;
        long id = 0L;
        Cursor cursor = this.database.rawQuery("select id from job where name = ? AND cron_expression = ? AND command_string = ? AND type = ? AND enabled = ? AND use_root = ? AND add_to_log = ? AND save_output_to_log = ?", new String[] { job.getName(), job.getCronExpression(), job.getCommand(), job.getType().toString(), toDbFlag(job.isEnabled()), toDbFlag(job.isUseRoot()), toDbFlag(job.isAddToLog()), toDbFlag(job.isSaveOutputToLog()) });
        if (cursor.getCount() > 0) {
            duplicates++;
        }
        cursor.close();
        if (duplicates == 0)
        {
            ContentValues values = new ContentValues();
            values.put("name", job.getName());
            values.put("cron_expression", job.getCronExpression());
            values.put("command_string", job.getCommand());
            values.put("type", job.getType().toString());
            values.put("enabled", job.isEnabled());
            values.put("use_root", job.isUseRoot());
            values.put("add_to_log", job.isAddToLog());
            values.put("save_output_to_log", job.isSaveOutputToLog());
            id = this.database.insert("job", null, values);
        }
        else
        {
            id = -1L;
        }
        return id;
    }

    /**
     * An empty table gives an empty list, since isAfterLast is true at once on an empty cursor. No
     * ordering is requested, so rows come in whatever order SQLite returns.
     */
    public final List<JobRecord> listJobs()
    {
        List<JobRecord> jobs = new ArrayList<>();
        Cursor cursor = this.database.query("job", new String[] { "id", "name", "cron_expression", "command_string", "type", "enabled", "use_root", "add_to_log", "save_output_to_log" }, null, null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            JobRecord job = new JobRecord();
            job.setAll(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("cron_expression")), cursor.getString(cursor.getColumnIndex("command_string")), JobType.valueOf(cursor.getString(cursor.getColumnIndex("type"))), fromDbFlag(cursor.getLong(cursor.getColumnIndex("enabled"))), fromDbFlag(cursor.getLong(cursor.getColumnIndex("use_root"))), fromDbFlag(cursor.getLong(cursor.getColumnIndex("add_to_log"))), fromDbFlag(cursor.getLong(cursor.getColumnIndex("save_output_to_log"))));
            jobs.add(job);
        }
        cursor.close();
        return jobs;
    }

    /**
     * The aggregate yields a single row, so the loop runs once; 0 is kept only if the cursor has
     * no row.
     */
    public final int getMaxId()
    {
        Cursor cursor = this.database.rawQuery("SELECT MAX(id) AS max_id FROM job", null);
        int maxId = 0;
        if (cursor.moveToFirst()) do
        {
            maxId = cursor.getInt(0);
        } while (cursor.moveToNext());
        cursor.close();
        return maxId;
    }

    /**
     * Only the record's id is used; other fields are ignored, and an id with no row deletes
     * nothing.
     */
    public final void deleteJob(JobRecord job)
    {
        this.database.delete("job", "id = ?", new String[] { job.getJobId() });
    }

    /**
     * Overwrites every column but id on the row matching the record's id and returns how many rows
     * changed, 0 when none matched.
     */
    public final int updateJob(JobRecord job)
    {
        ContentValues values = new ContentValues();
        values.put("name", job.getName());
        values.put("cron_expression", job.getCronExpression());
        values.put("command_string", job.getCommand());
        values.put("type", job.getType().toString());
        values.put("enabled", toDbFlag(job.isEnabled()));
        values.put("use_root", toDbFlag(job.isUseRoot()));
        values.put("add_to_log", toDbFlag(job.isAddToLog()));
        values.put("save_output_to_log", toDbFlag(job.isSaveOutputToLog()));
        return this.database.update("job", values, "id = ?", new String[] { job.getJobId() });
    }
}
