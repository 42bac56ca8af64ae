/*
 * Displays a fixed layout titled with the share_qr_download_url string, with no widgets to set up
 * and no listeners.
 */
package cn.rallevex.scaffold.activity;

import cn.rallevex.scaffold.R;

import com.jd.appbase.app.BaseActivity;

public class QrDownloadActivity extends BaseActivity {


    @Override
    public void init() {

    }

    @Override
    public void setTopTitle() {
        setTopTitle(getResources().getString(R.string.share_qr_download_url));
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_qr_download;
    }
}
