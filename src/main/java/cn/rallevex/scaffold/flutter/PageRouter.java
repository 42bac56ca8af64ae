/*
 * Maps string routes to screens. openPageByUrl walks one long if/else chain over the URL and
 * builds an Intent for either a FlutterBoost page hosted in BaseFlutterActivity or a native
 * Activity. It then starts that Intent and reports success as a boolean. The getPageIntent helpers
 * build every Flutter intent on a cached engine that outlives the activity; they differ only in
 * how they set the page's unique id and parameters. Branches take their parameters from the URL
 * query through UrlTools.urlRequest, from the caller's map, or from shared preferences and
 * CommonUtils store and user state, and a few branches write preferences back. getFlutterFragment
 * builds an embeddable fragment instead of an activity, and openPageByUrlNew opens any URL under a
 * unique id the caller chooses.
 */
package cn.rallevex.scaffold.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.AnomalyDetectionActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OrderListAuth;
import cn.rallevex.scaffold.order.activity.AfterSaleGoodsCountActivity;
import cn.rallevex.scaffold.order.activity.CompletedOrderListActivity;
import cn.rallevex.scaffold.order.activity.XCAfterSaleGoodsCountActivity;
import cn.rallevex.scaffold.refund.RefundDetailActivity;
import cn.rallevex.scaffold.zxing.CaptureActivity;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.android.FlutterFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members. Nothing is instantiated or cached, so every call reads preferences and
 * store state afresh at the moment it routes.
 */
public class PageRouter {

  public static final String FLUTTER_PAGE_ABOUT_HB = "openPage://flutterPage_about_hb";
  public static final String FLUTTER_PAGE_BH_GUIDE = "openPage://flutterPage_replnishment_guide";
  public static final String FLUTTER_PAGE_BH_ORDER_DETAIL = "openPage://flutterPage_bh_order_detail";
  public static final String FLUTTER_PAGE_BH_ORDER_TAB = "openPage://flutterPage_bh_order_tab";
  public static final String FLUTTER_PAGE_BH_ORDER_SEARCH = "openPage://flutterPage_bh_order_search";
  public static final String FLUTTER_PAGE_TC_GUIDE = "openPage://flutterPage_tc_guide";
  public static final String FLUTTER_PAGE_INVENTORY_GUIDE = "openPage://flutterPage_inventory_guide";
  public static final String FLUTTER_PAGE_CHECKLIST_DETAIL = "openPage://flutterPage_checklist_detail_page";
  public static final String FLUTTER_PAGE_TC_ORDER_TAB = "openPage://flutterPage_tc_order_tab";
  public static final String FLUTTER_PAGE_TC_ORDER_DETAIL = "openPage://flutterPage_tc_order_detail";
  public static final String FLUTTER_PAGE_TC_ORDER_SEARCH = "openPage://flutterPage_tc_order_search";
  public static final String FLUTTER_PAGE_TC_HOME = "openPage://flutterPage_tc_home";
  public static final String FLUTTER_PAGE_CLERK_MANAGE = "openPage://flutterPage_clerk_manage";
  public static final String FLUTTER_PAGE_STATION = "openPage://flutterPage_station";
  public static final String FLUTTER_PAGE_STOCK_CHECKNEW = "openPage://flutterPage_stock_checknew";
  public static final String FLUTTER_PAGE_REMIND_SETTING = "openPage://flutterPage_remind_setting";
  public static final String FLUTTER_PAGE_SCANTC = "openPage://flutterPage_scantc";
  public static final String FLUTTER_PAGE_STOCKTAKING_HOME = "openPage://flutterPage_stock_check_index";
  public static final String FLUTTER_PAGE_STOCKTAKING_TAB = "openPage://flutterPage_stocktaking_tab";
  public static final String FLUTTER_PAGE_STOCKTAKING_SEARCH = "openPage://flutterPage_stocktaking_search";
  public static final String FLUTTER_PAGE_DISPATCH_ORDER = "openPage://flutterPage_dispatch_order";
  public static final String FLUTTER_PAGE_SCANBH = "openPage://flutterPage_scanbh";
  public static final String FLUTTER_PAGE_Pickerschedule = "openPage://flutterPage_pickerschedule";
  public static final String FLUTTER_PAGE_STOCK_BHHOMEPAGE = "openPage://flutterPage_stock_bh_homepage";
  public static final String FLUTTER_PAGE_TRANSFER_STORE_PAGE = "openPage://flutterPage_transfer_store_page";
  public static final String FLUTTER_PAGE_STOCK_SETTING = "openPage://flutterPage_stock_setting";
  public static final String FLUTTER_PAGE_STOCK_MANAGER_GOODS_QUERY = "openPage://flutterPage_stock_manager_goods_query";
  public static final String FLUTTER_PAGE_STOCK_ABNORMAL = "openPage://flutterPage_stock_abnormal_page";
  public static final String FLUTTER_PAGE_OUT_STOCK = "openPage://flutterPage_out_stock";
  public static final String FLUTTER_PAGE_ADD_EXPIRY_PAGE = "openPage://flutterPage_add_expiry_page";
  public static final String FLUTTER_PAGE_RISK_ENGINE = "openPage://flutterPage_risk_engine_page";
  public static final String FLUTTER_Fragment_order = "openPage://flutterfragment_order";
  /**
   * getFlutterFragment adds the saved state filter only when the URL equals this key exactly.
   * Flutter_Page_MonitorDetail begins with the same text, but because the test is equals and not
   * startsWith it never gets that parameter.
   */
  public static final String FLUTTER_Fragment_Monitor = "openPage://flutterBoostPageMoniotr";
  public static final String FLUTTER_PAGE_HiboosColledge = "openPage://flutterBoostPageCollege";
  public static final String FLUTTER_PAGE_SearchOrder = "openPage://flutterBoostPageSearchOrder";
  /**
   * This key and the next two all begin with the text of FLUTTER_PAGE_GOODS_INFOMATIONS, so their
   * startsWith branches in openPageByUrl must stay above that one. If they moved below it, a URL
   * such as the sales-status key followed by ?query_sku_id=1 would be caught by the general detail
   * branch instead.
   */
  public static final String FLUTTER_PAGE_GOODS_price_setting= "openPage://flutterPage_goods_detail_price_setting";
  public static final String FLUTTER_PAGE_GOODS_salestatus_setting= "openPage://flutterPage_goods_detail_sales_status";
  public static final String FLUTTER_PAGE_GOODS_storesubarea_setting= "openPage://flutterPage_goods_detail_market_location";
  public static final String FLUTTER_PAGE_GOODS_INFOMATIONS= "openPage://flutterPage_goods_detail";
  public static final String FLUTTER_PAGE_OUT_STOREHOUSE_ORDER_SELF_CREATE = "openPage://flutterPage_selfCreate_outOrder";
  public static final String FLUTTER_PAGE_ENTER_STOREHOUSE_ORDER_SELF_CREATE = "openPage://flutterPage_selfCreate_enterOrder";
  public static final String FLUTTER_PAGE_NEW_ENTER_STOREHOUSE_ORDER = "openPage://flutterPage_new_enter_storehouse_order";
  public static final String FLUTTER_PAGE_NEW_OUTSTOREHOUSE_LIST = "openPage://flutterPage_out_storehouse_list";
  public static final String FLUTTER_PAGE_ENTER_STOREHOUSE_DETAIL = "openPage://flutterPage_enter_storehouse_detail";
  public static final String FLUTTER_PAGE_OUT_STOREHOUSE_DETAIL = "openPage://flutterPage_out_storehouse_detail";
  public static final String FLUTTER_PAGE_XC_LABEL_PRINT_PAGE = "openPage://flutterPage_LabelPrint";
  public static final String FLUTTER_CHANNEL_XC_LABEL_PRINT_PAGE = "com.dj.flutter/channelLabelPrint";
  public static final String FLUTTER_PAGE_STORE_PURCHASE_HOME = "openPage://flutterPage_store_purchase_home";
  public static final String FLUTTER_CHANNEL_STORE_PURCHASE_HOME = "com.dj.flutter/channelStorePurchaseHome";
  public static final String FLUTTER_PAGE_NEW_PURCHASE_ORDER = "openPage://flutterPage_Store_Purchase_NewCreate";
  public static final String FLUTTER_PAGE_STORE_PURCHASE_DETAIL = "openPage://flutterPage_store_purchase_detail";

