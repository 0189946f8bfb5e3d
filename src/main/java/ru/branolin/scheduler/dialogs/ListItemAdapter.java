/*
 * ArrayAdapter of ListItem rows that renders each row as a list_item_default view whose text view
 * shows the row's key-0 value.
 */
package ru.branolin.scheduler.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.branolin.scheduler.R;

public final class ListItemAdapter extends ArrayAdapter {
    private final List items = new ArrayList();
    private int selectedPosition = -1;

    public ListItemAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Every item must be a ListItem with a String under key 0, or these casts throw
        // ClassCastException.
        ListItem item = (ListItem) getItem(position);
        Map values = item.values;
        // A new row view is inflated on every call with no parent.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.list_item_default, null);

        TextView text = (TextView) view.findViewById(R.id.textView);
        text.setText((String) values.get(0));

        return view;
    }

}
