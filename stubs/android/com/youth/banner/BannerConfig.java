package com.youth.banner;

/**
 * Stand-in for Banner 1.x (com.youth.banner), which no registry serves: the indicator styles the
 * app names.
 */
public class BannerConfig {
    /**
     * Banner 1.x also defines other indicator styles, such as number and title styles.
     */
    public static final int CIRCLE_INDICATOR = 1;
}
