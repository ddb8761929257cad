package com.yl.vlibrary.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.yl.vlibrary.utils.PermissionHelp;

/**
 * Base screen: sets the layout from intiLayout(), then calls initView() and initData().
 */
public abstract class VBaseActivity extends FragmentActivity {
    private boolean immersionBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(intiLayout());
        // A subclass that calls setImmersionBar(false) applies its own ImmersionBar.
        if (immersionBar) {
            ImmersionBar.with(this).init();
        }
        initView();
        initData();
    }

    protected abstract int intiLayout();

    protected abstract void initView();

    protected abstract void initData();

    public void setImmersionBar(boolean immersionBar) {
        this.immersionBar = immersionBar;
    }

    /**
     * Calls onPermissionsResult at once when every permission is held, else asks for them and
     * calls it once they are granted.
     */
    protected void requestPermission(String[] permissions, int requestCode, boolean showTip) {
        if (PermissionHelp.justCheckPermission(this, permissions)) {
            onPermissionsResult(requestCode);
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && PermissionHelp.justCheckPermission(this, permissions)) {
            onPermissionsResult(requestCode);
        }
    }

    protected void onPermissionsResult(int requestCode) {
    }
}
