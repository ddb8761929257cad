/*
 * Backs the chooser's image grid. Picks are counted in a static counter that the chooser resets
 * before each scan. One click listener on the grid toggles a bean's picked flag within the limit
 * and reports each change. getView decodes a downsampled thumbnail from the bean's path every time
 * a cell is bound.
 */
package com.yl.appdlna.main.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.yl.appdlna.R;
import com.yl.appdlna.main.bean.DlnaCheckedPhotoBean;

import java.util.List;

/**
 * Image grid of the chooser: a tap picks an image while fewer than the limit are picked, or unpicks it.
 */
public class DlnaChooseImageAdapter extends BaseAdapter {
    /** How many images are picked; reset by the chooser before each scan. */
    public static int check_count_current = 0;
    private final Context context;
    private final List<DlnaCheckedPhotoBean> beans;

    public interface NotifyListener {
        /** add_count: 0 picked, 1 unpicked. */
        void notify(boolean isAdd, int add_count, DlnaCheckedPhotoBean bean);
    }

    /**
     * The listener goes on the grid itself, so one listener serves every cell. limit caps how many
     * beans can be picked at once, counted in the static check_count_current.
     */
    public DlnaChooseImageAdapter(Context context, List<DlnaCheckedPhotoBean> beans, GridView gridView,
                                  final int limit, final NotifyListener listener) {
        this.context = context;
        this.beans = beans;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DlnaCheckedPhotoBean bean = beans.get(position);
                // A picked image can always be unpicked, even at the limit.
                if (bean.is_check()) {
                    bean.set_check(false);
                    check_count_current--;
                    listener.notify(true, 1, bean);
                } else if (check_count_current < limit) {
                    bean.set_check(true);
                    check_count_current++;
                    listener.notify(true, 0, bean);
                }
                // Redraws every cell so the check mark follows each bean's new state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public DlnaCheckedPhotoBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dlna_item_image, parent, false);
        }
        DlnaCheckedPhotoBean bean = beans.get(position);
        // Decode bounds first, then a copy about 200 px on its longer side.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bean.get_path(), options);
        // For example, 4000 by 3000 gives 4000 / 200 = 20. An image of 150 px or less gives 0,
        // which is raised to 1 so it decodes at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
        options.inJustDecodeBounds = false;
        ((ImageView) convertView.findViewById(R.id.iv_image)).setImageBitmap(BitmapFactory.decodeFile(bean.get_path(), options));
        convertView.findViewById(R.id.iv_check).setVisibility(bean.is_check() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
