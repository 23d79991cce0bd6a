package com.lorvatro.wenantiqu.adapter;

/**
 * A list row's holder, as TAdapterDelegate hands out its class per position.
 */
public abstract class TViewHolder {
}