  public static final String FLUTTER_CHANNEL_GOODS_DETAIL = "com.dj.flutter/channelXCGoodsManagerPagePopView";

  public static final String FLUTTER_PAGE_PICK_SETTING = "openPage://flutterPage_pick_setting";
  public static final String FLUTTER_PAGE_SEND_ORDER_HOME = "openPage://flutterPage_send_order_home_page";
  public static final String FLUTTER_PAGE_AFTER_SALE_REASON = "openPage://flutterPageAuditRefundReason";
  public static final String FLUTTER_PAGE_STORE_SETTING = "openPage://flutterPageStationSetting";
  // 数据统计
  public static final String FLUTTER_PAGE_DATA_STATISTICS = "openPage://flutterPageDataStatistics";
  public static final String FLUTTER_PAGE_DATA_STATISTICS_EXPLAIN = "openPage://DataStatisticsExplain";
  public static final String FLUTTER_PAGE_MANAGEMENT_CHANNEL_DATA_STATISTICS = "openPage://flutterPageManagementChannelDataStatistics";
  // 修改订单
  public static final String FLUTTER_PAGE_ORDER_ADJUST = "openPage://flutterPageOrderAdjust";
  public static final String FLUTTER_PAGE_WM_BIND_CHANNEL = "openPage://flutterPage_wm_bind_channel";
  public static final String FLUTTER_PAGE_CLOUD_PRINT_SETTING = "openPage://flutterPage_cloud_print_setting_page";
  //商品盘点
  public static final String FLUTTER_PAGE_GOODS_CHECK_HOMEPAGE = "openPage://flutterPage_goods_check_homepage";
  public static final String FLUTTER_CHANNEL_GOODS_CHECK_HOMEPAGE = "com.dj.flutter/channelGoodsCheckHomePage";
  //商品报损
  public static final String FLUTTER_PAGE_GOODS_LOSS_HOME = "openPage://flutterPage_retail_Product_report_loss";
  public static final String FLUTTER_CHANNEL_GOODS_LOSS_HOME_PAGE = "com.dj.flutter/channelProductLoss";

  public static final String FLUTTER_PAGE_GOODS_LOSS_NEW = "openPage://flutterPage_retail_goods_loss_new";
  //单品盘点/品类盘点
  public static final String FLUTTER_PAGE_GOODS_SINGLE_CHECK = "openPage://flutterPage_goods_single_check";
  public static final String FLUTTER_PAGE_GOODS_CATEGORY_CHECK = "openPage://flutterPage_goods_category_check";
  public static final String FLUTTER_PAGE_GOODS_CHECK_SEARCH = "openPage://flutterPage_goods_check_search_page";
  public static final String FLUTTER_PAGE_GOODS_CHECK_DETAIL = "openPage://flutterPage_goods_check_detail";

  public static final String FLUTTER_PAGE_NEW_CHECK_TASK = "openPage://flutterPage_new_check_task";
  public static final String FLUTTER_PAGE_SELECT_RELATE_PERSON = "openPage://flutterPage_select_relate_person";

  public static final String FLUTTER_PAGE_COMBINE_GOODS_EXCHANGE_SEARCH = "openPage://flutterPageCombineExchangeGoodsSearch";
  public static final String FLUTTER_CHANNEL_COMBINE_GOODS_EXCHANGE_SEARCH = "com.dj.flutter/channelCombineExchangeGoodsSearch";

  //换品页面
  public static final String FLUTTER_PAGE_GOODS_EXCHANGE_SEARCH = "openPage://flutterPageExchangeGoodsSearch";
  public static final String FLUTTER_CHANNEL_GOODS_EXCHANGE_SEARCH = "com.dj.flutter/channelExchangeGoodsSearch";
  public static final String FLUTTER_PAGE_GOODS_EXCHANGE_INTELLIGENCE = "openPage://flutterPage_exchange_goods_intelligent";

