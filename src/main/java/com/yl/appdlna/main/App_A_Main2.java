/*
 * A two-page variant of the main pager screen that leaves out App_F_One. It hides the first bottom
 * icon and picks its pages from the "index" extra. The remaining two icons select positions 0 and
 * 1, and a page-change callback updates the title and the checked icon. Here the back arrow
 * finishes the activity instead of backgrounding it. As in the three-page screen, initData must
 * follow initView, because getExtrasData uses the views that initView binds.
 */
package com.yl.appdlna.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.yl.appdlna.R;
import com.yl.appdlna.main.adapter.DlnaAdapter;
import com.yl.appdlna.main.fragment.App_F_Three;
import com.yl.appdlna.main.fragment.App_F_Two;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.LogK;

import java.util.ArrayList;
import java.util.List;

public class App_A_Main2 extends VBaseActivity {
    ViewPager2 viewPager;
    ImageView iv2, iv3;
    LinearLayout llBottom;
    List<Fragment> fragmentList;
    private ImageView ivBack;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersionBar(false);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int intiLayout() {
        return R.layout.app_a_main;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.view_pager);
        // iv_1 is hidden with GONE and never bound, so the icon bar shows two icons and onClick
        // has no case for it.
        findViewById(R.id.iv_1).setVisibility(View.GONE);
        iv2 = findViewById(R.id.iv_2);
        iv2.setOnClickListener(this::onClick);
        iv3 = findViewById(R.id.iv_3);
        iv3.setOnClickListener(this::onClick);
        llBottom = findViewById(R.id.ll_bottom);
        tv = findViewById(R.id.tv_tp);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen outright, whereas the other main screen's back arrow
                // only moves the task to the back.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getExtrasData();
    }


    private void getExtrasData() {
        Intent intent = getIntent();
        int extra = intent.getIntExtra("index", 0);
        LogK.e("extra=" + extra);
        fragmentList = new ArrayList<>();
        // Only 2 and 3 open a single page. Any other value, including 1 or a missing extra read as
        // 0, gives both pages in the order App_F_Two then App_F_Three, with the bottom bar shown.
        if (extra == 2) {
            fragmentList.add(new App_F_Two());
            tv.setText("本地视频");
            ivBack.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
        } else if (extra == 3) {
            fragmentList.add(new App_F_Three());
            tv.setText("");
            ivBack.setVisibility(View.VISIBLE);
            tv.setVisibility(View.INVISIBLE);
        } else {
            fragmentList.add(new App_F_Two());
            fragmentList.add(new App_F_Three());
            llBottom.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.VISIBLE);
        }
        DlnaAdapter adapter = new DlnaAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList);
        viewPager.setAdapter(adapter);
        // The callback is registered whatever the page count, and its positions follow the
        // two-page order: 0 is App_F_Two and 1 is App_F_Three.
        viewPager.registerOnPageChangeCallback(PagerChangeListener());
        viewPager.setUserInputEnabled(false);
    }

    /**
     * Positions here are one lower than in the three-page screen because App_F_One is absent: iv_2
     * selects 0 and iv_3 selects 1.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_2) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.iv_3) {
            viewPager.setCurrentItem(1);
        }
    }

    private ViewPager2.OnPageChangeCallback PagerChangeListener() {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        tv.setText("本地视频");
                        iv2.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_02_checked));
                        iv3.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_03));
                        break;
                    case 1:
                        tv.setText("");
                        iv2.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_02));
                        iv3.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_03_checked));
                        break;
                }

            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
