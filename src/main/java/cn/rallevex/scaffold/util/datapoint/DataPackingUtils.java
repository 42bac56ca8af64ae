/*
 * Builds the JSON payloads for click and page-view analytics events, using one static JSONObject
 * that is shared and reused. The first report call fills it from reportCommonInfoBase with user,
 * device and app fields. Each later click or page-view call overwrites the event fields on that
 * same object and returns it. The event fields are the type, the timestamp, the current page, the
 * click ID and the click parameters. Page names and click names come either from the hard-coded
 * switch tables keyed by ID, or straight from the caller's arguments in the four-argument
 * overload. Nothing in this class sends the payload; it is only assembled and handed back.
 */
package cn.rallevex.scaffold.util.datapoint;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.PrintSettingActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.datadate.DataDateMainActivity;
import cn.rallevex.scaffold.datadate.PerformanceFragment;
import cn.rallevex.scaffold.datadate.StaffFragment;
import cn.rallevex.scaffold.datadate.TodayFragment;
import cn.rallevex.scaffold.datastore.StoreDataFragment;
import cn.rallevex.scaffold.manage.ProductManageActivity;
import cn.rallevex.scaffold.manage.fragment.ManageMainFragment;
import cn.rallevex.scaffold.minepage.fragment.MineFragment;
import cn.rallevex.scaffold.pickorder.MultOrderSortingActivity;
import cn.rallevex.stockmanager.comment.CommentManagerActivity;
import cn.rallevex.stockmanager.fragment.StockFragment;

