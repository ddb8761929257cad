// Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView: the footer layout and its "end" view.
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {
    public abstract int getLayoutId();

    public abstract int getLoadEndViewId();
}
