/*
 * Hosts one or more casting-feature fragments in a ViewPager2, choosing them from the integer
 * "index" extra of the launching intent. initData must run after initView, because getExtrasData
 * writes to the title and back views that initView binds. In three-page mode the bottom icons move
 * the pager through setCurrentItem, and a page-change callback keeps the title and the checked
 * icon matched to the selected page. Both the back arrow and the hardware back key send the task
 * to the background instead of closing the activity.
 */
package com.yl.appdlna.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.yl.appdlna.R;
import com.yl.appdlna.main.adapter.DlnaAdapter;
import com.yl.appdlna.main.fragment.App_F_One;
import com.yl.appdlna.main.fragment.App_F_Three;
import com.yl.appdlna.main.fragment.App_F_Two;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.LogK;

import java.util.ArrayList;
import java.util.List;

public class App_A_Main extends VBaseActivity {
    ViewPager2 viewPager;
    ImageView iv1, iv2, iv3;
    LinearLayout llBottom;
    List<Fragment> fragmentList;
    private ImageView ivBack;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersion flag and the dark status-bar font are applied before super.onCreate, so
        // they are already set when the base class runs its own creation steps.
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
        iv1 = findViewById(R.id.iv_1);
        iv1.setOnClickListener(this::onClick);
        iv2 = findViewById(R.id.iv_2);
        iv2.setOnClickListener(this::onClick);
        iv3 = findViewById(R.id.iv_3);
        iv3.setOnClickListener(this::onClick);
        llBottom = findViewById(R.id.ll_bottom);
        tv = findViewById(R.id.tv_tp);
        ivBack = findViewById(R.id.iv_back);
        // moveTaskToBack keeps this activity and its fragments alive in the background rather than
        // finishing it, the same as the back-key handling in onKeyDown.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTaskToBack(true);
            }
        });
    }

    @Override
    protected void initData() {
        getExtrasData();
    }

    /**
     * A missing extra reads as 0 and lands in the last branch. Values 1, 2 and 3 each open a
     * single fragment with its own title and a visible back arrow; for example, index 2 gives one
     * App_F_Two page.
     */
    private void getExtrasData() {
        Intent intent = getIntent();
        int extra = intent.getIntExtra("index", 0);
        LogK.e("extra=" + extra);
        fragmentList = new ArrayList<>();
        if (extra == 1) {
            fragmentList.add(new App_F_One());
            tv.setText("一键投屏");
            ivBack.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
        } else if (extra == 2) {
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
            // Any other value, such as 0 or 7, builds all three pages in order and shows the
            // bottom icon bar. The back arrow is hidden with INVISIBLE rather than GONE, so it
            // still takes up its space.
            fragmentList.add(new App_F_One());
            fragmentList.add(new App_F_Two());
            fragmentList.add(new App_F_Three());
            llBottom.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.VISIBLE);
        }
        DlnaAdapter adapter = new DlnaAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList);
        viewPager.setAdapter(adapter);
        // The pager selects position 0 on its first layout: only the three-page case maps
        // positions to titles, so a single page keeps the title set above.
        if (fragmentList.size() == 3) {
            viewPager.registerOnPageChangeCallback(PagerChangeListener());
        }
        // Swiping is turned off, so the page changes only through the setCurrentItem calls in
        // onClick.
        viewPager.setUserInputEnabled(false);
    }

    /**
     * The icon ids map to fixed pager positions: iv_1 to 0, iv_2 to 1 and iv_3 to 2. Any other id
     * changes nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_1) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.iv_2) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.iv_3) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Each selected position sets its title and swaps all three icons, so that only that
     * position's icon shows its checked image. Position 2 clears the title, and positions outside
     * 0 to 2 change nothing.
     */
    private ViewPager2.OnPageChangeCallback PagerChangeListener() {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        tv.setText("一键投屏");
                        iv1.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_01_checked));
                        iv2.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_02));
                        iv3.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_03));
                        break;
                    case 1:
                        tv.setText("本地视频");
                        iv1.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_01));
                        iv2.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_02_checked));
                        iv3.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_03));
                        break;
                    case 2:
                        tv.setText("");
                        iv1.setImageDrawable(getDrawable(R.mipmap.app_image_bottom_01));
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

    /**
     * The back key is consumed by returning true and only backgrounds the task, so this path never
     * finishes the activity. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
