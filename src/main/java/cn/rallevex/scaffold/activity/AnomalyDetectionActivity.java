/*
 * Native anomaly-detection screen; it only sets a fixed title on the base activity.
 */
package cn.rallevex.scaffold.activity;

import com.jd.appbase.app.BaseActivity;

/**
 * 异常检测页（Flutter 路由 toNative/AnomalyDetectionActivity 打开）
 */
public class AnomalyDetectionActivity extends BaseActivity {

    @Override
    public void setTopTitle() {
        setTopTitle("异常检测");
    }
}
