/*
 * Finds video files on the device and lists them for casting, renaming or deleting. After a
 * permission result with code 1001, MediaLoader loads files, the callback keeps only video MIME
 * types, and a new DlnaVideoListAdapter is built and given its click handlers. A row tap opens
 * Dlna_Video at that position and passes the list through PConstant.infoLists. The more button
 * opens a popup whose state number picks cast, rename or delete.
 */
package com.yl.appdlna.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.FileItem;
import com.jiajunhui.xapp.medialoader.bean.FileResult;
import com.jiajunhui.xapp.medialoader.callback.OnFileLoaderCallBack;
import com.yl.appdlna.R;
import com.yl.appdlna.app.PConstant;
import com.yl.appdlna.main.adapter.DlnaVideoListAdapter;
import com.yl.appdlna.main.bean.FileInfo;
import com.yl.appdlna.simpledlna.DlnaPlayerUtil;
import com.yl.appdlna.simpledlna.video.DlnaCustomOptionPwMore;
import com.yl.appdlna.simpledlna.video.Dlna_Video;
import com.yl.appdlna.utils.DlnaFileUtil;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseFragment;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.PermissionHelp;
import com.yl.vlibrary.utils.RecyclerViewHelper;
import com.yl.vlibrary.utils.view.CustomLoadMoreView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频扫描
 */
public class App_F_Two extends VBaseFragment {

    private RecyclerView recyclerView;
    private LinearLayout llNoData;
    private ProgressBar pb;
    /**
     * Filled by the loader callback and passed to the adapter with setNewData.
     */
    private List<FileInfo> fileInfos=new ArrayList<>();
    /**
     * Static, so the 15-second throttle on permission requests in onResume is shared by every
     * instance.
     */
    static long lastTime;
    int interval = 15;

    /**
     * True when more than 15 seconds have passed since lastTime; with lastTime starting at 0, the
     * first call returns true.
     */
    private boolean interval() {
        return System.currentTimeMillis() - lastTime > interval * 1000;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.dlna_f_two;
    }

    @Override
    public void initData(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        pb = view.findViewById(R.id.pb);
        // The no-data view shows and the progress bar stays hidden until a load finds videos.
        pb.setVisibility(View.GONE);
        llNoData = view.findViewById(R.id.ll_no_data);
        llNoData.setVisibility(View.VISIBLE);
        // This request is made only when the permission is already held; onResume handles the case
        // where it is not.
        if (PermissionHelp.justCheckPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001, true, false);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (!PermissionHelp.justCheckPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // At most one request per 15 seconds; lastTime is stamped after each request.
            if (interval()) {
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001, true, false);
                lastTime = System.currentTimeMillis();
            }
        }
    }
    @Override
    protected void onPermissionsResult(int requestCode) {
        super.onPermissionsResult(requestCode);
        // Both requests use 1001, so each such result starts a new full load.
        if (requestCode == 1001) {
            LogK.e("111111111 1001");
            // Shown for the load and hidden again when the callback returns.
            pb.setVisibility(View.VISIBLE);
            MediaLoader.getLoader().loadFiles(getActivity(), new OnFileLoaderCallBack() {
                @Override
                public void onResult(FileResult result){
                    // Only items whose MIME type starts with "video/" are kept. A null MIME type
                    // is skipped. A repeated load replaces the list.
                    fileInfos.clear();
                    for (FileItem item : result.getItems()) {
                        String mime = item.getMime();
                        if (mime!=null&&mime.startsWith("video/")){
                            fileInfos.add(new FileInfo(item));
                        }
                    }
                    pb.setVisibility(View.GONE);
                    if (fileInfos.size()>0){
                        llNoData.setVisibility(View.GONE);
                        // Each load with results builds a new adapter and attaches it with
                        // RecyclerViewHelper before setting the list and listeners.
                        DlnaVideoListAdapter mAdapter=new  DlnaVideoListAdapter(R.layout.dlna_item_video_scan);
                        mAdapter.setLoadMoreView(new CustomLoadMoreView());
                        RecyclerViewHelper.initRecyclerViewV(getActivity(), recyclerView, mAdapter);
                        mAdapter.setNewData(fileInfos);
                        // The whole result is set in one call, so the list is marked as finished
                        // right away.
                        mAdapter.loadMoreEnd();
                        initOnClick(mAdapter);
                    }else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void initOnClick(DlnaVideoListAdapter mAdapter) {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent =new Intent(getActivity(),Dlna_Video.class);
                intent.putExtra("type","videolist");
                intent.putExtra("position",position);
                // The adapter's current list goes into the static PConstant.infoLists before
                // Dlna_Video starts, and position indexes into that list.
                PConstant.infoLists=mAdapter.getData();
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_more){
                    try {
                        // showAsDropDown moves the popup 400 px left and 275 px up from below the
                        // button.
                        new DlnaCustomOptionPwMore(getActivity(),listener(mAdapter,position)).showAsDropDown(view,-400,-250-25);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (view.getId() == R.id.iv_dlna){
                    toDlna(position, mAdapter);
                }
            }
        });
    }

    private void toDlna(int position, DlnaVideoListAdapter mAdapter) {
        // 2: 视频
        DlnaPlayerUtil.toPlay(getActivity(), mAdapter.getData().get(position).getPath(), 2);
    }

    private DlnaCustomOptionPwMore.Success listener(DlnaVideoListAdapter mAdapter, int position) {
        return new DlnaCustomOptionPwMore.Success() {
            @Override
            public void Success(int state) {
                // State 1 casts, 3 renames and 4 deletes; any other state does nothing.
                switch (state) {
                    case 1:
                        toDlna(position, mAdapter);
                        break;
                    case 3:
                        // The row's current full path is passed to the rename dialog under the key
                        // file_manager_rename.
                        new CustomCancelDialog(getActivity(), "file_manager_rename","文件重命名:", mAdapter.getData().get(position).getPath(), new CustomCancelDialog.Listener_Input() {
                            @Override
                            public void callBack(String s) {
                                try {
                                    // The renamed file keeps its folder; for example,
                                    // "/sdcard/clip.mp4" with "trip.mp4" becomes "/sdcard/trip.mp4".
                                    File renamed = DlnaFileUtil.rename(new File(mAdapter.getData().get(position).getPath()), s);
                                    DlnaFileUtil.sendBroadcastFile(getActivity(), renamed);
                                    FileInfo fileInfo=mAdapter.getData().get(position);
                                    // The row takes the typed text as its name and the renamed
                                    // file's path. setData and notifyItemChanged redraw only that
                                    // row.
                                    fileInfo.setDisplayName(s);
                                    fileInfo.setPath(renamed.getPath());
                                    mAdapter.setData(position,fileInfo);
                                    mAdapter.notifyItemChanged(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
                        break;
                    case 4:
                        new CustomCancelDialog(getActivity(), "delete","确认删除 "+mAdapter.getData().get(position).getDisplayName()+" ?" , new CustomCancelDialog.Listener() {
                            @Override
                            public void callBack() {
                                try {
                                    // The file is deleted before the row is removed, so if
                                    // deleting throws, the row stays and no toast appears.
                                    DlnaFileUtil.deleteFolderFile(getActivity(), mAdapter.getData().get(position).getPath(), true);
                                    mAdapter.remove(position);
                                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
                        break;
                }
            }
        };
    }
}
