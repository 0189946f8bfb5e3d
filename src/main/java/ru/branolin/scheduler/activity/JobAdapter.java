/*
 * Binds the list of job records to cards in the main RecyclerView, keeping each card's JobRecord
 * as a tag on its views. The adapter is also each card's click listener and opens a JobInfoDialog
 * for the tapped job, while updateJob and removeJob let other screens refresh or drop a card by
 * job id. The list is shared with MainActivity, which appends new jobs to it directly.
 */
package ru.branolin.scheduler.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.branolin.scheduler.JobManager;
import ru.branolin.scheduler.R;
import ru.branolin.scheduler.dialogs.JobInfoDialog;
import ru.branolin.scheduler.job.JobRecord;

public final class JobAdapter extends RecyclerView.Adapter<JobViewHolder> implements View.OnClickListener{

    List<JobRecord> jobs;
    RecyclerView recyclerView;

    JobAdapter(List<JobRecord> jobs,RecyclerView recyclerView){
        this.jobs=jobs;
        this.recyclerView=recyclerView;
    }

    @Override
    public final int getItemCount() {
        return jobs.size();
    }

    @Override
    public final JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_card_item, parent, false);
        v.setOnClickListener(this);
        return new JobViewHolder(this,v);
    }

    @Override
    public final void onBindViewHolder(JobViewHolder holder, int position) {
        holder.nameText.setText(jobs.get(position).getName());
        holder.cronText.setText(jobs.get(position).getCronExpression());
        holder.root.setTag(jobs.get(position));
        // The old listener is detached before setChecked; otherwise setting a recycled box would
        // fire JobCheckListener and save and schedule a change the user never made.
        holder.enabledCheckBox.setOnCheckedChangeListener(null);
        holder.enabledCheckBox.setChecked(jobs.get(position).isEnabled());
        holder.enabledCheckBox.setTag(jobs.get(position));
        holder.enabledCheckBox.setOnCheckedChangeListener(new JobCheckListener(this));
    }

    /**
     * Linear scan by job id; returns -1 when no job matches, which makes updateJob and removeJob
     * do nothing.
     */
    private int indexOfJob(String id){
        int position=-1;
        for(JobRecord job : jobs){
            if(job.getJobId().equals(id)){
                position=jobs.indexOf(job);
                break;
            }
        }
        return position;
    }

    public final void updateJob(String id){
        int position = indexOfJob(id);
        if(position!=-1){
            // The entry is replaced with whatever JobManager.findJob returns for the id, so edits
            // saved by another screen reach the card.
            jobs.set(position, JobManager.getInstance(MainActivity.getInstance()).findJob(id));
            notifyItemChanged(position);
        }

    }

    public final void removeJob(String id){
        int position = indexOfJob(id);
        if(position!=-1){
            jobs.remove(position);
            notifyItemRemoved(position);
        }

    }

    public final void onClick(View v) {
        // The tapped view is a card root, so its holder's root tag holds the job set in
        // onBindViewHolder; any failure is shown as a toast.
        JobViewHolder holder = (JobViewHolder)recyclerView.getChildViewHolder(v);
        try {
            final JobRecord job = (JobRecord) holder.root.getTag();
            JobInfoDialog dialog = new JobInfoDialog(MainActivity.getInstance(), job);
            dialog.setJobListener(new JobActionsListener(this, v));
            dialog.show();
        }catch (Exception e){
            MainActivity.getInstance().showToast(e.getMessage());
            e.printStackTrace();
        }
    }

}
