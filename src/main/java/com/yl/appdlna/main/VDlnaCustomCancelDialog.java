package com.yl.appdlna.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yl.appdlna.R;

/**
 * Notice dialog: title, message and a confirm button that calls the listener, then closes.
 */
public class VDlnaCustomCancelDialog extends Dialog {

    public interface Listener {
        void callBack();
    }

    // type names the notice ("this_wifi"); it does not change the dialog.
    public VDlnaCustomCancelDialog(Context context, String type, String title, String message, Listener listener) {
        super(context);
        setContentView(R.layout.custom_cancel_dialog);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_text)).setText(message);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callBack();
                dismiss();
            }
        });
    }
}
