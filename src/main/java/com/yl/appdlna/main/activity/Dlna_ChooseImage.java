/*
 * Lets the user pick images from the device media store and returns the picked beans to the
 * caller. initType reads the "type" extra to set the title, the selection count and the query Uri.
 * After the permission request, scanImage queries that Uri on a worker thread, keeps the rows that
 * point to existing files, and signals mHandler with message 1. The handler builds the grid
 * adapter from the scan and collects selections into bean_checked through the adapter's listener.
 * The right-hand button then returns bean_checked as a Serializable extra, but only for the
 * "dlna_choose_image" type.
 */
package com.yl.appdlna.main.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.appdlna.R;
import com.yl.appdlna.main.adapter.DlnaChooseImageAdapter;
import com.yl.appdlna.main.bean.DlnaCheckedPhotoBean;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.base.VBaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Dlna_ChooseImage extends VBaseActivity {
    ImageView ivBack;
    TextView tvTitle;
    TextView tvRight;
    GridView mainGrid;
    LinearLayout llNoData;

    private DlnaChooseImageAdapter adapter;
    private String type;
    private Uri mImageOrVideoUri;
    /**
     * Passed to the adapter as its selection count. It stays 9 unless initType sees the
     * "dlna_choose_image" type, which lowers it to 1.
     */
    private int checked_count = 9;
    private List<DlnaCheckedPhotoBean> checkedBeans;
    /**
     * Holds the selected beans in the order the listener reported them. It is recreated on each
     * scan result and read by onClick.
     */
    private List<DlnaCheckedPhotoBean> bean_checked;

    private ProgressDialog mProgressDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. The worker's sendEmptyMessage(1) therefore moves the grid and view updates
     * onto the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (checkedBeans == null || checkedBeans.size() <= 0) {
                        llNoData.setVisibility(View.VISIBLE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                        // The query sorts by DATE_MODIFIED in ascending order, so reversing puts
                        // the newest first: files modified at 10, 20 and 30 are shown as 30, 20,
                        // 10.
                        Collections.reverse(checkedBeans);
                        bean_checked = new ArrayList<>();
                        adapter = new DlnaChooseImageAdapter(
                                Dlna_ChooseImage.this,
                                checkedBeans,
                                mainGrid,
                                checked_count,
                                new DlnaChooseImageAdapter.NotifyListener() {
                                    @Override
                                    public void notify(boolean isAdd, int add_count, DlnaCheckedPhotoBean bean) {
                                        // Only callbacks with isAdd true change the list. An
                                        // add_count of 0 appends the bean and any other value
                                        // removes it; callbacks with isAdd false are ignored.
                                        if (isAdd) {
                                            if (add_count == 0) {
                                                bean_checked.add(bean);
                                            } else {
                                                bean_checked.remove(bean);
                                            }
                                        }
                                    }
                                }

                        );
                        mainGrid.setAdapter(adapter);
                    }
                    // The loading dialog is dismissed whether the scan came back empty or filled.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected int intiLayout() {
        return R.layout.dlna_choose_image;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this::onClick);
        mainGrid = findViewById(R.id.main_grid);
        llNoData = findViewById(R.id.ll_no_data);
        llNoData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        initType();
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1001, true);

    }

    private void initType() {
        type = getIntent().getStringExtra("type");
        // An empty or missing type leaves the title, count and button label at their defaults and
        // the Uri null. A non-empty type other than "dlna_choose_image" is shown as the title
        // itself.
        if (!TextUtils.isEmpty(type)) {
            tvTitle.setText(type);
            switch (type) {
                case "dlna_choose_image":
                    checked_count = 1;
                    tvTitle.setText("选择图片");
                    mImageOrVideoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    tvRight.setText("选择");
                    break;
            }
        }


    }

    /**
     * 扫描本地图片
     */
    public void scanImage(final Context mContext) {
        new Ad_Screen_Utils().init(Dlna_ChooseImage.this);
        // check_count_current is static, so it is reset to 0 here before a new adapter is built
        // for this scan.
        DlnaChooseImageAdapter.check_count_current = 0;
        // A new list is made for each scan. The worker fills it, and the handler reads it only
        // after message 1 has been sent.
        checkedBeans = new ArrayList<DlnaCheckedPhotoBean>();
        mProgressDialog = ProgressDialog.show(Dlna_ChooseImage.this, null, "正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    ContentResolver cr = mContext.getContentResolver();
                    cursor = cr.query(mImageOrVideoUri, null, null, null, MediaStore.Images.Media.DATE_MODIFIED);
                    if (cursor == null) {
                        mHandler.sendEmptyMessage(1);
                        return;
                    }
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                        // Rows are skipped when the path column is null or names something that is
                        // not an existing regular file, such as an image that has been deleted
                        // while its media store record remains.
                        if (path == null) {
                            continue;
                        }
                        boolean isFileExists = new File(path).exists();
                        boolean isFile = new File(path).isFile();
                        if (isFileExists && isFile) {
                        } else {
                            continue;
                        }
                        DlnaCheckedPhotoBean bean = new DlnaCheckedPhotoBean();
                        bean.set_name(name);
                        bean.set_path(path);
                        bean.set_check(false);
                        checkedBeans.add(bean);
                    }
                    // The message is posted before the cursor is closed; the handler uses only
                    // checkedBeans, not the cursor.
                    mHandler.sendEmptyMessage(1);
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed query or row, like a missing cursor, still closes the loading dialog.
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            // bean_checked stays null until a non-empty scan result has reached the handler, so
            // this guard also covers a tap during loading or after an empty scan.
            if (bean_checked == null || bean_checked.size() == 0) {
                Toast.makeText(Dlna_ChooseImage.this, "请先选择文件", Toast.LENGTH_SHORT).show();
            } else {
                if ("dlna_choose_image".equals(type)) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", (Serializable) bean_checked);
                    // For types other than "dlna_choose_image", nothing is returned.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * requestCode is not checked; each call starts a new scan with a new progress dialog.
     */
    @Override
    protected void onPermissionsResult(int requestCode) {
        scanImage(Dlna_ChooseImage.this);
    }
}
