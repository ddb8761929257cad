/*
 * Binds each FileInfo to a row showing its name, a size in B, KB, MB or GB, and a yyyy-MM-dd date.
 * It also makes the row's two buttons report as child clicks. The two static formatters keep no
 * state and can be used without an adapter.
 */
package com.yl.appdlna.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.appdlna.R;
import com.yl.appdlna.main.bean.FileInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DlnaVideoListAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {
    public DlnaVideoListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        // Any exception while binding is only printed, so a row can be left partly filled.
        try {
            helper.setText(R.id.tv_file_name, item.getDisplayName());
            helper.setText(R.id.tv_file_size, formetFileSize(item.getSize()));
            helper.setText(R.id.tv_file_time, getFileLastModifiedTime(item.getModified()));
            helper.setVisible(R.id.iv_more, true);
            // Taps on iv_more and iv_dlna go to the child-click listener instead of the row click;
            // App_F_Two tells them apart by view id.
            helper.addOnClickListener(R.id.iv_more);
            helper.addOnClickListener(R.id.iv_dlna);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the unit by comparing with powers of 1024 and prints one decimal under "#.0". For
     * example, 1536 takes the KB branch and gives 1.5KB, and 500 gives 500.0B.
     */
    public static String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
    /**
     * 获取文件最后的修改日期
     */
    public static String getFileLastModifiedTime(long lastModifiedTime) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dataFormatTimer = new SimpleDateFormat("yyyy-MM-dd");
        // The input is read as seconds since the epoch, so it is multiplied by 1000 for
        // milliseconds. It is formatted in the default time zone.
        cal.setTimeInMillis(lastModifiedTime * 1000);
        return dataFormatTimer.format(cal.getTime());
    }
}
