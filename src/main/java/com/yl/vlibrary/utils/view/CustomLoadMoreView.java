/*
 * Footer layout for BaseQuickAdapter load-more lists. Only the load-end view is named; it shows
 * 没有更多了 once loading ends.
 */
package com.yl.vlibrary.utils.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.yl.appdlna.R;

/** List footer: "没有更多了" once everything is loaded. */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.tv_load_end;
    }
}
