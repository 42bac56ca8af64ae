package cn.rallevex.scaffold.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 不依赖 BaseActivity 标题栏/进度框的简单页面基类（弹框、筛选、低版本提示、PDA 扫码页）
 */
public class AppBaseActivity extends AppCompatActivity {
}
