/*
 * View model for the role-less module page: setModelData picks the title, notice text, button text
 * and background for a module code and publishes them through ObservableFields bound into
 * fragment_no_role.
 */
package cn.rallevex.scaffold.homepage.viewmodel;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableField;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;

import com.jd.appbase.arch.BaseViewModel;

public class NoRoleVm extends BaseViewModel {

    /**
     * News category codes passed to getNewsId; picking uses 1, while stock and operations both use
     * 2.
     */
    public static final int TYPE_NEWS_PICKING = 1;

    public static final int TYPE_NEWS_STOCK = 2;

    //标题内容
    public ObservableField<String> observableTitle = new ObservableField<>();
    //背景图
    public ObservableField<Drawable> observableBgImg = new ObservableField<>();
    //无权限文案
    public ObservableField<String> observableNoticeText = new ObservableField<>();
    //按钮名称
    public ObservableField<String> observableButtonText = new ObservableField<>();

    public String newsId;

    public NoRoleVm() {
        super();
        newsId = "";
    }

    /**
     * 设置模块展示数据
     */
    public void setModelData(int moduleType) {
        // Codes 101, 102 and 104 map to picking, stock and operations; any other code leaves all
        // four fields unchanged.
        switch (moduleType) {
            case 101: //拣货
                observableTitle.set("拣货");
                observableNoticeText.set("请联系主管成为电商拣货员后\n可以在这个页面看到拣货订单信息");
                observableButtonText.set("请联系主管");
                // Each set notifies bound views, so the layout updates without further calls.
                observableBgImg.set(CommonUtils.getDrawable(R.drawable.bg_picking_no_role));

                getNewsId(TYPE_NEWS_PICKING);
                break;
            case 102: //库管
                observableTitle.set("库管");
                observableNoticeText.set("请联系主管成为仓库管理员后\n可以在这个页面看到仓库信息");
                observableButtonText.set("请联系主管");
                observableBgImg.set(CommonUtils.getDrawable(R.drawable.bg_stock_no_role));

                getNewsId(TYPE_NEWS_STOCK);
                break;
            // Operations reuses the stock background image and the stock news type.
            case 104: //营运
                observableTitle.set("经营");
                observableNoticeText.set("成为运营、财务后\n可以在这个页面看到商品管理相关内容息");
                observableButtonText.set("请联系主管");
                observableBgImg.set(CommonUtils.getDrawable(R.drawable.bg_stock_no_role));

                getNewsId(TYPE_NEWS_STOCK);
                break;
        }
    }

    private void getNewsId(int newsType) {
    }
}
