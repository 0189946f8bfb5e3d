package ru.branolin.scheduler.job;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes job rows. The constructor opens a writable database, so construction can touch
 * disk.
 */
public abstract class JobDao
{
    private JobDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public JobDao(Context paramContext)
    {
        this.dbHelper = new JobDatabaseHelper(paramContext);
        this.database = this.dbHelper.getWritableDatabase();
    }

    /**
     * Text form used for selection arguments and update values: true is "1", false is "0".
     */
    private static String toDbFlag(boolean paramBoolean)
    {
        return paramBoolean ? "1" : "0";
    }

    /**
     * Only 1 reads as true. Any other stored number, such as 2, reads as false.
     */
    private static boolean fromDbFlag(Long paramLong)
    {
        return paramLong.longValue() == 1L;
    }

    /**
     * Returns null when no row has this id. A stored type that is not a JobType name makes valueOf
     * throw IllegalArgumentException.
     */
    public final JobRecord findJob(String jobId)
    {
        Cursor localCursor = this.database.rawQuery("select * from job where id = ?", new String[] {jobId});
        Object localObject;
        if (localCursor.getCount() > 0)
        {
            localCursor.moveToFirst();
            localObject = new JobRecord();
            ((JobRecord)localObject).setAll(String.valueOf(localCursor.getInt(localCursor.getColumnIndex("id"))), localCursor.getString(localCursor.getColumnIndex("name")), localCursor.getString(localCursor.getColumnIndex("cron_expression")), localCursor.getString(localCursor.getColumnIndex("command_string")), JobType.valueOf(localCursor.getString(localCursor.getColumnIndex("type"))), fromDbFlag(Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("enabled")))), fromDbFlag(Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("use_root")))), fromDbFlag(Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("add_to_log")))), fromDbFlag(Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("save_output_to_log")))));
        }
        else
        {
            localObject = null;
        }
        localCursor.close();
        return (JobRecord)localObject;
    }

    // Returns -1 when an identical job already exists
    public final long insertJob(JobRecord job)
    {
        int i = 0;
        long l = 0L;
        // Every column except id must match for a row to count as a duplicate, so jobs differing
        // only in name are both stored.
        Cursor localCursor = this.database.rawQuery("select id from job where name = ? AND cron_expression = ? AND command_string = ? AND type = ? AND enabled = ? AND use_root = ? AND add_to_log = ? AND save_output_to_log = ?", new String[] { job.getName(), job.getCronExpression(), job.getCommand(), job.getType().toString(), toDbFlag(job.isEnabled()), toDbFlag(job.isUseRoot()), toDbFlag(job.isAddToLog()), toDbFlag(job.isSaveOutputToLog()) });
        if (localCursor.getCount() > 0) {
            i++;
        }
        localCursor.close();
        if (i == 0)
        {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("name", job.getName());
            localContentValues.put("cron_expression", job.getCronExpression());
            localContentValues.put("command_string", job.getCommand());
            localContentValues.put("type", job.getType().toString());
            localContentValues.put("enabled", Boolean.valueOf(job.isEnabled()));
            localContentValues.put("use_root", Boolean.valueOf(job.isUseRoot()));
            localContentValues.put("add_to_log", Boolean.valueOf(job.isAddToLog()));
            localContentValues.put("save_output_to_log", Boolean.valueOf(job.isSaveOutputToLog()));
            // insert also returns -1 on failure, so a caller cannot tell a failed insert from a
            // duplicate.
            l = this.database.insert("job", null, localContentValues);
        }
        else
        {
            l = -1L;
        }
        return l;
    }

    /**
     * Returns every row, unfiltered. On an empty table isAfterLast is true at once, so the result
     * is an empty list.
     */
    public final List listJobs()
    {
        ArrayList localArrayList = new ArrayList();
        Cursor localCursor = this.database.query("job", new String[] { "id", "name", "cron_expression", "command_string", "type", "enabled", "use_root", "add_to_log", "save_output_to_log" }, null, null, null, null, null);
        for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext())
        {
            JobRecord localJobDBObject = new JobRecord();
            localJobDBObject.setAll(String.valueOf(localCursor.getInt(localCursor.getColumnIndex("id"))), localCursor.getString(localCursor.getColumnIndex("name")), localCursor.getString(localCursor.getColumnIndex("cron_expression")), localCursor.getString(localCursor.getColumnIndex("command_string")), JobType.valueOf(localCursor.getString(localCursor.getColumnIndex("type"))), fromDbFlag(Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("enabled")))), fromDbFlag(Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("use_root")))), fromDbFlag(Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("add_to_log")))), fromDbFlag(Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("save_output_to_log")))));
            localArrayList.add(localJobDBObject);
        }
        localCursor.close();
        return localArrayList;
    }

    public final int getMaxId()
    {
        int i = 0;
        // An aggregate query yields exactly one row, so the loop body runs once.
        Cursor localCursor = this.database.rawQuery("SELECT MAX(id) AS max_id FROM job", null);
        int j = 0;
        if (localCursor.moveToFirst()) do
        {
            j = localCursor.getInt(0);
        } while (localCursor.moveToNext());
        localCursor.close();
        i = j;
        return i;
    }

    /**
     * Matches on id only. The other fields of job are ignored.
     */
    public final void deleteJob(JobRecord job)
    {
        this.database.delete("job", "id = ?", new String[] { job.getJobId() });
    }

    /**
     * Overwrites every column, so job must be fully populated. Returns the number of rows changed,
     * which is 0 when the id no longer exists.
     */
    public final int updateJob(JobRecord job)
    {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("name", job.getName());
        localContentValues.put("cron_expression", job.getCronExpression());
        localContentValues.put("command_string", job.getCommand());
        localContentValues.put("type", job.getType().toString());
        localContentValues.put("enabled", toDbFlag(job.isEnabled()));
        localContentValues.put("use_root", toDbFlag(job.isUseRoot()));
        localContentValues.put("add_to_log", toDbFlag(job.isAddToLog()));
        localContentValues.put("save_output_to_log", toDbFlag(job.isSaveOutputToLog()));
        return this.database.update("job", localContentValues, "id = ?", new String[] { job.getJobId() });
    }
}
