package com.lorvatro.wenantiqu.util.entity;

/** The "loading more" row at the end of a list. */
public class LoadingBean {
}
