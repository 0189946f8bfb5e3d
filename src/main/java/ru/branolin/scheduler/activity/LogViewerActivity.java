/*
 * Shows a log file's full text in an editable text field and offers to clear it. launch checks
 * that the file exists and starts the activity with the path in the "log_file_name" extra, which
 * onCreate reads and passes to loadLog. Clearing is confirmed through a snackbar whose action is
 * handled by ClearLogClickListener.
 */
package ru.branolin.scheduler.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;

public class LogViewerActivity extends android.support.v7.app.AppCompatActivity
{
    /**
     * Path received from launch through the intent extra.
     */
    String logFileName;

    /**
     * Reads the whole file and appends "\n" after every line, so non-empty text always ends in a
     * newline. Any failure, including a missing file, shows a long toast instead.
     */
    void loadLog(String fileName)
    {
        EditText logTextView = (EditText)findViewById(R.id.logText);
        BufferedReader fileReader = null;
        try
        {
            fileReader = new BufferedReader(new FileReader(fileName));
            StringBuffer sb = new StringBuffer();
            for (String line = fileReader.readLine(); line != null; line = fileReader.readLine())
                sb.append(line + "\n");
           // Closed here on success; the catch block closes it when a failure happens after
           // opening.
           fileReader.close();
            logTextView.setText(sb);
        }
        catch (Throwable t)
        {
            try
            {
                if (fileReader != null) fileReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            Toast.makeText(getApplicationContext(), "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public static void launch(MainActivity activity, String filename)
    {
        // A missing file never opens the viewer; the toast goes through MainActivity's shared
        // instance rather than the passed activity.
        if (new File(filename).exists())
        {
            Intent intent = new Intent(activity, LogViewerActivity.class);
            intent.putExtra("log_file_name", filename);
            activity.startActivity(intent);
        }
        else MainActivity.getInstance().showToast(StringResources.getString(R.string.logFileDoesNotExist));
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_view);
        // The extra key must match the one launch writes.
        this.logFileName = getIntent().getStringExtra("log_file_name");
        loadLog(this.logFileName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.view_log, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean flag = true;
        switch (item.getItemId())
        {
            default:
                flag = super.onOptionsItemSelected(item);
                break;
            // Nothing is cleared here: the log is only cleared if the user taps the snackbar's
            // action while it is shown.
            case R.id.clearLog:
                Snackbar snackbar = Snackbar.make(findViewById(R.id.scrollViewOfMySQLMonitorTextView), StringResources.getString(R.string.areYouSureToClearLog), Snackbar.LENGTH_LONG);
                snackbar.setAction(StringResources.getString(R.string.clearBtn), new ClearLogClickListener(this));
                // The action colour is read through MainActivity's instance resources.
                snackbar.setActionTextColor(MainActivity.getInstance().getResources().getColor(R.color.red));
                snackbar.show();
        }
        return flag;
    }
}
