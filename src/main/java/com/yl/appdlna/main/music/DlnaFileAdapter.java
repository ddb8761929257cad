package com.yl.appdlna.main.music;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.appdlna.R;
import com.yl.appdlna.utils.DlnaAudioBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Audio rows: name, size, date and whether the row is the checked one. */
public class DlnaFileAdapter extends BaseQuickAdapter<DlnaAudioBean, BaseViewHolder> {
    public DlnaFileAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DlnaAudioBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_size, formatSize(item.getSize()));
        // lTime is in seconds, as in DlnaVideoListAdapter.
        helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getlTime() * 1000)));
        ((CheckBox) helper.getView(R.id.cb_check)).setChecked(item.isChecked());
    }

    /** 1024-based units with one decimal, like DlnaVideoListAdapter.formetFileSize. */
    static String formatSize(long size) {
        if (size == 0) {
            return "0B";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double d = size;
        int i = 0;
        while (d >= 1024 && i < 3) {
            d /= 1024;
            i++;
        }
        return new DecimalFormat("#.0").format(d) + units[i];
    }
}
