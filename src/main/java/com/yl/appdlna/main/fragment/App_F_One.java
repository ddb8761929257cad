/*
 * Finds DLNA renderers on the network, lets the user pick one, and then sends a chosen video,
 * image or audio file to it. scan starts DLNAManager, and its onConnected callback runs initDlna
 * to build the player and a registry listener before browsing starts. Device changes refill the
 * list and reveal the media-type buttons. A row tap connects the player and stores the player,
 * device and connectType in PConstant; onConnect keeps the device when the code is 100000. Each
 * picker sets curItemType and hands its path to toDlna, which plays only once both a player and a
 * device exist.
 */
package com.yl.appdlna.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ykbjson.lib.screening.DLNAManager;
import com.ykbjson.lib.screening.DLNAPlayer;
import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.ykbjson.lib.screening.listener.DLNADeviceConnectListener;
import com.ykbjson.lib.screening.listener.DLNARegistryListener;
import com.ykbjson.lib.screening.listener.DLNAStateCallback;
import com.yl.appdlna.R;
import com.yl.appdlna.app.PConstant;
import com.yl.appdlna.main.VDlnaCustomCancelDialog;
import com.yl.appdlna.main.activity.Dlna_ChooseAudio;
import com.yl.appdlna.main.activity.Dlna_ChooseImage;
import com.yl.appdlna.main.bean.DlnaCheckedPhotoBean;
import com.yl.appdlna.simpledlna.DlnaDevicesAdapter;
import com.yl.appdlna.simpledlna.DlnaPlayerUtil;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseFragment;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.PermissionHelp;
import com.yl.vlibrary.utils.SpManager;

import java.util.List;

/**
 * Dlna投屏界面
 */
public class App_F_One extends VBaseFragment implements  DLNADeviceConnectListener {

    /**
     * Set only by onConnect with code 100000; until then toDlna refuses to play.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Null until DLNAManager reports onConnected and initDlna runs.
     */
    private DLNAPlayer mDLNAPlayer;
    private DLNARegistryListener mDLNARegistryListener;
    /**
     * The last path given to toDlna, kept even when playback is refused.
     */
    private String mMediaPath;
    private ListView mDeviceListView;
    private DlnaDevicesAdapter mDlnaDevicesAdapter;
    private LinearLayout layoutDeviceEmpty;
    private FrameLayout mFeedContainer;
    private LinearLayout llChooseType;

    private static final int CODE_REQUEST_PERMISSION = 1010;
    // 1 图片, 2 视频, 3 音频
    private int curItemType = 2;
    private static final int CODE_REQUEST_MEDIA = 1011;
    /**
     * Static. selectAudio sets it to 1002 and selectImage to 1001 before launching. The shared
     * intentResult callback reads it to choose how to unpack the returned Intent.
     */
    private static int CODE_REQUEST_TYPE = 1001;
    /**
     * Static, so the 15-second throttle on permission requests is shared by every instance of this
     * fragment.
     */
    static long lastTime;
    int interval = 15;

    /**
     * True when more than interval seconds have passed since lastTime. Because lastTime starts at
     * 0, the first call returns true.
     */
    private boolean interval() {
        return System.currentTimeMillis() - lastTime > interval * 1000;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dlna_f_one;
    }

