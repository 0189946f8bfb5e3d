/*
 * Shows the form for creating a scheduled job and saves it through JobManager. onCreate binds the
 * views and routes clicks and radio changes back to this activity; the menu's add item runs
 * validateInput, builds a JobRecord from the fields, inserts it, and returns the new id to the
 * caller as a result. Buttons open dialogs that check the cron expression, pick a file into the
 * command field, or explain the command and cron syntax. EditJobActivity reuses the same fields
 * and validation, so onCreate must bind every protected field before a subclass touches it.
 */
package ru.branolin.scheduler.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.ParseException;

import ru.branolin.scheduler.CronExpression;
import ru.branolin.scheduler.JobManager;
import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;
import ru.branolin.scheduler.dialogs.CommandInfoDialog;
import ru.branolin.scheduler.dialogs.CronInfoDialog;
import ru.branolin.scheduler.dialogs.FileChooserDialog;
import ru.branolin.scheduler.dialogs.MessageDialog;
import ru.branolin.scheduler.job.JobRecord;
import ru.branolin.scheduler.job.JobType;

public class AddJobActivity extends android.support.v7.app.AppCompatActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{

    /**
     * Protected views are filled in by EditJobActivity after super.onCreate binds them.
     */
    protected TextView cronExpressionText;
    protected TextView cmdText;
    protected RadioGroup jobTypeGroup;
    protected EditText jobNameEdit;
    protected CheckBox addToLogBox;
    protected CheckBox saveOutputBox;
    protected CheckBox useRootBox;
    private Button checkCronButton;
    private Button chooseFileButton;
    private Button consoleInfoButton;
    private Button cronInfoButton;
    private TextInputLayout cronInputLayout;
    private TextInputLayout cmdInputLayout;
    private TextInputLayout nameInputLayout;

    /**
     * Acts only when the layout has exactly two children.
     */
    private static void hideError(TextInputLayout layout)
    {
        if (layout.getChildCount() == 2)
            layout.getChildAt(1).setVisibility(View.GONE);
    }

    /**
     * The same two-children check as hideError keeps both in step.
     */
    private static void showError(TextInputLayout layout, String error)
    {
        if (layout.getChildCount() == 2)
            layout.getChildAt(1).setVisibility(View.VISIBLE);
        // setError runs even when the visibility step is skipped, so the message is still set on
        // layouts of other shapes.
        layout.setError(error);
    }

    /**
     * Clears old cron and command errors first, so a corrected field loses its message on the next
     * attempt. At most one error is shown per call: an empty or unparsable cron expression stops
     * before the command is checked. For example, cron "" with command "" shows only the
     * empty-cron error and returns false, while a valid cron with command "" under CMDLINE shows
     * the empty-command error.
     */
    public final boolean validateInput(String cronExpression, String command, JobType jobType)
    {
        hideError(this.cronInputLayout);
        hideError(this.cmdInputLayout);
        boolean flag;
        if (cronExpression.equals(""))
        {
            showError(this.cronInputLayout, StringResources.getString(R.string.cronExpressionEmptyError));
            flag = false;
        }
        else
            try
            {
                // Parsing the expression is the validation
                new CronExpression(cronExpression);
                // Only CMDLINE jobs need a command, and this check runs only after parsing
                // succeeds.
                if ((jobType == JobType.CMDLINE) && (command.equals("")))
                {
                    showError(this.cmdInputLayout, StringResources.getString(R.string.cmdEmptyError));
                    flag = false;
                }
                else
                {
                    flag = true;
                }
            }
            catch (ParseException e)
            {
                // The parser's message follows the localized prefix, so the user sees the parser's
                // reason.
                showError(cronInputLayout, StringResources.getString(R.string.errorParsingCronExpression) + ": " + e.getMessage());
                e.printStackTrace();
                flag = false;
            }
        return flag;
    }