  public static final String Flutter_channel_monitor_page = "com.dj.flutter/channelMonitorPage";
  public static final String Flutter_channel_monitor_detail_page = "com.dj.flutter/channelMonitorDetailPage";
  /**
   * Begins with the same text as FLUTTER_PAGE_SELECT_DELIVERYCHANNEL. Both keys are matched with
   * equals, so the dialog URL is never taken by the channel branch, whichever order the two
   * branches are in.
   */
  public static final String FLUTTER_PAGE_flutterPageSelectDeliveryChannelDialog = "openPage://flutterPageSelectDeliveryChannelDialog";
  public final static String FLUTTER_PAGE_AFTER_SALE_AGAIN_REJECT_REASON = "openPage://flutterPageNoReceiveGoodsReason";
  /**
   * Starts with the text of FLUTTER_Fragment_Monitor. openPageByUrl tests this key with
   * startsWith, so a MonitorDetail URL with a query string still reaches its branch. The query
   * itself is dropped there, because that branch passes this constant and not the URL.
   */
  public static final String Flutter_Page_MonitorDetail = "openPage://flutterBoostPageMoniotrDetail";
  public static final String Flutter_Page_MonitorDetailNew = "openPage://flutterPageMonitorDetailNew";
  public static final String FLUTTER_PAGE_proxy_set = "openPage://flutterPageNetProxySet";
  public static final String FLUTTER_PAGE_POINT_MALL = "openPage://flutterPage_point_mall";
  public static final String FLUTTER_PAGE_MESSAGE_SETTING_PAGE = "openPage://flutterPage_message_setting_page";
  public static final String FLUTTER_PAGE_MESSAGE_HOME_PAGE = "openPage://flutterPage_IM_home";
  public static final String FLUTTER_CHANNEL_MESSAGE_HOME_PAGE = "com.dj.flutter/channelIM";
  public static final String FLUTTER_PAGE_MESSAGE_CHAT_PAGE = "openPage://flutterPage_message_chat";
  public static final String FLUTTER_PAGE_MESSAGE_SYSTEM_MSG_DETAIL = "openPage://flutterPage_system_message_detail";
  public static final String FLUTTER_PAGE_MESSAGE_GROP_CHAT_PAGE = "openPage://flutterPage_message_group_chat";
  public static final String FLUTTER_PAGE_MESSAGE_GROP_CHAT_SETTING = "openPage://flutterPage_message_group_chat_setting";
  public static final String FLUTTER_PAGE_MESSAGE_GROUP_NOTICE_EDIT = "openPage://flutterPage_message_group_notice_edit";
  public static final String FLUTTER_PAGE_START_ORDER_SEARCH = "openPage://flutterPage_start_order_search_page";
  public static final String FLUTTER_PAGE_START_DELIVERY = "openPage://flutterPage_start_delivery_page";
  //配送渠道选择
  public static final String FLUTTER_PAGE_SELECT_DELIVERYCHANNEL = "openPage://flutterPageSelectDeliveryChannel";
  //上传小票页
  public static final String FLUTTER_PAGE_UPLOAD_RECEIPTS = "openPage://flutterPage_upload_receipts";
  public static final String FLUTTER_CHANNEL_UPLOAD_RECEIPTS_PAGE = "com.dj.flutter/channelUploadReceipts";
  public static final String FLUTTER_PAGE_ORDER_ADD_GRATUITY = "openPage://flutterPageOrderAddGratuity";
  public static final String FLUTTER_PAGE_MOVE_GOODS_HELPER_HOME = "openPage://flutterPage_move_goods_helper_home_page";

  //商品管理
  public static final String FLUTTER_CHANNEL_MANAGE = "com.dj.flutter/channel_manage";
  public static final String FLUTTER_CHANNEL_COMMON_BUSINESS = "com.dj.flutter/channel_common_business";
  public static final String FLUTTER_PAGE_XC_GOODS_MANAGER = "openPage://flutterPage_xc_goods_manager";
  public static final String FLUTTER_PAGE_XC_GOODS_SEARCH = "openPage://flutterPage_xc_goods_search";
  public static final String FLUTTER_PAGE_XC_GOODS_DETAIL = "openPage://flutterPage_xc_goods_Detail";
  public static final String FLUTTER_CHANNEL_XC_GOODS_MANAGER = "com.dj.flutter/channelXCGoodsManagerPage";
  //零售入库
  public static final String FLUTTER_PAGE_RETAIL_ENTER_STOREHOUSE = "openPage://flutterPage_retail_enter_storehouse";
  public static final String FLUTTER_CHANNEL_RETAIL_ENTER_STOREHOUSE = "com.dj.flutter/channelRetailEnterHouse";

  //零售出库
  public static final String FLUTTER_PAGE_RETAIL_OUT_STOREHOUSE = "openPage://flutterPage_retail_out_storehouse";
  public static final String FLUTTER_CHANNEL_RETAIL_OUT_STOREHOUSE = "com.dj.flutter/channelRetailOutHouse";
  public static final String FLUTTER_CHANNEL_ORDER_PICK_SETTING = "com.dj.flutter/channelOrderPickSettingPage";
  public static final String FLUTTER_PAGE_RETAIL_STORAGE_AREA_LOCATION = "openPage://flutterPage_retail_storage_area_location";
  public static final String FLUTTER_CHANNEL_STORAGE_AREA_LOCATION = "com.dj.flutter/channelStorageArea";
  //退货 对账
  public static final String FLUTTER_PAGE_XC_SALE_RETURN_PAGE = "openPage://flutterPage_Sales_Return";
  public static final String FLUTTER_CHANNEL_XC_SALE_RETURN_PAGE = "com.dj.flutter/channelSalesReturn";
  public static final String FLUTTER_PAGE_XC_AGGREGATE_BILL_PAGE = "openPage://flutterPage_Aggregate_Bill";
  public static final String FLUTTER_CHANNEL_XC_AGGREGATE_BILL_PAGE = "com.dj.flutter/channelAggregateBill";
  public static final String FLUTTER_PAGE_XC_DELIVERY_MANAGE_PAGE = "openPage://flutterPage_Delivery_Manager";
  public static final String FLUTTER_PAGE_XC_DELIVERY_SEARCH_PAGE = "openPage://flutterPage_Delivery_Search";


