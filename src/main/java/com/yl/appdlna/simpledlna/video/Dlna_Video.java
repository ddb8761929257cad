/*
 * Sets up a back button, a title and a video view. When started with type "videolist", it reads
 * the FileInfo at the given position from the shared PConstant list, shows its name and plays its
 * path. Any other type leaves the player empty.
 */
package com.yl.appdlna.simpledlna.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.yl.appdlna.R;
import com.yl.appdlna.app.PConstant;
import com.yl.appdlna.main.bean.FileInfo;
import com.yl.vlibrary.base.VBaseActivity;

/**
 * Plays a local video. With "type" "videolist", the video is PConstant.infoLists at "position".
 */
public class Dlna_Video extends VBaseActivity {
    private TextView tvTitle;
    private VideoView videoView;

    @Override
    protected int intiLayout() {
        return R.layout.dlna_video;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        videoView = findViewById(R.id.video_view);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        if ("videolist".equals(getIntent().getStringExtra("type"))) {
            // Position defaults to 0. PConstant.infoLists must already be set and hold that index
            // before this screen starts.
            FileInfo info = PConstant.infoLists.get(getIntent().getIntExtra("position", 0));
            tvTitle.setText(info.getDisplayName());
            videoView.setVideoPath(info.getPath());
            videoView.start();
        }
    }
}
