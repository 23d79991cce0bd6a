package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

/**
 * Stand-in for Matisse (com.zhihu.matisse), which no registry serves: told the selection while it
 * changes in the library's grid (the system picker reports only its result).
 */
public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
