/*
 * Shows plain strings, one per row in item_list_view_click, and forwards row taps by position to
 * the OnCallbackListener. setCallbackListener must be called before the first tap.
 */
package com.sydalor.tehphoto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydalor.tehphoto.R;

import java.util.ArrayList;

public class AdapterItemListView extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> items;
    private OnCallbackListener listener;

    public AdapterItemListView(Context context, ArrayList<String> items) {
        super(context, R.layout.item_list_view_click, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Unlike the other adapters, recycled row views are reused here; only a missing one is
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_view_click, null);
        }

        // The listener is replaced on every bind, because a recycled view would otherwise still
        // report the position it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickEvent(position);
            }
        });

        TextView tvListView = convertView.findViewById(R.id.tvListView);
        tvListView.setText(items.get(position));

        return convertView;
    }

    public void setCallbackListener(OnCallbackListener l) {
        listener = l;
    }

    public interface OnCallbackListener {
        public void onItemClickEvent(int position);
    }
}
