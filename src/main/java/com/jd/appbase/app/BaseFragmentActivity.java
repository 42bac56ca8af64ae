package com.jd.appbase.app;

/**
 * 承载 Fragment 的页面基类，标题栏与页面模板同 BaseActivity。
 */
public class BaseFragmentActivity extends BaseActivity {
}
