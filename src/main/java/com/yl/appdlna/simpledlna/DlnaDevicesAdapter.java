/*
 * Lists the found TVs in the platform's one-line row layout, with each row labelled by the
 * device's name.
 */
package com.yl.appdlna.simpledlna;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ykbjson.lib.screening.bean.DeviceInfo;

/**
 * The TVs found on the network, one row with its name each.
 */
public class DlnaDevicesAdapter extends ArrayAdapter<DeviceInfo> {

    public DlnaDevicesAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row TextView; its text is then replaced with the
        // device name.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(getItem(position).getName());
        return tv;
    }
}
