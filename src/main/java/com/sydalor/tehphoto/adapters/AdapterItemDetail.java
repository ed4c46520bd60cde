/*
 * Binds a mixed list of ItemDetail rows to a ListView. Each row is either a tappable detail row
 * (type 0) or a section header (type 1). A detail row shows the name, a state text, a one-based
 * number and a photo count. Taps on it go to the OnCallback set by setOnCallbackListener, which
 * must be set before any detail row is tapped.
 */
package com.sydalor.tehphoto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.items.ItemDetail;

import java.util.ArrayList;

public class AdapterItemDetail extends ArrayAdapter<ItemDetail> {

    private Context context;
    private ArrayList<ItemDetail> items;
    private OnCallback listener;

    public AdapterItemDetail(Context context, ArrayList<ItemDetail> items) {
        super(context, R.layout.item_detail, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored: each call inflates the layout that matches this row's type, so a
        // header view is never bound as a detail row or the reverse.
        View itemView = null;
        TextView tvDetail;
        TextView tvState;
        TextView tvPhotoCount;
        TextView tvCount;

        if (items.get(position).type == 0) {

            itemView = LayoutInflater.from(context).inflate(R.layout.item_detail, null);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position counts header rows too, so the callback must index the same
                    // list that was given to this adapter.
                    listener.onItemClick(position);
                }
            });

            tvDetail = itemView.findViewById(R.id.tvDetil);
            tvState = itemView.findViewById(R.id.tvState);
            tvPhotoCount = itemView.findViewById(R.id.tvPhotoCount);
            tvCount = itemView.findViewById(R.id.tvCount);

            tvDetail.setText(items.get(position).nameDetail);

            // chooseValue uses the string "false" for no state, compared ignoring case. "false"
            // shows "Состояние отсутствует" (state absent), "true" shows "Да" (yes), and any other
            // text, such as "Царапина", is shown as it is.
            if (!items.get(position).chooseValue.equalsIgnoreCase("false")) {
                if (items.get(position).chooseValue.equalsIgnoreCase("true")) {
                    tvState.setText("Да");
                } else {
                    tvState.setText(items.get(position).chooseValue);
                }
            } else {
                tvState.setText("Состояние отсутствует");
            }
            // itemCount is zero-based, so a value of 0 is shown as "№ 1".
            tvCount.setText("№ " + (items.get(position).itemCount + 1));

            if (!items.get(position).chooseUri.equalsIgnoreCase("false")) {
                // chooseUri holds comma-separated photo URIs, so "u1,u2,u3" gives 3; the "false"
                // marker means no photos and shows 0.
                tvPhotoCount.setText("" + items.get(position).chooseUri.split(",").length);
            } else {
                tvPhotoCount.setText("0");
            }

        } else if (items.get(position).type == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_header, null);
            TextView tvTitleHeader = itemView.findViewById(R.id.tvTitleHeader);
            tvTitleHeader.setText(items.get(position).nameSection);

            // Section headers swallow clicks
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // The header is also disabled, on top of the empty listener, so it can never reach the
            // OnCallback.
            itemView.setEnabled(false);
        }

        return itemView;
    }

    public void setOnCallbackListener(OnCallback l) {
        listener = l;
    }

    public interface OnCallback {
        public void onItemClick(int position);
    }
}
