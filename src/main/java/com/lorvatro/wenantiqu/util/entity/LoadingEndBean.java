package com.lorvatro.wenantiqu.util.entity;

/** The "no more" row at the end of a list. */
public class LoadingEndBean {
}
