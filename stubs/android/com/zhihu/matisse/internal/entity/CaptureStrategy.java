package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse (com.zhihu.matisse), which no registry serves: where a photo taken from
 * the library's grid would go (public or not, FileProvider authority). The system picker takes
 * no photo, so nothing reads it.
 */
public class CaptureStrategy {
    /**
     * Both arguments are dropped; Matisse's CaptureStrategy keeps them.
     */
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
