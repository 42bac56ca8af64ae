package cn.rallevex.scaffold.manage;

import android.view.View;

import com.jd.appbase.app.BaseActivity;

/**
 * 经营渠道售价：由商品管理的商品行打开（extra 里带所点的商品 ProductInfoVO）
 */
public class ProductChannelPriceActivity extends BaseActivity {

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("经营渠道售价");
    }
}
