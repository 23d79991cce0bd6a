package com.zhihu.matisse.listener;

/**
 * Stand-in for Matisse (com.zhihu.matisse), which no registry serves: told when the library's
 * "original" switch changes.
 */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
