/*
 * Shows each NotificationItem as a two-line row, with the message on the first line and "event -
 * date" on the second.
 */
package info.rsr.avrs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.rsr.avrs.model.NotificationItem;

import java.util.List;

public class NotificationsAdapter extends ArrayAdapter<NotificationItem> {

    public NotificationsAdapter(Context context, List<NotificationItem> items) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and puts the item's toString into text1,
        // which the next lines overwrite.
        View row = super.getView(position, convertView, parent);
        NotificationItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getMessage());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getEvent() + " - " + item.getDate());
        return row;
    }
}
