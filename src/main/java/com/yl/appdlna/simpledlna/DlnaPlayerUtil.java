package com.yl.appdlna.simpledlna;

import android.content.Context;
import android.widget.Toast;

import com.ykbjson.lib.screening.DLNAPlayer;
import com.yl.appdlna.app.PConstant;
import com.yl.vlibrary.utils.LogK;

/**
 * Casts a local file to a connected TV. type: 1 image, 2 video, 3 audio.
 */
public class DlnaPlayerUtil {

    // Uses the player and device the cast page published on PConstant.
    public static void toPlay(Context context, String path, int type) {
        if (PConstant.mDLNAPlayer == null || PConstant.deviceInfo == null) {
            Toast.makeText(context, "请先连接设备! ", Toast.LENGTH_SHORT).show();
            return;
        }
        toPlay(context, path, type, PConstant.mDLNAPlayer);
    }

    public static void toPlay(Context context, String path, int type, DLNAPlayer player) {
        player.play(path, type, new DLNAPlayer.PlayListener() {
            @Override
            public void onResult(String error) {
                LogK.e("toPlay " + path + ": " + (error == null ? "ok" : error));
                Toast.makeText(context, error == null ? "投屏成功" : "投屏失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
