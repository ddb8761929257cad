/*
 * A page made of its layout alone: it inflates dlna_f_three through VBaseFragment and sets nothing
 * up on it.
 */
package com.yl.appdlna.main.fragment;

import android.view.View;

import com.yl.appdlna.R;
import com.yl.vlibrary.base.VBaseFragment;

/**
 * Third page of the host screens.
 */
public class App_F_Three extends VBaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.dlna_f_three;
    }

    @Override
    public void initData(View view) {
    }
}
