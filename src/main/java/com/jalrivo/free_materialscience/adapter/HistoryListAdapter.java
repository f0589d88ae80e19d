/*
 * Shows NamedValue items as rows of a label and a checkbox, and writes each checkbox tap back to
 * that item's selected field. Rows are reused through a holder kept in the row's tag. The
 * checkbox's tag points at the item bound at that moment, so the single listener on each row
 * updates the right item.
 */
package com.jalrivo.free_materialscience.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.model.NamedValue;

import java.util.ArrayList;

public class HistoryListAdapter extends ArrayAdapter<NamedValue> {
    Context context;
    /**
     * The constructor copies the given items into this list, and getView reads its rows from this
     * copy.
     */
    public ArrayList<NamedValue> items = new ArrayList<NamedValue>();

    public HistoryListAdapter(Context context, ArrayList<NamedValue> items) {
        super(context, R.layout.history_list_row_item, items);
        this.items.addAll(items);
        this.context = context;
    }
    final class HistoryRowHolder {
        TextView label;
        CheckBox checkBox;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryRowHolder holder = null;
        NamedValue item = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert layoutInflater != null;
            convertView = layoutInflater.inflate(R.layout.history_list_row_item, null);

            holder = new HistoryRowHolder();
            holder.label =  convertView.findViewById(R.id.history_heading_text);
            holder.checkBox =  convertView.findViewById(R.id.history_check_box);

            convertView.setTag(holder);

            // Attached once, when the row is inflated; it reads the item from the checkbox's tag
            // at tap time instead of capturing one.
            holder.checkBox.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    NamedValue item = (NamedValue) cb.getTag();
                    item.selected = cb.isChecked();
                }
            });
        }
        else {
            holder = (HistoryRowHolder) convertView.getTag();
        }

        item = items.get(position);
        holder.label.setText(item.value);
        // setChecked does not fire the click listener, so rebinding a row leaves the item's
        // selected value as it was.
        holder.checkBox.setChecked(item.selected);
        holder.checkBox.setTag(item);

        return convertView;

    }




}