  public static final String FLUTTER_PAGE_INSPECTION_PRODUCT_PAGE = "openPage://flutterPage_inspection_product_page";//验货页面
  public static final String FLUTTER_PAGE_MINE_POINT = "openPage://flutterPage_mine_point";//我的积分页面
  public static final String FLUTTER_PAGE_EVALUATE_MODULE = "openPage://flutterPage_evaluate_module";//评价模板
  public static final String FLUTTER_PAGE_EVALUATE_TRACE = "openPage://flutterPage_evaluate_trace";//评价统计
  public static final String FLUTTER_PAGE_STOCK_SALE = "openPage://flutterPage_stock_wait_sale";//待售页面

  /**
   * Shortest form: request code 0 and no parameters. With an Activity context, the branches that
   * start for a result then use code 0.
   */
  public static boolean openPageByUrl(Context context, String url) {
    return openPageByUrl(context, url, 0);
  }

  /**
   * Keeps the request code and passes a null parameter map. Branches that read param without a
   * null check then throw, and the catch turns that into false.
   */
  public static boolean openPageByUrl(Context context, String url, int code) {
    return openPageByUrl(context, url, code, null);
  }

  /**
   * Parameters without a result code; the code defaults to 0.
   */
  public static boolean openPageByUrl(Context context, String url, Map<String, Object> param) {
    return openPageByUrl(context, url, 0, param);
  }

  /**
   * Builds the intent for a FlutterBoost page hosted in BaseFlutterActivity and hands the given
   * map to the page as urlParams.
   */
  private static Intent getPageIntent(Context context, String url, Map<String, Object> param) {
    // A null map is replaced by an empty one, so urlParams always receives a map and callers of
    // this overload may pass null.
    if(param==null){
      param = new HashMap<>();
    }
    // The unique id joins the route with the current time in milliseconds, so repeated opens get
    // distinct ids. A route R opened at millisecond 1000 and again at 1005 yields R1000 and R1005.
    // Two opens within the same millisecond share one id.
    String uniqueId = url + System.currentTimeMillis();
    // Runs on FlutterBoost's cached engine rather than a fresh one.
    // destroyEngineWithActivity(false) keeps that engine alive when this activity finishes, and
    // the opaque mode makes the activity non-translucent.
    return new FlutterBoostActivity.CachedEngineIntentBuilder(BaseFlutterActivity.class)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
            .destroyEngineWithActivity(false)
            .uniqueId(uniqueId)
            .url(url)
            .urlParams(param)
            .build(context);
  }

  /**
   * Variant without parameters: the route itself is the unique id, so every open of one route
   * reuses the same id, unlike the timestamped ids of the overload above. urlParams is never set.
   */
  private static Intent getPageIntent(Context context, String url) {
    return new FlutterBoostActivity.CachedEngineIntentBuilder(BaseFlutterActivity.class)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
            .destroyEngineWithActivity(false)

            .uniqueId(url)
            .url(url)
            .build(context);
  }

  /**
   * Builds a BaseFlutterFragment through FlutterBoost's cached-engine fragment builder, for
   * embedding a Flutter page in a native screen instead of starting an activity.
   */
  public static FlutterFragment getFlutterFragment(String url, Map<String, Object> param){
     // Only the exact monitor route is enriched. For every other URL the map goes on untouched,
     // even when it is null.
     if(FLUTTER_Fragment_Monitor.equals(url)){
       if(param==null){
         param=new HashMap<>();
       }
       // Reads the saved order state filter with an empty default. When something is stored it
       // goes under state, into the caller's own map when one was passed, so that map is changed
       // as a side effect.
       String state=  SharePreferencesUtils.readStrConfig("key_mode456_orderstatefilters", SSApplication.getInstance().getApplicationContext(),"");
       if(!TextUtils.isEmpty(state)){
         param.put("state",state);
       }
     }
    // build FlutterFragment
    return new FlutterBoostFragment.CachedEngineFragmentBuilder(BaseFlutterFragment.class)
            .url(url)
            .urlParams(param)
            .build();
  }

