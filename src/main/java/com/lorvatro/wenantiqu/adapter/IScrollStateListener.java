package com.lorvatro.wenantiqu.adapter;

/**
 * 滑动监听器<br/>
 * 不可变的<br/>
 * 回收的
 */
public interface IScrollStateListener {
    void onImmutable(); //不可变

    void reclaim(); //回收
}
