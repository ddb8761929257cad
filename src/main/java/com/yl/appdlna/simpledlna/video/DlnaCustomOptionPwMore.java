/*
 * Shows a video row's three actions in a focusable popup. A tap on any action passes that action's
 * state number to the Success callback and then closes the popup.
 */
package com.yl.appdlna.simpledlna.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yl.appdlna.R;

/**
 * The "more" popup of a video row: 投屏 (state 1), 重命名 (3), 删除 (4).
 */
public class DlnaCustomOptionPwMore extends PopupWindow {

    public interface Success {
        void Success(int state);
    }

    public DlnaCustomOptionPwMore(Context context, Success success) {
        super(LayoutInflater.from(context).inflate(R.layout.dlna_pw_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set and outside touch enabled, a touch outside the popup closes it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // ids and states are paired by index, so both arrays must keep the same order and length.
        int[] ids = {R.id.tv_dlna, R.id.tv_rename, R.id.tv_delete};
        int[] states = {1, 3, 4};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a local on each loop pass so every listener captures its own state.
            int state = states[i];
            getContentView().findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    success.Success(state);
                    dismiss();
                }
            });
        }
    }
}
