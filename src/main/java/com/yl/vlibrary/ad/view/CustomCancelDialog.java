package com.yl.vlibrary.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.yl.appdlna.R;

/**
 * Confirm dialog in two forms: a confirm form (text, 取消/确定) and an input form (title, text and
 * an empty input; 确定 passes the input on, an empty input does nothing). The type is the
 * caller's tag and changes nothing.
 */
public class CustomCancelDialog extends Dialog {

    public interface Listener {
        void callBack();
    }

    public interface Listener_Input {
        void callBack(String s);
    }

    private EditText etInput;

    public CustomCancelDialog(Context context, String type, String text, Listener listener) {
        super(context);
        init(null, text);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callBack();
                dismiss();
            }
        });
    }

    public CustomCancelDialog(Context context, String type, String title, String text, Listener_Input listener) {
        super(context);
        init(title, text);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etInput.getText().toString().trim();
                if (!s.isEmpty()) {
                    listener.callBack(s);
                    dismiss();
                }
            }
        });
    }

    /**
     * A null title means the confirm form: title and input stay hidden.
     */
    private void init(String title, String text) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_cancel_dialog);
        TextView tvTitle = findViewById(R.id.tv_title);
        etInput = findViewById(R.id.et_input);
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            etInput.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_text)).setText(text);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
