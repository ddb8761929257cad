/*
 * Lets the user pick one audio file from a device scan and returns its path to the caller. After
 * the storage permission request, onPermissionsResult shows a progress layout and scans on a
 * worker thread. initRv then runs on the UI thread, sorts the results newest first and fills the
 * list. A row click keeps a single checked item, tracked by its index in int_position. The confirm
 * button sends that item's path back with RESULT_OK only when the launching "type" extra is
 * "dlna_choose_audio".
 */
package com.yl.appdlna.main.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yl.appdlna.R;
import com.yl.appdlna.main.music.DlnaFileAdapter;
import com.yl.appdlna.utils.DlnaAudioBean;
import com.yl.appdlna.utils.DlnaFileMusicScanManager;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.RecyclerViewHelper;
import com.yl.vlibrary.utils.view.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Dlna_ChooseAudio extends VBaseActivity {
    ImageView ivBack;
    TextView tvTitle;
    RecyclerView recyclerView;
    LinearLayout llNoData;
    LinearLayout llPb;
    TextView tvRight;
    private List<DlnaAudioBean> beans;
    private DlnaFileAdapter mAdapter;
    private String type;
    private List<DlnaAudioBean> audioBeans;
    /**
     * Index of the checked row in the adapter data, or -1 while nothing is checked. The confirm
     * button refuses to return a result while it is negative.
     */
    private int int_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int intiLayout() {
        return R.layout.dlna_choose_audio;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        llNoData = findViewById(R.id.ll_no_data);
        tvRight = findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this::onClick);
        llNoData.setVisibility(View.VISIBLE);

        llPb = findViewById(R.id.ll_pb);

    }

    @Override
    protected void initData() {
        tvTitle.setText("选择音频");
        type = getIntent().getStringExtra("type");
        // The confirm label is set only for this type, and the same string later decides whether
        // confirming returns a result.
        if ("dlna_choose_audio".equals(type)) {
            tvRight.setText("确认");
        }
        beans = new ArrayList<>();

        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1001, true);

    }

    /**
     * requestCode is not checked here, so this callback starts a fresh scan whatever the code.
     */
    @Override
    protected void onPermissionsResult(int requestCode) {
        llPb.setVisibility(View.VISIBLE);
        new Ad_Screen_Utils().init(Dlna_ChooseAudio.this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                setAudioList();
            }
        }).start();
    }

    /**
     * Runs off the UI thread. Every scanned bean gets the "dlna_choose_audio" type before initRv
     * is posted back to the UI thread, where the views and the list are touched.
     */
    private void setAudioList() {
        beans = new ArrayList<>();
        audioBeans = DlnaFileMusicScanManager.getInstance().scanMusic(Dlna_ChooseAudio.this);
        for (int i = 0; i < audioBeans.size(); i++) {
            audioBeans.get(i).setType("dlna_choose_audio");
        }
        Dlna_ChooseAudio.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initRv();
            }
        });

    }

    /**
     * The progress layout is hidden first, so it disappears whether the scan came back empty or
     * filled.
     */
    private void initRv() {
        llPb.setVisibility(View.GONE);
        if (audioBeans != null && audioBeans.size() > 0) {
            llNoData.setVisibility(View.GONE);
            //按时间倒序排列
            Collections.sort(audioBeans, new Comparator<DlnaAudioBean>() {
                @Override
                public int compare(DlnaAudioBean fileBean, DlnaAudioBean t1) {
                    // Returning 1 when the first time is smaller puts larger times first, so times
                    // 100, 300 and 200 sort to 300, 200, 100. Equal times compare as 0.
                    if (fileBean.getlTime() < t1.getlTime()) {
                        return 1;
                    } else if (fileBean.getlTime() == t1.getlTime()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            mAdapter = new DlnaFileAdapter(R.layout.dlna_item_audio);
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            RecyclerViewHelper.initRecyclerViewV(Dlna_ChooseAudio.this, recyclerView, mAdapter);
            mAdapter.setNewData(audioBeans);
            // The whole scan is handed over at once, so load-more is marked as ended straight
            // away.
            mAdapter.loadMoreEnd();
            initOnClick(mAdapter);
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps a single selection: the previously checked row is unchecked and redrawn, then the
     * clicked row is checked and redrawn. Clicking row 2 and then row 5 leaves only row 5 checked,
     * with int_position at 5. Clicking the same row twice leaves it checked.
     */
    private void initOnClick(DlnaFileAdapter mAdapter) {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (int_position > -1) {
                    mAdapter.getData().get(int_position).setChecked(false);
                    mAdapter.notifyItemChanged(int_position);
                }
                int_position = position;
                mAdapter.getData().get(int_position).setChecked(true);
                mAdapter.notifyItemChanged(int_position);

            }
        });

    }


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            // mAdapter stays null until a non-empty scan has reached initRv, so this guard also
            // covers a tap on confirm while the scan is still running.
            if (audioBeans == null || audioBeans.size() == 0 || mAdapter == null) {
                Toast.makeText(Dlna_ChooseAudio.this, "音频列表为空! ", Toast.LENGTH_SHORT).show();
            } else {
                if (int_position < 0) {
                    Toast.makeText(Dlna_ChooseAudio.this, "请先选择要投屏的音频", Toast.LENGTH_SHORT).show();
                } else {
                    DlnaAudioBean fileBean = mAdapter.getData().get(int_position);
                    if ("dlna_choose_audio".equals(type)) {
                        LogK.e("fileBean.getPath()=" + fileBean.getPath());
                        Intent intent = new Intent();
                        intent.putExtra("path", fileBean.getPath());
                        // The "path" extra carries the chosen file. For any other type,
                        // confirming does nothing.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

        }
    }
}
