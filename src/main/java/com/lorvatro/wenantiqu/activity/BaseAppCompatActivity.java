package com.lorvatro.wenantiqu.activity;

/**
 * The base the text tools extend: the same as BaseActivity.
 */
public class BaseAppCompatActivity extends BaseActivity {
}