    @Override
    public void initData(View view) {
        DLNAManager.setIsDebugMode(false);
        // DLNA startup runs here only if storage permission is already granted; otherwise scan
        // waits for onPermissionsResult with code 1001.
        if (PermissionHelp.justCheckPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            scan();
        }
        mDeviceListView = view.findViewById(R.id.deviceListView);
        layoutDeviceEmpty = view.findViewById(R.id.layoutDeviceEmpty);
        llChooseType = view.findViewById(R.id.ll_choose_type);
        // Must follow the findViewById calls above, because toScan uses the list and empty view
        // and creates the adapter that the registry listener fills.
        toScan();
        view.findViewById(R.id.tv_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideo();
            }
        });
        view.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        view.findViewById(R.id.tv_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAudio();
            }
        });
        view.findViewById(R.id.iv_choose_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAudio();
            }
        });
        view.findViewById(R.id.iv_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        mFeedContainer= view.findViewById(R.id.m_feed_container);
    }

    private void toScan() {
        // layoutDeviceEmpty shows while the adapter has no devices.
        mDeviceListView.setEmptyView(layoutDeviceEmpty);
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogK.e("mDLNAPlayer.connect(deviceInfo)");
                if (curItemType == 0) {
                    LogK.e("mDLNAPlayer 1");
                    return;
                }
                DeviceInfo deviceInfo = mDlnaDevicesAdapter.getItem(position);
                // A null row item ends the click without connecting.
                if (deviceInfo == null) {
                    LogK.e("mDLNAPlayer 2");
                    return;
                }
                LogK.e("mDLNAPlayer.connect(deviceInfo);");
                // connectType is raised before connect so onConnect shows the success toast only
                // for a tap-started connection. onConnect and onDisconnect clear it one second
                // later.
                PConstant.connectType=true;
                mDLNAPlayer.connect(deviceInfo);
                // The player and device are placed in PConstant's static fields right after
                // connect is called.
                PConstant.mDLNAPlayer=mDLNAPlayer;
                PConstant.deviceInfo=deviceInfo;
            }
        });
        mDlnaDevicesAdapter = new DlnaDevicesAdapter(getActivity());
        mDeviceListView.setAdapter(mDlnaDevicesAdapter);
    }

    @Override
    protected void onPermissionsResult(int requestCode) {
        super.onPermissionsResult(requestCode);
        // 1001 is the code reqPer requests with, so a result for it starts scan.
        if (requestCode == 1001) {
            scan();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The feed ad is requested under the tag dlna_connect, which onPause cancels.
        new Ad_Feed_Utils().show_ad(getActivity(),mFeedContainer,"dlna_connect");
        // Until wifi_tishi is stored as true, the Wi-Fi notice is shown first, and the permission
        // request waits for the dialog's callback.
        boolean wifi_tishi = SpManager.startRead(LApp.getContext(), LConstant.SP_NAME).getBoolean("wifi_tishi", false);
        if (!wifi_tishi) {
            new VDlnaCustomCancelDialog(getActivity(),"this_wifi","温馨提示","请您确保手机和电视连接在同一个WiFi中,如果不连接同一个WiFi是无法进行投屏使用的," +
                    "请按照要求进行操作,祝您使用愉快! ", new VDlnaCustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    SharedPreferences.Editor edit = SpManager.startWrite(getActivity(), LConstant.SP_NAME);
                    // commit writes synchronously, so the flag is saved before reqPer runs.
                    edit.putBoolean("wifi_tishi", true).commit();
                    reqPer();
                }
            }).show();
        }else {
            reqPer();
        }
    }

    private void reqPer() {
        if (!PermissionHelp.justCheckPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // While the permission is missing, each resume may request it, but at most once per 15
            // seconds. lastTime is stamped after the request.
            if (interval()) {
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001, true, false);
                lastTime = System.currentTimeMillis();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        Ad_Feed_Utils.cancelTag("dlna_connect");
    }

    private void scan() {
        LogK.e("11111111112");
        // init takes a callback, and all DLNA setup waits for onConnected. initDlna must come
        // before startBrowser so that the player and listener exist when devices are reported. Any
        // failure in either step is only printed.
        DLNAManager.getInstance().init(getActivity(), new DLNAStateCallback() {
            @Override
            public void onConnected() {
                LogK.e("DLNAManager ,onConnected");
                try {
                    initDlna();
                    DLNAManager.getInstance().startBrowser(30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDisconnected() {
                LogK.e("DLNAManager ,onDisconnected");
            }
        });
    }

    @Override
    public void onConnect(DeviceInfo deviceInfo, int errorCode) {
        // 100000 is the only code treated as success here; any other code leaves mDeviceInfo
        // unchanged.
        if (errorCode == 100000) {
            mDeviceInfo = deviceInfo;
            // toDlna's connect call does not raise connectType, so it shows no toast once the flag
            // has been cleared.
            if (PConstant.connectType){
                Toast.makeText(getActivity(), "连接设备成功", Toast.LENGTH_SHORT).show();
                // Posts to the looper of the thread running this callback and resets the flag
                // after 1000 ms.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PConstant.connectType=false;
                    }
                },1000);
            }
        }
    }

    @Override
    public void onDisconnect(DeviceInfo deviceInfo, int code, int reason) {
        // Every disconnect shows the failure toast, whatever its code and reason, and clears
        // connectType a second later.
        Toast.makeText(getActivity(), "连接设备失败", Toast.LENGTH_SHORT).show();
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PConstant.connectType=false;
            }
        },1000);
    }


    private void selectVideo() {
        curItemType = 2;
        // This result arrives in onActivityResult under CODE_REQUEST_MEDIA, not through the
        // intentResult launcher that the image and audio pickers use.
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI),CODE_REQUEST_MEDIA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked video (selectVideo) is cast by its file path; curItemType is 2.
        if (requestCode == CODE_REQUEST_MEDIA && resultCode == Activity.RESULT_OK && data != null) {
            // The returned content URI is turned into a path through the MediaStore DATA column.
            // try-with-resources closes the cursor, and a null or empty cursor casts nothing.
            try (android.database.Cursor c = getActivity().getContentResolver().query(data.getData(),
                    new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    toDlna(c.getString(0));
                }
            }
        }
    }

    private void selectAudio() {
        curItemType = 3;
        // Must be set before launch, since the shared callback reads it only when the result
        // returns.
        CODE_REQUEST_TYPE = 1002;
        Intent intent = new Intent(getActivity(), Dlna_ChooseAudio.class);
        intent.putExtra("type", "dlna_choose_audio");
        intentResult.launch(intent);
    }

    private void selectImage() {
        curItemType = 1;
        CODE_REQUEST_TYPE = 1001;
        Intent intent = new Intent(getActivity(), Dlna_ChooseImage.class);
        intent.putExtra("type", "dlna_choose_image");
        intentResult.launch(intent);
    }

    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed, as registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> intentResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A result with no Intent is ignored even when its code is RESULT_OK.
                    if (result.getData() == null) {
                        return;
                    }
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        //选择图片
                        if (CODE_REQUEST_TYPE == 1001) {
                            List<DlnaCheckedPhotoBean> checked_datas = (List<DlnaCheckedPhotoBean>) result.getData().getSerializableExtra("bean");
                            // Only the first checked photo is cast. The list must be non-empty,
                            // and its first entry must have a path.
                            if (checked_datas != null && checked_datas.size() > 0 && checked_datas.get(0).get_path() != null) {
                                String path = checked_datas.get(0).get_path();
                                LogK.e("path=" + path);
                                toDlna(path);
                            } else {
                                Toast.makeText(getActivity(), "请先连接图片! ", Toast.LENGTH_SHORT).show();
                            }
                        } else if (CODE_REQUEST_TYPE == 1002) {
                            //选择音频
                            String path = result.getData().getStringExtra("path");
                            // The audio picker's path comes from the string extra "path" and goes
                            // to toDlna unchanged.
                            toDlna(path);
                        }
                    }
                }
            });

    private void initDlna() {
        // setConnectListener(this) routes connection results to onConnect and onDisconnect.
        mDLNAPlayer = new DLNAPlayer(getActivity());
        mDLNAPlayer.setConnectListener(this);
        mDLNARegistryListener = new DLNARegistryListener() {
            @Override
            public void onDeviceChanged(List<DeviceInfo> deviceInfos) {
                // Each change replaces the whole list instead of merging, so the adapter mirrors
                // the latest list it was given.
                mDlnaDevicesAdapter.clear();
                mDlnaDevicesAdapter.addAll(deviceInfos);
                mDlnaDevicesAdapter.notifyDataSetChanged();
                // The media-type buttons show only while at least one device is known; a null or
                // empty list hides them.
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    llChooseType.setVisibility(View.VISIBLE);
                } else {
                    llChooseType.setVisibility(View.GONE);
                }
            }
        };
        // The listener is kept in a field so onDestroyView can unregister the same instance.
        DLNAManager.getInstance().registerListener(mDLNARegistryListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager outlives this view: its listener goes with the view, and the scan in
        // initData registers a new one.
        DLNAManager.getInstance().unregisterListener(mDLNARegistryListener);
    }


    private void toDlna(String path) {
        mMediaPath = path;
        // Requires both a player from initDlna and a device from a successful onConnect. Otherwise
        // only a toast is shown.
        if (mDLNAPlayer == null || mDeviceInfo == null) {
            Toast.makeText(getActivity(), "请先连接设备! ", Toast.LENGTH_SHORT).show();
            return;
        }
        // toPlay receives the path, curItemType as the media kind, and the player. connect is then
        // called again on the stored device without raising connectType.
        DlnaPlayerUtil.toPlay(getActivity(), mMediaPath, curItemType, mDLNAPlayer);
        mDLNAPlayer.connect(mDeviceInfo);
    }

}