import com.jd.appbase.utils.StatisticsReportUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPackingUtils {
    /**
     * Lazily created by the first report call and never rebuilt afterwards. Every report method
     * mutates and returns this same instance, so a caller that needs a stable payload must
     * serialize or copy it before the next report call. User and store fields reflect the user
     * info that existed when it was first built.
     */
    public static JSONObject baseInfoMap;

    /**
     * Builds a click event for a known click ID by looking up its page and click names in the
     * click table. For an ID the table lacks, the lookup map is empty, so each get returns null.
     * org.json's put with a null value removes the key, which means cur_page and page_name drop
     * out of the payload. Any value left there by an earlier call is removed too, rather than
     * kept.
     */
    public static JSONObject reportCommonInfoClick(String clickId) throws JSONException {
        // The base is created only once; afterwards only the event-specific keys below are
        // overwritten, so the user_id and device_id set at first use are kept.
        if (baseInfoMap == null) {
            baseInfoMap = reportCommonInfoBase();
        }
        // The event type is rewritten on every call, because the same object may last have been
        // used for a page-view event.
        baseInfoMap.put("log_data_type", "hibo_Android_click");
        // Milliseconds since the epoch, turned into a string by concatenation with an empty
        // string, so the JSON value is text rather than a number.
        baseInfoMap.put("client_unixtime", "" + System.currentTimeMillis());
        HashMap<String, String> clickInfosByClickId = getClickInfosByClickId(clickId);
        // This nested object is the one stored in the shared base, so putting page_name into it
        // changes the shared payload in place. It also keeps store_id and user_name from the base.
        // getJSONObject throws JSONException instead of returning null if the key were missing;
        // reportCommonInfoBase always adds it.
        JSONObject curPagePar = baseInfoMap.getJSONObject("cur_page_par");
        if (curPagePar != null) {
            curPagePar.put("page_name", clickInfosByClickId.get("page_name"));
        }
        // The page recorded is the page the click happened on, taken from the table, not the click
        // ID. For example, "appReward" records cur_page "app_menu_Settings".
        baseInfoMap.put("cur_page", clickInfosByClickId.get("cur_page"));
        baseInfoMap.put("click_id", clickId);

        // A fresh object replaces click_par on each call, so a click_name from an earlier click
        // cannot carry over into this event.
        JSONObject clickPar = new JSONObject();
        clickPar.put("click_name", clickInfosByClickId.get("click_name"));
        baseInfoMap.put("click_par", clickPar);
        // Returns the shared static instance, not a copy.
        return baseInfoMap;
    }

    /**
     * Same payload as the single-ID overload, but page and click names come straight from the
     * arguments, so any click ID works without a table entry. A null argument removes the matching
     * key, because org.json's put drops the mapping for a null value.
     */
    public static JSONObject reportCommonInfoClick(String clickId, String clickName, String curPage, String pageName) throws JSONException {
        if (baseInfoMap == null){
            baseInfoMap = reportCommonInfoBase();
        }
        baseInfoMap.put("log_data_type", "hibo_Android_click");
        baseInfoMap.put("client_unixtime", "" + System.currentTimeMillis());
        getClickInfosByClickId(clickId, clickName, curPage, pageName);
        JSONObject curPagePar = baseInfoMap.getJSONObject("cur_page_par");
        if (curPagePar != null) {
            // pageName is written even when it is null, which removes any page_name left in
            // cur_page_par by an earlier event.
            curPagePar.put("page_name",pageName);
        }
        baseInfoMap.put("cur_page", curPage);
        baseInfoMap.put("click_id", clickId);

        // A new click_par is built per call, as in the table-driven overload, so only this call's
        // clickName is present.
        JSONObject clickPar = new JSONObject();
        clickPar.put("click_name", clickName);
        baseInfoMap.put("click_par", clickPar);
        return baseInfoMap;
    }

    /**
     * Creates a brand-new base payload on each call; the local variable shadows the static field,
     * and the caller decides whether to cache the result. The user ID goes at the top level, while
     * store and user name go inside cur_page_par, the nested object that later calls fill in with
     * page_name.
     */
    public static JSONObject reportCommonInfoBase() throws JSONException {
        JSONObject baseInfoMap = new JSONObject();
        JSONObject curPagePar = new JSONObject();
        // getUserInfo is called again for each field rather than once, so all reads depend on it
        // returning the same non-null object throughout this block.
        if (CommonUtils.getUserInfo() != null ) {
            baseInfoMap.put("user_id",CommonUtils.getUserInfo().getUserPin());
            curPagePar.put("store_id",CommonUtils.getUserInfo().orgCode);
            curPagePar.put("user_name",CommonUtils.getUserInfo().userName);
        } else {
            baseInfoMap.put("user_id","");
            curPagePar.put("user_name","");
        }
        // The device identifier and app version come from StatisticsReportUtil, the appbase
        // library's reporting helper, rather than from this class.
        baseInfoMap.put("device_id",StatisticsReportUtil.getUUIDMD5());
        baseInfoMap.put("platform_type","Android");
        baseInfoMap.put("app_ver",StatisticsReportUtil.getSoftwareVersionName());
        // The channel code is a fixed label that does not vary at runtime.
        baseInfoMap.put("channel_code","正式环境");
        // cur_page_par is attached as a nested object; the report methods fetch this same instance
        // back with getJSONObject and write page_name into it.
        baseInfoMap.put("cur_page_par",curPagePar);
        return baseInfoMap;
    }
    /**
     * Builds a page-view event. Unlike the click path, cur_page is set directly from pageId, so an
     * unknown ID still records its cur_page. Its page_name comes back null from the empty lookup
     * map and is removed from cur_page_par. For example, "appNewsList" yields cur_page
     * "appNewsList" with page_name "消息列表页".
     */
    public static JSONObject reportCommonInfoPv(String pageId) throws JSONException {
        if (baseInfoMap == null) {
            baseInfoMap = reportCommonInfoBase();
        }
        baseInfoMap.put("log_data_type", "hibo_Android_pv");
        baseInfoMap.put("client_unixtime", "" + System.currentTimeMillis());
        // The lookup result is named after clicks but comes from the page-view table; only its
        // page_name entry is read here, and its url and cur_page entries are ignored.
        HashMap<String, String> clickInfosByClickId = getPvPageInfosByPageId(pageId);
        JSONObject curPagePar = baseInfoMap.getJSONObject("cur_page_par");
        if (curPagePar != null) {
            curPagePar.put("page_name",clickInfosByClickId.get("page_name"));
        }
        baseInfoMap.put("cur_page", pageId);
        // click_id and click_par are reset to empty values because the shared object may still
        // hold them from an earlier click event; without this a page view would carry a stale
        // click ID.
        baseInfoMap.put("click_id", "");

        JSONObject clickPar = new JSONObject();
        baseInfoMap.put("click_par", clickPar);
        return baseInfoMap;
    }

    private static HashMap<String, String> getPvPageInfosByPageId(String pageId) {
        HashMap<String, String> map = new HashMap<>();
        // Switching on a null String throws NullPointerException, so null is filtered out first
        // and falls through to the empty map.
        if (pageId != null){
            switch (pageId) {

            // This entry and "appNewsList" carry no url key, so url lookups for them return null.
            case "app_menu_OderPicking"://拣货首页
                map.put("cur_page", "app_menu_OderPicking");
                map.put("page_name", "拣货首页");
                break;
            case "app_menu_orderreminder"://提示音设置
                map.put("cur_page", "app_menu_orderreminder");
                map.put("page_name", "提示音设置");
                map.put("url", "openPage://flutterPage_remind_setting");
                break;
            case "app_menu_Replenishment"://补货管理
                map.put("cur_page", "app_menu_Replenishment");
                map.put("page_name", "补货管理");
                map.put("url", "openPage://flutterPage_stock_bh_homepage");
                break;
            case "app_menu_WarehouseOut"://退仓管理
                map.put("cur_page", "app_menu_WarehouseOut");
                map.put("page_name", "退仓管理");
                map.put("url", "openPage://flutterPage_tc_home");
                break;
            case "app_menu_Check"://盘点管理
                map.put("cur_page", "app_menu_Check");
                map.put("page_name", "盘点管理");
                map.put("url", "openPage://flutterPage_stock_check_index");
                break;
            case "app_menu_ShelfShift"://储位管理
                map.put("cur_page", "app_menu_ShelfShift");
                map.put("page_name", "储位管理");
                map.put("url", "openPage://flutterPage_transfer_store_page");
                break;
            case "app_menu_Comment"://评价管理
                map.put("cur_page", "app_menu_Comment");
                map.put("page_name", "评价管理");
                // For native screens the url is the class's simple name, obtained from the class
                // itself so it follows any rename of that class.
                map.put("url", CommentManagerActivity.class.getSimpleName());
                break;
            case "app_menu_datastatistic"://数据统计
                map.put("cur_page", "app_menu_datastatistic");
                map.put("page_name", "数据统计");
                map.put("url", "openPage://flutterPageDataStatistics");
                break;

            case "app_menu_Settings"://我的首页
                map.put("cur_page", "app_menu_Settings");
                map.put("page_name", "我的首页");
                map.put("url", MineFragment.class.getSimpleName());
                break;
            case "appSalesStatistics"://今日渠道销售统计
                map.put("cur_page", "appSalesStatistics");
                map.put("page_name", "今日渠道销售统计");
                map.put("url", "openPage://flutterPageManagementChannelDataStatistics");
                break;

            case "app_menu_Performance_order"://订单首页
                map.put("cur_page", "app_menu_Performance_order");
                map.put("page_name", "订单首页");
                map.put("url", "openPage://flutterfragment_order");
                break;
            case "app_menu_Management"://经营首页
                map.put("cur_page", "app_menu_Management");
                map.put("page_name", "经营首页");
                map.put("url", ManageMainFragment.class.getSimpleName());
                break;
            case "app_menu_Store_configuration"://门店列表
                map.put("cur_page", "app_menu_Store_configuration");
                map.put("page_name", "门店列表");
                map.put("url", "openPage://flutterPage_station");
                break;
            case "app_menu_WarehouseSettings"://库管配置
                map.put("cur_page", "app_menu_WarehouseSettings");
                map.put("page_name", "库管配置");
                map.put("url", "openPage://flutterPage_stock_setting");
                break;
            case "app_menu_WarehouseManagement"://库管首页
                map.put("cur_page", "app_menu_WarehouseManagement");
                map.put("page_name", "库管首页");
                map.put("url", StockFragment.class.getSimpleName());
                break;
            case "app_menu_ProductManagement"://商品管理
                map.put("cur_page", "app_menu_ProductManagement");
                map.put("page_name", "商品管理");
                map.put("url", ProductManageActivity.class.getSimpleName());
                break;
            case "appNewsList"://消息列表页
                map.put("cur_page", "appNewsList");
                map.put("page_name", "消息列表页");
                break;

            case "appOrderSearchPage"://订单搜索页
                map.put("cur_page", "appOrderSearchPage");
                map.put("page_name", "订单搜索页");
                map.put("url", "openPage://flutterBoostPageSearchOrder");
                break;
            case "appGoodsSearchPage"://商品查询页
                map.put("cur_page", "appGoodsSearchPage");
                map.put("page_name", "商品查询页");
                map.put("url", "openPage://flutterPage_stock_manager_goods_query");
                break;

            case "appCrewScheduling"://人员排班
                map.put("cur_page", "appCrewScheduling");
                map.put("page_name", "人员排班");
                map.put("url", "openPage://flutterPage_pickerschedule");
                break;
            case "appPersonaldata"://个人数据
                map.put("cur_page", "appPersonaldata");
                map.put("page_name", "个人数据");
                map.put("url", TodayFragment.class.getSimpleName());
                break;
            case "appOutStock"://缺货预警页
                map.put("cur_page", "appOutStock");
                map.put("page_name", "缺货预警页");
                map.put("url", "openPage://flutterPage_out_stock");
                break;
            case "appHiboCollege"://学院
                map.put("cur_page", "appHiboCollege");
                // This page name is read from a string resource through the application instance,
                // so it needs the application to be initialized and follows the current locale.
                // Every other page_name is a fixed literal.
                map.put("page_name", SSApplication.getInstance().getString(R.string.lyzs_college));
                map.put("url", "openPage://flutterBoostPageCollege");
                break;
            case "appPrintSetting"://打印设置
                map.put("cur_page", "appPrintSetting");
                map.put("page_name", "打印设置");
                map.put("url", PrintSettingActivity.class.getSimpleName());
                break;
            case "appStoredata"://门店数据
                map.put("cur_page", "appStoredata");
                map.put("page_name", "门店数据");
                map.put("url", StoreDataFragment.class.getSimpleName());
                break;
            case "appAchievements"://激励绩效
                map.put("cur_page", "appAchievements");
                map.put("page_name", "激励绩效");
                map.put("url", PerformanceFragment.class.getSimpleName());
                break;
            case "appStaffmanagement"://店员管理
                map.put("cur_page", "appStaffmanagement");
                map.put("page_name", "店员管理");
                map.put("url", "openPage://flutterPage_clerk_manage");
                break;
            case "appStaffdata"://员工数据
                map.put("cur_page", "appStaffdata");
                map.put("page_name", "员工数据");
                map.put("url", StaffFragment.class.getSimpleName());
                break;
            case "appStaffDetail"://员工详情
                map.put("cur_page", "appStaffDetail");
                map.put("page_name", "员工详情");
                map.put("url", DataDateMainActivity.class.getSimpleName());
                break;
            }
        }
        // A fresh map is returned per call, so callers may modify it without affecting later
        // lookups.
        return map;
    }


    /**
     * Maps a click ID to the page it occurs on and its display name. Every case writes cur_page,
     * page_name, click_id and click_name, and many also write url. cur_page names the hosting
     * page, which generally differs from the click ID. An unlisted or null ID yields an empty map,
     * which makes reportCommonInfoClick drop cur_page and page_name.
     */
    private static HashMap<String, String> getClickInfosByClickId(String clickId) {
        HashMap<String, String> map = new HashMap<>();
        // Same null guard as the page-view table, because a switch on a null String would throw.
        if (clickId != null){
            switch (clickId) {
                // For example, "appPickingfinished" resolves to cur_page
                // "app_menu_Performance_order" and click_name "拣货完成", both of which
                // reportCommonInfoClick copies into the payload.
                case "appPickingfinished"://拣货完成
                    map.put("cur_page", "app_menu_Performance_order");
                    map.put("page_name", "订单首页");
                    map.put("click_id", "appPickingfinished");
                    map.put("click_name", "拣货完成");
                    map.put("url", "openPage://flutterfragment_order");
                    break;

                // Several click IDs share one hosting page. Both "appOpenSorting" and
                // "appCloseSorting" map to "appPickSetting" and differ only in click_id and
                // click_name.
                case "appOpenSorting"://开启分拣
                    map.put("cur_page", "appPickSetting");
                    map.put("page_name", "拣货设置");
                    map.put("click_id", "appOpenSorting");
                    map.put("click_name", "开启分拣");
                    map.put("url", "openPage://flutterPage_pick_setting");
                    break;
                case "appOrderPickSearch"://筛选
                    map.put("cur_page", "app_menu_OderPicking");
                    map.put("page_name", "拣货首页");
                    map.put("click_id", "appOrderPickSearch");
                    map.put("click_name", "筛选");
                    break;
                case "appWaitPicking"://待拣货
                    map.put("cur_page", "app_menu_OderPicking");
                    map.put("page_name", "拣货首页");
                    map.put("click_id", "appWaitPicking");
                    map.put("click_name", "待拣货");
                    break;
                case "appReturnPicking"://拣货中返回
                    map.put("cur_page", "appPickingDetail");
                    map.put("page_name", "拣货详情页");
                    map.put("click_id", "appReturnPicking");
                    map.put("click_name", "拣货中返回");
                    break;
                case "appReward"://为自己点赞
                    map.put("cur_page", "app_menu_Settings");
                    map.put("page_name", "我的首页");
                    map.put("click_id", "appReward");
                    map.put("click_name", "为自己点赞");
                    map.put("url", MineFragment.class.getSimpleName());
                    break;
                case "appWaitReceive"://待接单
                    map.put("cur_page", "app_menu_OderPicking");
                    map.put("page_name", "拣货首页");
                    map.put("click_id", "appWaitReceive");
                    map.put("click_name", "待接单");
                    break;
                case "appPickingData"://履约数据
                    map.put("cur_page", "app_menu_Management");
                    map.put("page_name", "经营首页");
                    map.put("click_id", "appPickingData");
                    map.put("click_name", "履约数据");
                    map.put("url", ManageMainFragment.class.getSimpleName());
                    break;

                case "appOuttimeOrder"://履约超时订单
                    map.put("cur_page", "appStoredata");
                    map.put("page_name", "门店数据");
                    map.put("click_id", "appOuttimeOrder");
                    map.put("click_name", "履约超时订单");
                    map.put("url", StoreDataFragment.class.getSimpleName());
                    break;
                case "appGroupByStore"://按门店分组
                    map.put("cur_page", "appNewsList");
                    map.put("page_name", "消息列表页");
                    map.put("click_id", "appGroupByStore");
                    map.put("click_name", "按门店分组");
                    break;
                case "appGoodsScan"://扫码分拣
                    map.put("cur_page", "appGoodsPicking");
                    map.put("page_name", "订单分拣页");
                    map.put("click_id", "appGoodsScan");
                    map.put("click_name", "扫码分拣");
                    map.put("url", MultOrderSortingActivity.class.getSimpleName());
                    break;
                case "appBusinessData"://巡店看板
                    map.put("cur_page", "app_menu_Management");
                    map.put("page_name", "经营首页");
                    map.put("click_id", "appBusinessData");
                    map.put("click_name", "巡店看板");
                    map.put("url", ManageMainFragment.class.getSimpleName());
                    break;
                case "appCloseSorting"://关闭分拣
                    map.put("cur_page", "appPickSetting");
                    map.put("page_name", "拣货设置");
                    map.put("click_id", "appCloseSorting");
                    map.put("click_name", "关闭分拣");
                    map.put("url", "openPage://flutterPage_pick_setting");
                    break;
                case "appLoseOrder"://缺件少件
                    map.put("cur_page", "appStoredata");
                    map.put("page_name", "门店数据");
                    map.put("click_id", "appLoseOrder");
                    map.put("click_name", "缺件少件");
                    map.put("url", StoreDataFragment.class.getSimpleName());
                    break;
                case "appOutStockSearch"://筛选
                    map.put("cur_page", "appOutStock");
                    map.put("page_name", "缺货预警页");
                    map.put("click_id", "appOutStockSearch");
                    map.put("click_name", "筛选");
                    map.put("url", "openPage://flutterPage_out_stock");
                    break;
                case "appStoreIMStatus"://门店IM开启状态
                    map.put("cur_page", "appNewsSettings");
                    map.put("page_name", "消息设置页面");
                    map.put("click_id", "appStoreIMStatus");
                    map.put("click_name", "门店IM开启状态");
                    map.put("url", "openPage://flutterPage_message_setting_page");
                    break;
                case "appQuickNews"://快捷消息
                    map.put("cur_page", "appNewsDetail");
                    map.put("page_name", "消息详情页");
                    map.put("click_id", "appQuickNews");
                    map.put("click_name", "快捷消息");
                    break;
                case "appUnfinishedOrder"://未完结订单
                    map.put("cur_page", "appStoredata");
                    map.put("page_name", "门店数据");
                    map.put("click_id", "appUnfinishedOrder");
                    map.put("click_name", "未完结订单");
                    map.put("url", StoreDataFragment.class.getSimpleName());
                    break;
                case "appDataStatistics"://数据统计
                    map.put("cur_page", "appNewsList");
                    map.put("page_name", "消息列表页");
                    map.put("click_id", "appDataStatistics");
                    map.put("click_name", "数据统计");
                    break;
                case "appTakePhotos"://拍照
                    map.put("cur_page", "appNewsDetail");
                    map.put("page_name", "消息详情页");
                    map.put("click_id", "appTakePhotos");
                    map.put("click_name", "拍照");
                    break;
                case "appGoodsSearch"://商品查询
                    map.put("cur_page", "appGoodsSearchPage");
                    map.put("page_name", "商品查询页");
                    map.put("click_id", "appGoodsSearch");
                    map.put("click_name", "商品查询");
                    map.put("url", "openPage://flutterPage_stock_manager_goods_query");
                    break;
                // The payload uses the click_name and cur_page written in this case, whatever the
                // case label suggests.
                case "appNewsSettings"://消息设置
                    map.put("cur_page", "appNews");
                    map.put("page_name", "我的首页");
                    map.put("click_id", "appNewsSettings");
                    map.put("click_name", "消息");
                    map.put("url", MineFragment.class.getSimpleName());
                    break;
                case "appCheckVer"://检查新版本
                    map.put("cur_page", "app_menu_Settings");
                    map.put("page_name", "我的首页");
                    map.put("click_id", "appCheckVer");
                    map.put("click_name", "检查新版本");
                    map.put("url", MineFragment.class.getSimpleName());
                    break;
                case "appOuttimePicking"://拣货超时订单
                    map.put("cur_page", "appStoredata");
                    map.put("page_name", "门店数据");
                    map.put("click_id", "appOuttimePicking");
                    map.put("click_name", "拣货超时订单");
                    map.put("url", StoreDataFragment.class.getSimpleName());
                    break;

                case "appNews"://消息
                    map.put("cur_page", "appNewsList");
                    map.put("page_name", "消息列表页");
                    map.put("click_id", "appNews");
                    map.put("click_name", "消息设置");
                    map.put("url", "openPage://flutterPage_IM_home");
                    break;
                case "appCancelOrder"://取消订单
                    map.put("cur_page", "appStoredata");
                    map.put("page_name", "门店数据");
                    map.put("click_id", "appCancelOrder");
                    map.put("click_name", "取消订单");
                    map.put("url", StoreDataFragment.class.getSimpleName());
                    break;
                case "appFinishFlag"://标记完成
                    map.put("cur_page", "appGoodsPicking");
                    map.put("page_name", "订单分拣页");
                    map.put("click_id", "appFinishFlag");
                    map.put("click_name", "标记完成");
                    map.put("url", MultOrderSortingActivity.class.getSimpleName());
                    break;
                case "appLogOut"://退出
                    map.put("cur_page", "app_menu_Settings");
                    map.put("page_name", "我的首页");
                    map.put("click_id", "appLogOut");
                    map.put("click_name", "退出");
                    map.put("url", MineFragment.class.getSimpleName());
                    break;
                case "appNewsExpression"://表情
                    map.put("cur_page", "appNewsDetail");
                    map.put("page_name", "消息详情页");
                    map.put("click_id", "appNewsExpression");
                    map.put("click_name", "表情");
                    break;
                case "appNoplus"://三天内不提醒
                    map.put("cur_page", "app_menu_Settings");
                    map.put("page_name", "我的首页");
                    map.put("click_id", "appNoplus");
                    map.put("click_name", "三天内不提醒");
                    map.put("url", MineFragment.class.getSimpleName());
                    break;
                case "appCancelFlag"://标记取消
                    map.put("cur_page", "appGoodsPicking");
                    map.put("page_name", "订单分拣页");
                    map.put("click_id", "appCancelFlag");
                    map.put("click_name", "标记取消");
                    map.put("url", MultOrderSortingActivity.class.getSimpleName());
                    break;


                case "appShortageOrder"://缺货订单
                    map.put("cur_page", "appStoredata");
                    map.put("page_name", "门店数据");
                    map.put("click_id", "appShortageOrder");
                    map.put("click_name", "缺货订单");
                    map.put("url", StoreDataFragment.class.getSimpleName());
                    break;
                case "appWork"://上班
                    map.put("cur_page", "app_menu_Settings");
                    map.put("page_name", "我的首页");
                    map.put("click_id", "appWork");
                    map.put("click_name", "上班");
                    map.put("url", MineFragment.class.getSimpleName());
                    break;
                case "appOutWork"://下班
                    map.put("cur_page", "app_menu_Settings");
                    map.put("page_name", "我的首页");
                    map.put("click_id", "appOutWork");
                    map.put("click_name", "下班");
                    map.put("url", MineFragment.class.getSimpleName());
                    break;

                case "appOrderSearch"://搜索
                    map.put("cur_page", "appOrderSearchPage");
                    map.put("page_name", "订单搜索页");
                    map.put("click_id", "appOrderSearch");
                    map.put("click_name", "订单搜索");
                    map.put("url", "openPage://flutterBoostPageSearchOrder");
                    break;
                case "appOrderPrint"://订单详情打印
                    map.put("cur_page", "appOrderDetail");
                    map.put("page_name", "订单详情");
                    map.put("click_id", "appOrderPrint");
                    map.put("click_name", "订单详情打印");
                    break;
                case "appBadOrder"://差评订单
                    map.put("cur_page", "appStoredata");
                    map.put("page_name", "门店数据");
                    map.put("click_id", "appBadOrder");
                    map.put("click_name", "差评订单");
                    map.put("url", StoreDataFragment.class.getSimpleName());
                    break;

                case "appGroupByList"://按消息列表分组
                    map.put("cur_page", "appNewsList");
                    map.put("page_name", "消息列表页");
                    map.put("click_id", "appGroupByList");
                    map.put("click_name", "按消息列表分组");
                    break;

                case "appPrinting"://打印
                    map.put("cur_page", "app_menu_Performance_order");
                    map.put("page_name", "订单首页");
                    map.put("click_id", "appPrinting");
                    map.put("click_name", "打印");
                    map.put("url", "openPage://flutterfragment_order");
                    break;
                case "appOrderMonitorPrint"://监控订单详情打印
                    map.put("cur_page", "appOrderMonitor");
                    map.put("page_name", "监控订单详情");
                    map.put("click_id", "appOrderMonitorPrint");
                    map.put("click_name", "监控订单详情打印");
                    break;
                case "appOutStockScan"://扫一扫
                    map.put("cur_page", "appOutStock");
                    map.put("page_name", "缺货预警页");
                    map.put("click_id", "appOutStockScan");
                    map.put("click_name", "扫一扫");
                    map.put("url", "openPage://flutterPage_out_stock");
                    break;
                case "appDataOrderPrint"://履约数据订单详情打印
                    map.put("cur_page", "appDataOrderDetail");
                    map.put("page_name", "履约数据订单详情");
                    map.put("click_id", "appDataOrderPrint");
                    map.put("click_name", "履约数据订单详情打印");
                    break;
                case "appFinishPicking"://已完成分拣
                    map.put("cur_page", "appGoodsPicking");
                    map.put("page_name", "订单分拣页");
                    map.put("click_id", "appFinishPicking");
                    map.put("click_name", "已完成分拣");
                    map.put("url", MultOrderSortingActivity.class.getSimpleName());
                    break;
                case "menu_appPerformanceData"://绩效考核
                    map.put("cur_page", "app_menu_Management");
                    map.put("page_name", "经营首页");
                    map.put("click_id", "menu_appPerformanceData");
                    map.put("click_name", "绩效考核");
                    map.put("url", ManageMainFragment.class.getSimpleName());
                    break;
                case "appStaffOrder"://更多订单
                    map.put("cur_page", "appStaffdata");
                    map.put("page_name", "员工数据");
                    map.put("click_id", "appStaffOrder");
                    map.put("click_name", "更多订单");
                    break;
                case "appPesonalOrder"://更多订单
                    map.put("cur_page", "appPersonaldata");
                    map.put("page_name", "个人数据");
                    map.put("click_id", "appPesonalOrder");
                    map.put("click_name", "更多订单");
                    break;
                case "appStoreGroupSetting"://门店组管理
                    map.put("cur_page", "appNewsSettings");
                    map.put("page_name", "消息设置页面");
                    map.put("click_id", "appStoreGroupSetting");
                    map.put("click_name", "门店组管理");
                    map.put("url", "openPage://flutterPage_message_setting_page");
                    break;
                case "appStoreIMOnlineStatus"://门店IM线上状态
                    map.put("cur_page", "appNewsSettings");
                    map.put("page_name", "消息设置页面");
                    map.put("click_id", "appStoreIMOnlineStatus");
                    map.put("click_name", "门店IM线上状态");
                    map.put("url", "openPage://flutterPage_message_setting_page");
                    break;
                case "appGroupListUpdate"://美团群聊更新
                    map.put("cur_page", "appNewsSettings");
                    map.put("page_name", "消息设置页面");
                    map.put("click_id", "appGroupListUpdate");
                    map.put("click_name", "美团群聊更新");
                    map.put("url", "openPage://flutterPage_message_setting_page");
                    break;
                case "appStoreSetting"://去设置
                    map.put("cur_page", "appNewsList");
                    map.put("page_name", "消息列表页");
                    map.put("click_id", "appStoreSetting");
                    map.put("click_name", "去设置");
                    break;
                case "appSendPhotos"://图片
                    map.put("cur_page", "appNewsDetail");
                    map.put("page_name", "消息详情页");
                    map.put("click_id", "appSendPhotos");
                    map.put("click_name", "图片");
                    break;
                case "appRecommendGood"://推荐商品
                    map.put("cur_page", "appNewsDetail");
                    map.put("page_name", "消息详情页");
                    map.put("click_id", "appRecommendGood");
                    map.put("click_name", "推荐商品");
                    break;
            }
        }
        // An empty map here means the click ID had no entry.
        return map;
    }
    /**
     * Builds the same key layout as the click table from the caller's arguments, but with no url
     * entry. Null arguments are stored as null values, since HashMap allows them.
     */
    public static HashMap<String, String> getClickInfosByClickId(String clickId,String clickName ,String curPage ,String pageName) {
        HashMap<String, String> map = new HashMap<>();
        // The keys match those that the table-driven lookup writes, so code reading cur_page,
        // page_name, click_id or click_name works the same on either map.
        map.put("cur_page", curPage);
        map.put("page_name", pageName);
        map.put("click_id", clickId);
        map.put("click_name", clickName);
        return map;
    }

}