    /**
     * Both the matching case and the default yield CMDLINE, so any checked id, including none at
     * all, gives CMDLINE.
     */
    public final JobType getJobType()
    {
        JobType jobType;

        switch (this.jobTypeGroup.getCheckedRadioButtonId())
        {
            case R.id.execCMDRadioBtn:
                jobType = JobType.CMDLINE;
                break;
            default:
                jobType = JobType.CMDLINE;
        }
        return jobType;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Only ever makes the command widgets visible; any other id leaves them as they are, so
        // nothing here hides them again.
        switch (checkedId)
        {
            case R.id.execCMDRadioBtn:
                this.cmdText.setVisibility(View.VISIBLE);
                this.chooseFileButton.setVisibility(View.VISIBLE);
                this.consoleInfoButton.setVisibility(View.VISIBLE);
                this.useRootBox.setVisibility(View.VISIBLE);
                this.saveOutputBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses separate if checks that compare the view with each bound button by identity, so a view
     * that matches none does nothing.
     */
    @Override
    public void onClick(View view)
    {
        if (view == this.checkCronButton)
        {
            // The same dismiss listener serves both the success dialog and the parse-error dialog.
            DismissListener checkCronListener = new DismissListener(this);
            try
            {
                CronExpression cronExpression = new CronExpression(this.cronExpressionText.getText().toString());
                MessageDialog msgDialog = new MessageDialog(this);

                msgDialog.setMessage(cronExpression.getDescription().replace("\n", "<br>"));
                msgDialog.setPositiveText(StringResources.getString(R.string.okBtn));
                msgDialog.setTitle(StringResources.getString(R.string.notice));
                msgDialog.setListener(checkCronListener);
                msgDialog.show();
            }
            catch (ParseException e)
            {
                MessageDialog msgDialog = new MessageDialog(this);
                // On a bad expression the dialog shows the parser's message instead of a
                // description.
                msgDialog.setMessage(e.getMessage());
                msgDialog.setPositiveText(StringResources.getString(R.string.okBtn));
                msgDialog.setTitle(StringResources.getString(R.string.notice));
                msgDialog.setListener(checkCronListener);
                msgDialog.show();
                e.printStackTrace();
            }
        }
        if (view == this.chooseFileButton)
        {
            FileChooserDialog fileChooserDialog = new FileChooserDialog(this);
            if (this.cmdText.getText().toString() != null)
                fileChooserDialog.setInitialPath(this.cmdText.getText().toString());
            fileChooserDialog.setFileSelectionListener(new AddJobFileListener(this));
            fileChooserDialog.show();
        }
        if (view == this.consoleInfoButton)
        {
            CommandInfoDialog commandInfoDialog = new CommandInfoDialog(this);
            commandInfoDialog.setListener(new ConsoleInfoListener(this));
            commandInfoDialog.show();

        }
        if (view == this.cronInfoButton)
        {
            CronInfoDialog cronInfoDialog = new CronInfoDialog(this);
            cronInfoDialog.setListener(new CronInfoListener(this));
            cronInfoDialog.show();
        }
    }

    /**
     * Binds every view and registers this activity as listener; the command widgets' starting
     * visibility comes from the layout, since onCheckedChanged runs only on a later change.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_job);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.checkCronButton = (Button)findViewById(R.id.checkCronExpressionBtn);
        this.checkCronButton.setOnClickListener(this);
        this.cronExpressionText = ((TextView)findViewById(R.id.cronExpressionTxt));
        this.jobNameEdit = ((EditText)findViewById(R.id.cronName));
        this.jobTypeGroup = ((RadioGroup)findViewById(R.id.jobTypeRadioGroup));
        this.jobTypeGroup.setOnCheckedChangeListener(this);
        this.cmdText = ((TextView)findViewById(R.id.cmdTxt));
        this.chooseFileButton = ((Button)findViewById(R.id.chooseFileBtn));
        this.chooseFileButton.setOnClickListener(this);
        this.consoleInfoButton = ((Button)findViewById(R.id.infoConsoleCMDBtn));
        this.consoleInfoButton.setOnClickListener(this);
        this.cronInfoButton = ((Button)findViewById(R.id.infoCronExpressionBtn));
        this.cronInfoButton.setOnClickListener(this);
        this.useRootBox = ((CheckBox)findViewById(R.id.useRootCheckBox));
        this.addToLogBox = ((CheckBox)findViewById(R.id.addToLogCheckBox));
        this.saveOutputBox = ((CheckBox)findViewById(R.id.saveOutputToLogCheckBox));
        this.cmdInputLayout = ((TextInputLayout)findViewById(R.id.inputLayoutCMDTxt));
        this.cronInputLayout = ((TextInputLayout)findViewById(R.id.inputLayoutCronExpression));
        this.nameInputLayout = ((TextInputLayout)findViewById(R.id.inputLayoutCronName));
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.add_job, menu);
        return true;
    }

    /**
     * The add item returns true whether or not validation passes, so on invalid input the menu
     * event is consumed and the form stays open with its errors shown. Up navigation goes through
     * NavUtils; any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean flag = true;
        switch (item.getItemId())
        {
            default:
                flag = super.onOptionsItemSelected(item);
                break;
            case R.id.add:
                if (validateInput(this.cronExpressionText.getText().toString(), this.cmdText.getText().toString(), getJobType()))
                {
                    String name = this.jobNameEdit.getText().toString();
                    // An empty name falls back to JobManager's app tag, so every saved job has a
                    // name.
                    if (name.equals(""))
                        name = JobManager.getInstance(getApplicationContext()).getAppTag();
                    JobRecord job = new JobRecord();

                    job.setName(name);
                    job.setCronExpression(this.cronExpressionText.getText().toString());
                    job.setCommand(this.cmdText.getText().toString());
                    job.setType(getJobType());
                    // New jobs are always saved disabled; the other flags come from the check
                    // boxes.
                    job.setEnabled(false);
                    job.setUseRoot(this.useRootBox.isChecked());
                    job.setAddToLog(this.addToLogBox.isChecked());
                    job.setSaveOutputToLog(this.saveOutputBox.isChecked());
                    JobManager scheduler = JobManager.getInstance(this);
                    // The long row id becomes a string so it can be compared with "-1" below and
                    // put as a string extra.
                    String jobid = String.valueOf(scheduler.insertJob(job));

                    // -1 from insertJob (duplicate or failed insert) gives RESULT_CANCELED.
                    // Anything else gives RESULT_OK, with the new id as the string extra "id".
                    if (!jobid.equalsIgnoreCase("-1"))
                    {
                        Intent intent = new Intent();
                        intent.putExtra("id", jobid);
                        setResult(RESULT_OK, intent);
                    }
                    else
                    {
                        setResult(RESULT_CANCELED, new Intent());
                    }
                    // Once input is valid the activity always closes, with one of the two results
                    // set.
                    finish();
                }
                break;
            case android.R.id.home:
                    NavUtils.navigateUpFromSameTask(this);
        }
        return flag;
    }
}