  /**
   * Central router. Branches are tried top to bottom and the first match wins: keys tested with
   * startsWith accept a query string after them, while keys tested with equals must match exactly.
   * Each matched branch starts its screen and returns true, and anything unmatched is opened as a
   * Flutter page by the final else. True therefore means only that a start ran without an
   * exception, not that the route was known.
   */
  public static boolean openPageByUrl(Context context, String url, int code, Map<String, Object> param) {
    // A null url, a missing or malformed parameter, a bad cast or a refused startActivity all end
    // in the catch below. Each yields false instead of propagating.
    try {
      Intent intent = null;
      // College route: whatever parameters the caller supplied are discarded and replaced by a
      // single url entry.
      if (url.startsWith(FLUTTER_PAGE_HiboosColledge)) {
        param = new HashMap<>();
        // The web address handed to the page depends on whether the application reports a test
        // build.
        param.put("url", SSApplication.getInstance().istest() ? "https://test.app.example/#/college/list" : "https://app.example/#/college/list");
        // No new-task flag is set here. A start from a non-Activity context is therefore normally
        // refused by Android, and the catch reports false.
        context.startActivity(PageRouter.getPageIntent(context, FLUTTER_PAGE_HiboosColledge, param));
        return true;
      } else if (url.startsWith("goOrderSearchPage")) {
        OrderListAuth mOrderListAuth = new OrderListAuth();
        mOrderListAuth.pickMode = CommonUtils.getTypeMode();
        // easyModel is true only when a store is selected and that store has easyModel set. With
        // no selected store it is false.
        if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().easyModel) {
          mOrderListAuth.easyModel = true;
        } else {
          mOrderListAuth.easyModel = false;
        }
        mOrderListAuth.pickFinishAuth = CommonUtils.checkOrderPageOrderFinishAuthority();
        // The repository and ERP station number are copied only when a store is selected;
        // otherwise those OrderListAuth fields keep their defaults.
        if (CommonUtils.getSelectedStoreInfo() != null) {
          mOrderListAuth.pickGoodsRepository = CommonUtils.getSelectedStoreInfo().pickGoodsRepository;
          mOrderListAuth.erpStationNo = CommonUtils.getSelectedStoreInfo().erpStationNo;
        }

        // Sized for the two entries put below.
        Map<String, Object> item = new HashMap<>(2);

        // The permission object is sent as one JSON string under permission rather than as
        // separate entries. On the next line, erpFlag is read through getUserInfo() without a null
        // check, so a missing user makes the method return false.
        item.put("permission", GsonUtil.objectToJson(mOrderListAuth));
        item.put("erpFlag", CommonUtils.getUserInfo().erpFlag);
        intent = PageRouter.getPageIntent(context, FLUTTER_PAGE_SearchOrder, item);
        // An Activity context is asked for a result with the given code; only a non-Activity
        // context gets the new-task flag it needs, since that flag cancels the result at once.
        if (context instanceof Activity) {
          ((Activity) context).startActivityForResult(intent, code);
        } else {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
        return true;
      } else if (url.startsWith("toNative/AfterSaleGoodsCountActivity")) {
        intent = new Intent(context, AfterSaleGoodsCountActivity.class);
        int refundType = Integer.parseInt(String.valueOf(param.get("type")));
        intent.putExtra("type", refundType);
        // orderId is always stringified, so a missing id arrives as the literal text null rather
        // than being left out.
        intent.putExtra("orderId", String.valueOf(param.get("orderId")));
        // Only type 2 carries refund data. refundId is added as a long when present, and
        // afterSaleOrder is always added for that type, as text.
        if (refundType == 2) {
          if (param.get("refundId") != null) {
            intent.putExtra("refundId", Long.parseLong(String.valueOf(param.get("refundId"))));
          }
          intent.putExtra("afterSaleOrder", String.valueOf(param.get("afterSaleOrder")));
        }
        // Same Activity versus non-Activity start rule as the order search branch above.
        if (context instanceof Activity) {
          ((Activity) context).startActivityForResult(intent, code);
        } else {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
        return true;
      } else if (url.startsWith("toNative/XCAfterSaleGoodsCountActivity")) {
        intent = new Intent(context, XCAfterSaleGoodsCountActivity.class);
        int refundType = Integer.parseInt(String.valueOf(param.get("type")));
        intent.putExtra("type", refundType);
        intent.putExtra("orderId", String.valueOf(param.get("orderId")));
        if (refundType == 2) {
          if (param.get("refundId") != null) {
            intent.putExtra("refundId", Long.parseLong(String.valueOf(param.get("refundId"))));
          }
          intent.putExtra("afterSaleOrder", String.valueOf(param.get("afterSaleOrder")));
        }
        if (context instanceof Activity) {
          ((Activity) context).startActivityForResult(intent, code);
        } else {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
        return true;
      } else if (url.startsWith("toNative/RefundDetailActivity")) {
        intent = new Intent(context, RefundDetailActivity.class);
        intent.putExtra("refundId", Long.parseLong(String.valueOf(param.get("refundId"))));
        intent.putExtra("saleAfterOrderType", Integer.parseInt(String.valueOf(param.get("saleAfterOrderType"))));
        if (context instanceof Activity) {
          ((Activity) context).startActivityForResult(intent, code);
        } else {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
        return true;
      } else if (url.startsWith("toNative/goCaptureActivity")) {
        intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("originFlag", (Integer) param.get("originFlag"));
        // The channel name is read from the param key chanelName and stored under channelName. A
        // null param map throws on the line above and returns false.
        intent.putExtra("channelName", (String) param.get("chanelName"));
        if (context instanceof Activity) {
          ((Activity) context).startActivityForResult(intent, code);
        } else {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
        return true;
      } else if (url.startsWith("toNative/TotalOrderListActivity")) {
        intent = new Intent(context, CompletedOrderListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_ABOUT_HB)) {
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_ABOUT_HB,param);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_STATION)) {

        // Reads source from the URL query; the value is both sent to the page and saved below.
        Map<String, String> maps = UrlTools.urlRequest(url);
        String source = maps.get("source");

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("source", source);
        // The start below needs an Activity context because it casts without a check. With any
        // other context the cast throws, the catch returns false, and the preference write after
        // it is skipped.
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_STATION, itemInfo);
        ((Activity)context).startActivityForResult(intent,code);

        // The source is stored only after the page has started, so key_station_list_source holds
        // the value from the last open that got this far.
        SharePreferencesUtils.writeStrConfig("key_station_list_source",source,context);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_REMIND_SETTING)) {

        Map<String, String> maps = UrlTools.urlRequest(url);
        // remindSettingVO is forwarded as the raw query text, or null when the URL has no such
        // key.
        String remindSettingVO = maps.get("remindSettingVO");

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("remindSettingVO", remindSettingVO);
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_REMIND_SETTING, itemInfo);

        context.startActivity(intent);

        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_TRANSFER_STORE_PAGE)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        // The skuUpc query value reaches the page under the different key jumpFlag.
        String param1 = maps.get("skuUpc");

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("jumpFlag", param1);
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_TRANSFER_STORE_PAGE, itemInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_STOCK_SETTING)) {
        // Opened without parameters and with the route as unique id; any query in the URL is
        // ignored.
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_STOCK_SETTING);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_SCANBH)) {
        Map<String,Object> itemInfo = new HashMap();
        // inputType comes from the int preference key_bh_tc_setting, default 0.
        // FLUTTER_PAGE_SCANTC below reads the same key, so one setting drives both scan pages.
        itemInfo.put("inputType", SharePreferencesUtils.readIntConfig("key_bh_tc_setting",SSApplication.getInstance(),0));

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_SCANBH,itemInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_Pickerschedule)) {
        // Parameter-less intent with no new-task flag, so an Activity context is expected.
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_Pickerschedule);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_STOCK_BHHOMEPAGE)) {
        // Forwards the caller's map unchanged; getPageIntent turns a null map into an empty one.
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_STOCK_BHHOMEPAGE,param);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_STOCKTAKING_HOME)) {
        // Caller's map as is, started as a new task.
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_STOCKTAKING_HOME,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_STOCKTAKING_SEARCH)) {
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_STOCKTAKING_SEARCH);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_BH_ORDER_TAB)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        String tabIndex = maps.get("tabIndex");
        int selectedTabIndex = 0;
        if (!TextUtils.isEmpty(tabIndex)) {
          selectedTabIndex = Integer.valueOf(tabIndex);
        }

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("selected_tab_index", selectedTabIndex);

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_BH_ORDER_TAB, itemInfo);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_TC_ORDER_TAB)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        String tabIndex = maps.get("tabIndex");
        int selectedTabIndex = 0;
        if (!TextUtils.isEmpty(tabIndex)) {
          selectedTabIndex = Integer.valueOf(tabIndex);
        }

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("selected_tab_index", selectedTabIndex);

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_TC_ORDER_TAB, itemInfo);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_BH_ORDER_SEARCH)) {
        // No parameters; the route is the unique id and the page starts as a new task.
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_BH_ORDER_SEARCH);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_TC_ORDER_SEARCH)) {
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_TC_ORDER_SEARCH);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_BH_ORDER_DETAIL)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        String orderId = maps.get("orderId");
        int selectedOrderId = 0;
        if (!TextUtils.isEmpty(orderId)) {
          selectedOrderId = Integer.valueOf(orderId);
        }
        Map<String,Object> param1 = new HashMap();
        param1.put("selected_order_id", selectedOrderId);

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_BH_ORDER_DETAIL, param1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_INVENTORY_GUIDE)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        // stockTakingType stays text and is null when the query lacks it.
        String stockTakingType = maps.get("stockTakingType");

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("stockTakingType", stockTakingType);

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_INVENTORY_GUIDE, itemInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_TC_GUIDE)) {
        // No parameters; started as a new task.
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_TC_GUIDE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_CHECKLIST_DETAIL)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        // stockTakingId is forwarded as text, or null when absent.
        String stockTakingId = maps.get("stockTakingId");

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("stockTakingId", stockTakingId);

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_CHECKLIST_DETAIL, itemInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_SCANTC)) {
        Map<String,Object> itemInfo = new HashMap();
        // Same inputType source as FLUTTER_PAGE_SCANBH above.
        itemInfo.put("inputType", SharePreferencesUtils.readIntConfig("key_bh_tc_setting",SSApplication.getInstance(),0));

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_SCANTC,itemInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_TC_ORDER_DETAIL)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        String orderId = maps.get("orderId");
        int selectedOrderId = 0;
        if (!TextUtils.isEmpty(orderId)) {
          selectedOrderId = Integer.valueOf(orderId);
        }
        Map<String,Object> param1 = new HashMap();
        param1.put("query_order_id", selectedOrderId+"");

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_TC_ORDER_DETAIL, param1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_TC_HOME)) {
        // Opened without parameters or the new-task flag.
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_TC_HOME);
        context.startActivity(intent);
        return true;
      } else if(url.startsWith(FLUTTER_PAGE_proxy_set)){
          // Parameter-less page with no new-task flag; from a non-Activity context the start is
          // normally refused and reported as false.
          intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_proxy_set);
          context.startActivity(intent);
          return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_STOCKTAKING_TAB)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        String tabIndex = maps.get("tabIndex");
        int selectedTabIndex = 0;
        if (!TextUtils.isEmpty(tabIndex)) {
          selectedTabIndex = Integer.valueOf(tabIndex);
        }

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("selected_tab_index", selectedTabIndex);

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_STOCKTAKING_TAB, itemInfo);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_BH_GUIDE)) {
        // No parameters; started as a new task.
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_BH_GUIDE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_STOCK_MANAGER_GOODS_QUERY)) {
        Map<String,Object> itemInfo = new HashMap();
        if(param!=null){


          // Both values are cast to String, so an entry of any other type throws and the method
          // returns false.
          String openScan = (String) param.get("openScan");
          if(!TextUtils.isEmpty(openScan)){
            itemInfo.put("openScan", openScan);
          }

          String scanCode = (String) param.get("code");
          if(!TextUtils.isEmpty(scanCode)){
            itemInfo.put("code", scanCode);
          }

         intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_STOCK_MANAGER_GOODS_QUERY,itemInfo);
        }else {
          // Without a map the parameter-less intent is used, so the route doubles as the unique
          // id.
          intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_STOCK_MANAGER_GOODS_QUERY);
        }

        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_OUT_STOCK)) {
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_OUT_STOCK);
        // The key_news_stock flag is cleared before the start, so it stays cleared even if the
        // start then fails.
        SharePreferencesUtils.writeBooleanConfig("key_news_stock",false, SSApplication.getInstance().getApplicationContext());

        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_GOODS_price_setting)) {

        Map<String, String> maps = UrlTools.urlRequest(url);
        String query_sku_id = maps.get("query_sku_id");

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("query_sku_id", query_sku_id);

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_GOODS_price_setting, itemInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_GOODS_salestatus_setting)) {

        Map<String, String> maps = UrlTools.urlRequest(url);
        String query_sku_id = maps.get("query_sku_id");
        // The query key sku_sale_status reaches the page renamed as channel_list.
        String channel_list = maps.get("sku_sale_status");

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("query_sku_id", query_sku_id);
        itemInfo.put("channel_list", channel_list);

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_GOODS_salestatus_setting, itemInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_GOODS_storesubarea_setting)) {

        Map<String, String> maps = UrlTools.urlRequest(url);
        String query_sku_id = maps.get("query_sku_id");
        // sku_subarea is forwarded unchanged beside the sku id.
        String sku_subarea = maps.get("sku_subarea");

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("query_sku_id", query_sku_id);
        itemInfo.put("sku_subarea", sku_subarea);

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_GOODS_storesubarea_setting, itemInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_GOODS_INFOMATIONS)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        String query_sku_id = maps.get("query_sku_id");

        String fromType = maps.get("fromType");

        // With no query_sku_id in the URL, both the id and fromType come from param, replacing any
        // fromType parsed from the URL. A null param then throws and returns false, as does a
        // non-String value through the casts.
        if(query_sku_id==null){
          query_sku_id = (String) param.get("query_sku_id");
          fromType= (String) param.get("fromType");
        }

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("query_sku_id", query_sku_id);
        itemInfo.put("fromType", fromType);

        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_GOODS_INFOMATIONS, itemInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_DISPATCH_ORDER)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        // orderIdList is forwarded as the raw query text.
        String orderIdList = maps.get("orderIdList");

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("orderIdList", orderIdList);
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_DISPATCH_ORDER, itemInfo);

        context.startActivity(intent);

        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_CLERK_MANAGE)) {
        // Caller's map as is, without the new-task flag.
        intent = PageRouter.getPageIntent(context,PageRouter.FLUTTER_PAGE_CLERK_MANAGE, param);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_MANAGEMENT_CHANNEL_DATA_STATISTICS)) {
        Map<String, String> maps = UrlTools.urlRequest(url);
        // managementStatisticsData is forwarded as the raw query text.
        String managementStatisticsData = maps.get("managementStatisticsData");

        Map<String,Object> itemInfo = new HashMap();
        itemInfo.put("managementStatisticsData", managementStatisticsData);
        intent = PageRouter.getPageIntent(context, PageRouter.FLUTTER_PAGE_MANAGEMENT_CHANNEL_DATA_STATISTICS, itemInfo);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith("toNative/AnomalyDetectionActivity")){
        intent = new Intent(context, AnomalyDetectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_STORE_SETTING)) {
        Map<String,Object> itemInfo = new HashMap();
        // updateBusinessTime is 1 when the user holds the func_Business_hours authority and 0
        // otherwise.
        itemInfo.put("updateBusinessTime", CommonUtils.isHaveMineAuthority("func_Business_hours") ? 1 : 0);
        itemInfo.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
        intent = PageRouter.getPageIntent(context,PageRouter.FLUTTER_PAGE_STORE_SETTING,itemInfo);
        context.startActivity(intent);
        return true;
      } else if (url.startsWith(PageRouter.FLUTTER_PAGE_ORDER_ADJUST)) {
        //订单修改页面数据统计
        orderModifyDataStatistics(context);

        Map<String,Object> itemInfo = new HashMap();

        // Any occurrence of reviewEnable in the URL switches to the two parameters parsed from the
        // query, replacing the caller's map. Otherwise the caller's map goes through as is.
        if (url.contains("reviewEnable")) {
          Map<String, String> maps = UrlTools.urlRequest(url);
          String reviewEnable = maps.get("reviewEnable");
          String requestParams = maps.get("requestParams");
          itemInfo.put("reviewEnable", reviewEnable);
          itemInfo.put("requestParams", requestParams);
          param = itemInfo;
        }
        // The page is started for a result through an unchecked Activity cast, so this route needs
        // an Activity context; with any other context the catch returns false.
        intent = PageRouter.getPageIntent(context,PageRouter.FLUTTER_PAGE_ORDER_ADJUST,param);
        ((Activity) context).startActivityForResult(intent, code);
        return true;
      }else if (url.startsWith(FLUTTER_PAGE_DATA_STATISTICS)) {
        intent = PageRouter.getPageIntent(context,PageRouter.FLUTTER_PAGE_DATA_STATISTICS);
        context.startActivity(intent);
        return true;
      }else if (url.startsWith(FLUTTER_PAGE_DATA_STATISTICS_EXPLAIN)) {
        intent = PageRouter.getPageIntent(context,PageRouter.FLUTTER_PAGE_DATA_STATISTICS_EXPLAIN);
        context.startActivity(intent);
        return true;
      }else if (url.startsWith(PageRouter.FLUTTER_PAGE_ORDER_ADD_GRATUITY)){
        // No parameters; started as a new task.
        intent = PageRouter.getPageIntent(context,PageRouter.FLUTTER_PAGE_ORDER_ADD_GRATUITY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (PageRouter.FLUTTER_PAGE_SELECT_DELIVERYCHANNEL.equals(url)){
        intent = PageRouter.getPageIntent(context,PageRouter.FLUTTER_PAGE_SELECT_DELIVERYCHANNEL,param);
        context.startActivity(intent);
        return true;
      }else if (PageRouter.FLUTTER_PAGE_flutterPageSelectDeliveryChannelDialog.equals(url)){
        intent = PageRouter.getPageIntent(context,PageRouter.FLUTTER_PAGE_flutterPageSelectDeliveryChannelDialog,param);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_AFTER_SALE_REASON.equals(url)){
        // The caller's map is forwarded; a null map becomes empty in getPageIntent.
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_AFTER_SALE_REASON,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_AFTER_SALE_AGAIN_REJECT_REASON.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_AFTER_SALE_AGAIN_REJECT_REASON,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (url.startsWith(Flutter_Page_MonitorDetail)){
        intent = PageRouter.getPageIntent(context,Flutter_Page_MonitorDetail,param);
        context.startActivity(intent);
        return true;
      }else if (url.startsWith(Flutter_Page_MonitorDetailNew)){
        intent = PageRouter.getPageIntent(context,Flutter_Page_MonitorDetailNew,param);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_GOODS_EXCHANGE_SEARCH.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_GOODS_EXCHANGE_SEARCH,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_COMBINE_GOODS_EXCHANGE_SEARCH.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_COMBINE_GOODS_EXCHANGE_SEARCH,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }
      else if (FLUTTER_PAGE_GOODS_EXCHANGE_INTELLIGENCE.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_GOODS_EXCHANGE_INTELLIGENCE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }
      else if (FLUTTER_PAGE_PICK_SETTING.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_PICK_SETTING,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }
      else if (FLUTTER_PAGE_XC_GOODS_MANAGER.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_XC_GOODS_MANAGER,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_XC_GOODS_SEARCH.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_XC_GOODS_SEARCH,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_XC_GOODS_DETAIL.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_XC_GOODS_DETAIL,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_RETAIL_ENTER_STOREHOUSE.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_RETAIL_ENTER_STOREHOUSE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_NEW_ENTER_STOREHOUSE_ORDER.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_NEW_ENTER_STOREHOUSE_ORDER,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_RETAIL_OUT_STOREHOUSE.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_RETAIL_OUT_STOREHOUSE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_RETAIL_STORAGE_AREA_LOCATION.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_RETAIL_STORAGE_AREA_LOCATION,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_NEW_OUTSTOREHOUSE_LIST.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_NEW_OUTSTOREHOUSE_LIST,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }  else if (FLUTTER_PAGE_ENTER_STOREHOUSE_DETAIL.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_ENTER_STOREHOUSE_DETAIL,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_OUT_STOREHOUSE_DETAIL.equals(url)) {
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_OUT_STOREHOUSE_DETAIL,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_GOODS_CHECK_HOMEPAGE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_GOODS_CHECK_HOMEPAGE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_GOODS_LOSS_HOME.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_GOODS_LOSS_HOME,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_GOODS_LOSS_NEW.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_GOODS_LOSS_NEW,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_GOODS_SINGLE_CHECK.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_GOODS_SINGLE_CHECK,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_GOODS_CATEGORY_CHECK.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_GOODS_CATEGORY_CHECK,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_GOODS_CHECK_SEARCH.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_GOODS_CHECK_SEARCH,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_GOODS_CHECK_DETAIL.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_GOODS_CHECK_DETAIL,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_XC_DELIVERY_MANAGE_PAGE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_XC_DELIVERY_MANAGE_PAGE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_XC_DELIVERY_SEARCH_PAGE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_XC_DELIVERY_SEARCH_PAGE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_NEW_CHECK_TASK.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_NEW_CHECK_TASK,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_STOCK_CHECKNEW.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_STOCK_CHECKNEW,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_SELECT_RELATE_PERSON.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_SELECT_RELATE_PERSON,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_XC_SALE_RETURN_PAGE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_XC_SALE_RETURN_PAGE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }
      else if (FLUTTER_PAGE_XC_AGGREGATE_BILL_PAGE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_XC_AGGREGATE_BILL_PAGE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }  else if (FLUTTER_PAGE_MESSAGE_SETTING_PAGE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_MESSAGE_SETTING_PAGE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_MESSAGE_HOME_PAGE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_MESSAGE_HOME_PAGE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_MESSAGE_CHAT_PAGE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_MESSAGE_CHAT_PAGE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_MESSAGE_GROP_CHAT_PAGE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_MESSAGE_GROP_CHAT_PAGE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_MESSAGE_GROP_CHAT_SETTING.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_MESSAGE_GROP_CHAT_SETTING,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_MESSAGE_GROUP_NOTICE_EDIT.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_MESSAGE_GROUP_NOTICE_EDIT,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if (FLUTTER_PAGE_OUT_STOREHOUSE_ORDER_SELF_CREATE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_OUT_STOREHOUSE_ORDER_SELF_CREATE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }  else if (FLUTTER_PAGE_ENTER_STOREHOUSE_ORDER_SELF_CREATE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_ENTER_STOREHOUSE_ORDER_SELF_CREATE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }  else if (FLUTTER_PAGE_XC_LABEL_PRINT_PAGE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_XC_LABEL_PRINT_PAGE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if(FLUTTER_PAGE_UPLOAD_RECEIPTS.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_UPLOAD_RECEIPTS,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if(FLUTTER_PAGE_MINE_POINT.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_MINE_POINT,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if(FLUTTER_PAGE_POINT_MALL.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_POINT_MALL,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if(FLUTTER_PAGE_STORE_PURCHASE_HOME.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_STORE_PURCHASE_HOME,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if(FLUTTER_PAGE_NEW_PURCHASE_ORDER.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_NEW_PURCHASE_ORDER,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if(FLUTTER_PAGE_STORE_PURCHASE_DETAIL.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_STORE_PURCHASE_DETAIL,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if(FLUTTER_PAGE_EVALUATE_TRACE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_EVALUATE_TRACE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if(FLUTTER_PAGE_EVALUATE_MODULE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_EVALUATE_MODULE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }else if(FLUTTER_PAGE_STOCK_SALE.equals(url)){
        intent = PageRouter.getPageIntent(context,FLUTTER_PAGE_STOCK_SALE,param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }      else {
          // Unknown routes: the full URL, query included, becomes the page url and, with the time
          // appended, the unique id.
          intent = PageRouter.getPageIntent(context, url,param);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        return true;
      }
    } catch (Exception e) {
      // Every exception is swallowed, so the caller learns only that nothing was opened, not why.
      return false;
    }
  }

  private static void orderModifyDataStatistics(Context context) {
  }


  /**
   * Lets the caller choose the page's unique id instead of the time-based or route-based ids
   * above; delegates with request code 0.
   */
  public static boolean openPageByUrlNew(Context context,String uniqueId, String url,Map<String, Object> param) {
    return openPageByUrlNew(context,uniqueId,url,param,0);
  }

  /**
   * Unlike getPageIntent, param goes to urlParams exactly as given, with no null replacement. The
   * unique id is whatever the caller supplied, so whether ids repeat across opens is up to the
   * caller.
   */
  private static Intent getPageIntentNew(Context context,String uniqueId, String url, Map<String, Object> param) {
    return new FlutterBoostActivity.CachedEngineIntentBuilder(BaseFlutterActivity.class)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
            .destroyEngineWithActivity(false)
            .uniqueId(uniqueId)
            .url(url)
            .urlParams(param)
            .build(context);
  }
  /**
   * No route matching at all: any URL is opened as a Flutter page.
   */
  private static boolean openPageByUrlNew(Context context,String uniqueId, String url,Map<String, Object> param,int code) {
    try {
        Intent intentNew = PageRouter.getPageIntentNew(context,uniqueId, url, param);
        // Always started as a new task, so any context type can start it.
        intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentNew);
        return true;
    } catch (Exception e) {
      // Any exception during building or starting is reported as false, as in openPageByUrl.
      return false;
    }
  }
}
