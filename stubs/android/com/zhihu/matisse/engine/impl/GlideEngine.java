package com.zhihu.matisse.engine.impl;

/**
 * Stand-in for Matisse (com.zhihu.matisse), which no registry serves: the library's Glide image
 * engine. The system picker draws its own thumbnails, so it has nothing to load.
 */
public class GlideEngine {
}
