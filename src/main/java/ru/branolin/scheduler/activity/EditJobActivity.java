/*
 * Reuses the add-job form to edit one stored job: onCreate loads the record named by the string
 * extra "id" and fills the inherited fields, and the done item validates the form and writes the
 * changes back with updateJob.
 */
package ru.branolin.scheduler.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import ru.branolin.scheduler.JobManager;
import ru.branolin.scheduler.R;
import ru.branolin.scheduler.job.JobRecord;

public class EditJobActivity extends AddJobActivity
{
  private JobRecord job;

  /**
   * super.onCreate must run first because it binds the fields filled in here.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    String id = getIntent().getStringExtra("id");
    this.job = JobManager.getInstance(getApplicationContext()).findJob(id);
    this.jobNameEdit.setText(this.job.getName());
    this.cronExpressionText.setText(this.job.getCronExpression());
    this.cmdText.setText(this.job.getCommand());
    this.useRootBox.setChecked(this.job.isUseRoot());
    this.addToLogBox.setChecked(this.job.isAddToLog());
    this.saveOutputBox.setChecked(this.job.isSaveOutputToLog());
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.edit_job, menu);
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean flag = true;
    switch (item.getItemId())
    {
    // Other items, including up navigation, go to AddJobActivity's handler.
    default:
      flag = super.onOptionsItemSelected(item);
      break;
    case R.id.done:
      if (validateInput(this.cronExpressionText.getText().toString(), this.cmdText.getText().toString(), getJobType()))
      {
        String jobName = this.jobNameEdit.getText().toString();
        if (jobName.equals("")) {
          jobName = JobManager.getInstance(getApplicationContext()).getAppTag();
        }
        JobRecord jobRecord = new JobRecord();
        // Keeps the stored id and enabled flag, so editing never switches a job on or off;
        // everything else comes from the form.
        jobRecord.setAll(this.job.getJobId(), jobName, this.cronExpressionText.getText().toString(), this.cmdText.getText().toString(), getJobType(), this.job.isEnabled(), this.useRootBox.isChecked(), this.addToLogBox.isChecked(), this.saveOutputBox.isChecked());

        String jobId = this.job.getJobId();
        JobManager scheduler = JobManager.getInstance(getApplicationContext());
        int updated = scheduler.updateJob(jobRecord);

        // updateJob returns the number of rows changed, so 0 means no row had this id and the
        // caller gets RESULT_CANCELED.
        if (updated != 0)
        {
          Intent intent = new Intent();
          intent.putExtra("id", jobId);
          setResult(RESULT_OK, intent);
        }
        else
        {
          setResult(RESULT_CANCELED, new Intent());
        }
        finish();
      }
    }
    return flag;
  }
}
