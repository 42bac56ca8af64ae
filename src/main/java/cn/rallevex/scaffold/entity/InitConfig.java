/*
 * Startup configuration response holding feature switches under data.flutter, a hot-fix script
 * manifest under hotfix, and a version code. Data, its flutter object and Hotfix are all created
 * by field initialisers, so reading data.flutter or hotfix finds an object unless something later
 * overwrites them with null. Most switches carry a disable suffix, so false, the Java default,
 * leaves a feature on and true turns it off.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class InitConfig extends BaseResult {


    /**
     * Created here so callers get a Data with every flag at its default even if nothing fills it.
     */
    public Data data = new Data();


    /**
     * Created eagerly like data, so hotfix.version and hotfix.pages can be read without a null
     * check on hotfix itself.
     */
    public Hotfix hotfix = new Hotfix();


    /**
     * Plain int, so an absent value reads as 0.
     */
    public int versioncode ;



    /**
     * Data, flutter, JsInfo and Hotfix are inner classes, not static, so each needs an enclosing
     * InitConfig instance, which the eager field initialisers supply.
     */
    public class Data {


        /**
         * The field and its type share the name flutter, and Java resolves each from context, so
         * renaming one does not force renaming the other.
         */
        public flutter flutter = new flutter();
    }

    public class flutter {



        public boolean order_page_jd_dynamic_disable; //是否启用京东预发布的动态化框架
        public boolean store_setting_jd_dynamic_disable; //是否启用京东预发布的动态化框架
        public boolean send_net_log_disable;//是否上传网络埋点
        public boolean hide_yzqrcode ;//隐藏扫一扫售后单品码的开关
        public boolean new_print_upload_disable;//是否启用新的回传方案，false启用，true不启用

        /**
         * These explicit false initialisers equal the Java default and change nothing at runtime.
         */
        public boolean isJdDnsServiceDisable = false; //使用京东dns服务解析域名开关，默认开启，true为关闭，false为开启
        public boolean isDynamicDomainDisable = false; //是否关闭dp试用，false为不关闭，true为关闭

        /**
         * Every flag from here on defaults to false, so by the disable convention a key missing
         * from the response leaves that feature enabled.
         */
        public boolean flutter_stocktaking_tab_disable;// 盘点tab
        public boolean flutter_goods_salestatus_setting_disable; //商品上下架设置
        public boolean flutter_order_search_disable; //查询订单 - 到家订单
        public boolean flutter_tc_order_tab_disable;//自提畅行tab
        public boolean flutter_tc_order_search_disable; //查询订单 - 自提订单
        public boolean flutter_bh_guide_disable;
        public boolean flutter_bh_homepage_disable;
        public boolean flutter_bh_order_search_disable;// 外卖订单查询
        public boolean flutter_bh_order_detail_disable;// 外卖订单详情页
        public boolean flutter_goods_price_setting_disable;
        public boolean flutter_inventory_guide_disable;
        public boolean flutter_share_disable;
        public boolean flutter_checklist_detail_disable;
        public boolean flutter_fragment_monitor_disable;
        public boolean flutter_stock_taking_goods_query_disable;
        public boolean flutter_store_disable;
        public boolean flutter_stocktaking_homepage_disable;
        public boolean flutter_stocktaking_search_disable;
        public boolean flutter_picker_schedule_disable;
        public boolean flutter_out_stock_disable;
        public boolean flutter_tc_homepage_disable;
        public boolean flutter_tc_order_guide_disable;
        public boolean flutter_tc_order_detail_disable;
        public boolean flutter_tips_sound_upload_disable;
        public boolean flutter_send_email_print_upload_disable;
        public boolean flutter_store_setting_disable;
        public boolean flutter_scan_bh_disable;
        public boolean flutter_scan_tc_disable;
        public boolean flutter_bh_order_tab_disable;
        public boolean flutter_goods_storesubarea_setting_disable;
        /**
         * Unlike its neighbours it has no disable suffix, so true cannot be assumed to switch the
         * statistics feature off.
         */
        public boolean flutter_data_statistics;// 数据统计

    }

    /**
     * Maps a page key to its script path; in the sample on pages, page index maps to jsname
     * page/index/index.js.
     */
    public class JsInfo {
        public String page;
        public String jsname;

    }


    /**
     * version labels the script set; pages has no initialiser and stays null until filled, unlike
     * the eagerly created Data and Hotfix.
     */
    public class Hotfix {

        public String version;
        public List<JsInfo> pages;// "pages":[{"page":"startup.js","jsname":"startup.js"},{"page":"index","jsname":"page/index/index.js"}]

    }


}
