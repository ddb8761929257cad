// Stand-in for the MediaLoader library's file callback.
package com.jiajunhui.xapp.medialoader.callback;

import com.jiajunhui.xapp.medialoader.bean.FileResult;

public interface OnFileLoaderCallBack {
    void onResult(FileResult result);
}
