/*
 * Renders ItemRequest rows with a coloured status dot, the car VIN and the event id. Taps on the
 * data area and on the delete area go to separate methods of the OnCallbackListener, which must be
 * set with setCallbackListener before rows are tapped. Each call inflates a fresh view rather than
 * reusing convertView.
 */
package com.sydalor.tehphoto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.items.ItemRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterItemRequest extends ArrayAdapter<ItemRequest> {

    private Context context;
    private ArrayList<ItemRequest> items;
    private OnCallbackListener listener;

    public AdapterItemRequest(Context context, ArrayList<ItemRequest> items) {
        super(context, R.layout.item_request, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_request, null);

        LinearLayout llData = itemView.findViewById(R.id.llData);
        llData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both areas pass the same position; the callback tells opening from deleting only
                // by which method is called.
                listener.onItemDataClick(position);
            }
        });

        LinearLayout llDelete = itemView.findViewById(R.id.llDelete);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemDeleteClick(position);
            }
        });

        // All three dots start hidden so that at most one is shown after the checks below. A
        // status matching none of the checks leaves every dot hidden and the status text as the
        // layout sets it.
        CircleImageView circleGreen = itemView.findViewById(R.id.circleGreen);
        circleGreen.setVisibility(View.GONE);

        CircleImageView circleYellow = itemView.findViewById(R.id.circleYellow);
        circleYellow.setVisibility(View.GONE);

        CircleImageView circleRed = itemView.findViewById(R.id.circleRed);
        circleRed.setVisibility(View.GONE);

        TextView tvStatus = itemView.findViewById(R.id.tvStatus);

        // An unsent request ("Неотправлена") with last_screen "2" gets the yellow dot and its own
        // status text. An unsent one at any other screen gets the red dot and "Незавершена"
        // (incomplete); for example last_screen "1" shows red. A sent one ("Отправлена") gets
        // green.
        if (items.get(position).requestStatus.equals("Неотправлена") && items.get(position).last_screen.equals("2")) {
            circleYellow.setVisibility(View.VISIBLE);
            tvStatus.setText(items.get(position).requestStatus);
        } else  if (items.get(position).requestStatus.equals("Неотправлена") && !items.get(position).last_screen.equals("2")) {
            circleRed.setVisibility(View.VISIBLE);
            tvStatus.setText("Незавершена");
        } else if (items.get(position).requestStatus.equals("Отправлена")) {
            circleGreen.setVisibility(View.VISIBLE);
            tvStatus.setText(items.get(position).requestStatus);
        }

        TextView tvCar = itemView.findViewById(R.id.tvCar);
        // The VIN and event id are set as given, with no check for the "false" marker.
        tvCar.setText(items.get(position).car_vin);

        TextView tvRequestNumber = itemView.findViewById(R.id.tvRequestNumber);
        tvRequestNumber.setText(items.get(position).event_id);

        return itemView;
    }

    public void setCallbackListener(OnCallbackListener l) {
        listener = l;
    }

    public interface OnCallbackListener {
        public void onItemDataClick(int position);
        public void onItemDeleteClick(int position);
    }
}
