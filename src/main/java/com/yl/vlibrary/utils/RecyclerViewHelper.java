/*
 * Sets up a RecyclerView as a vertical list: a default LinearLayoutManager first, then the
 * adapter.
 */
package com.yl.vlibrary.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHelper {

    /** A vertical list showing the adapter. */
    public static void initRecyclerViewV(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
}
