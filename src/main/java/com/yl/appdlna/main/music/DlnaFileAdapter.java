package com.yl.appdlna.main.music;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.appdlna.R;
import com.yl.appdlna.main.adapter.DlnaVideoListAdapter;
import com.yl.appdlna.utils.DlnaAudioBean;

/** Audio rows: name, size, date and whether the row is the checked one. */
public class DlnaFileAdapter extends BaseQuickAdapter<DlnaAudioBean, BaseViewHolder> {
    public DlnaFileAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DlnaAudioBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // Sizes and dates (lTime in seconds) read as in the video list.
        helper.setText(R.id.tv_size, DlnaVideoListAdapter.formetFileSize(item.getSize()));
        helper.setText(R.id.tv_time, DlnaVideoListAdapter.getFileLastModifiedTime(item.getlTime()));
        ((CheckBox) helper.getView(R.id.cb_check)).setChecked(item.isChecked());
    }
}
