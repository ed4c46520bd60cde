/*
 * Renders ItemUser rows with last name, first name and a CM expert label that appears only for
 * users with stored credentials. Taps on the data area and on the delete area go to the two
 * methods of the OnCallbackListener. setCallbackListener must be called before any tap. Every call
 * inflates a new row view.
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
import com.sydalor.tehphoto.items.ItemUser;

import java.util.ArrayList;

public class AdapterItemUser extends ArrayAdapter<ItemUser> {

    private Context context;
    private ArrayList<ItemUser> items;
    private OnCallbackListener listener;

    public AdapterItemUser(Context context, ArrayList<ItemUser> items) {
        super(context, R.layout.item_user, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_user, null);

        LinearLayout llData = itemView.findViewById(R.id.llData);
        llData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        TextView tvLastname = itemView.findViewById(R.id.tvLastname);
        tvLastname.setText(items.get(position).lastName);

        TextView tvName = itemView.findViewById(R.id.tvName);
        tvName.setText(items.get(position).name);

        TextView tvCMExpert = itemView.findViewById(R.id.tvCMExpert);
        // The label starts hidden and is shown only when cmeLogin and cmePassword both differ from
        // "false", the same marker Function.getStringResource returns for a missing key. A user
        // with a login but password "false" gets no label.
        tvCMExpert.setVisibility(View.GONE);

        if(!items.get(position).cmeLogin.equals("false") && !items.get(position).cmePassword.equals("false"))
            tvCMExpert.setVisibility(View.VISIBLE);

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
