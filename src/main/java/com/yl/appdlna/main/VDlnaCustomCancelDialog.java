package com.yl.appdlna.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yl.appdlna.R;
import com.yl.vlibrary.ad.view.CustomCancelDialog;

/**
 * Notice dialog: the confirm form of CustomCancelDialog with a title and no cancel button.
 */
public class VDlnaCustomCancelDialog extends CustomCancelDialog {

    public interface Listener extends CustomCancelDialog.Listener {
    }

    // type names the notice ("this_wifi"); it does not change the dialog.
    public VDlnaCustomCancelDialog(Context context, String type, String title, String message, Listener listener) {
        super(context, type, message, listener);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }
}
