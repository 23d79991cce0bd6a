package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.x (com.youth.banner), which no registry serves: told the position of the
 * page the user tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
