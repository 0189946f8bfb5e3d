/*
 * Holds one job card's views, looked up once when the holder is created so JobAdapter can fill
 * them on each bind. The root view is the card item itself; its tag carries the bound JobRecord
 * that the click handler reads.
 */
package ru.branolin.scheduler.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.branolin.scheduler.R;

public final class JobViewHolder extends RecyclerView.ViewHolder{
    final JobAdapter adapter;

    View root;
    TextView nameText;
    TextView cronText;
    CheckBox enabledCheckBox;
    CardView cardView;

    JobViewHolder(JobAdapter adapter, View v) {
        super(v);
        this.adapter=adapter;
        root = v;
        cardView = (CardView) root.findViewById(R.id.cardView);
        nameText = (TextView) root.findViewById(R.id.cardName);
        cronText = (TextView) root.findViewById(R.id.cronExpression);
        enabledCheckBox= (CheckBox) root.findViewById(R.id.jobCheckBox);
    }
}
