package com.yl.vlibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.yl.vlibrary.utils.PermissionHelp;

/**
 * Base page: inflates getLayoutResId() and hands the view to initData(View).
 */
public abstract class VBaseFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(view);
    }

    public abstract int getLayoutResId();

    public abstract void initData(View view);

    /**
     * Calls onPermissionsResult at once when every permission is held, else asks for them
     * through the fragment's own request and calls it once they are granted.
     */
    protected void requestPermission(String[] permissions, int requestCode, boolean showTip, boolean mustGrant) {
        if (PermissionHelp.justCheckPermission(getActivity(), permissions)) {
            onPermissionsResult(requestCode);
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && PermissionHelp.justCheckPermission(getActivity(), permissions)) {
            onPermissionsResult(requestCode);
        }
    }

    protected void onPermissionsResult(int requestCode) {
    }
}
