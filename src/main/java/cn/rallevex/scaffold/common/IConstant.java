/*
 * Gathers the app's network addresses in one place: a download-folder root path, base URLs for the
 * gateway, file-server, dynamic, H5 and push endpoints, and a long list of relative function
 * paths. The base URLs are not fixed in the source. A static initializer reads a stored
 * environment number once, when the class is first initialized, and fills them for release,
 * pre-release or a fallback environment. Class initialization also calls
 * SSApplication.getInstance() twice, so it must not start before that instance exists. The
 * function paths are plain literals that stay the same whichever environment is chosen; a caller
 * joins one of them to a base URL.
 */
package cn.rallevex.scaffold.common;

import android.os.Environment;

import cn.rallevex.scaffold.SSApplication;

import com.jd.appbase.utils.SharePreferencesUtils;

import java.io.File;

/**
 * Every member is static. The String constants with literal values are compile-time constants, so
 * Java copies them into the classes that use them. Reading one of them does not trigger class
 * initialization, and a change to a literal only reaches a caller once that caller is recompiled.
 * Reading ROOTPATH or any of the non-final base URL fields does trigger initialization, which runs
 * the field initializers and then the static block below, at most once per class loader.
 */
public class IConstant {
    /**
     * Becomes the last folder name inside ROOTPATH, so changing it changes that path.
     */
    public static final String APPNAME                  = "hbzs";
    /**
     * Only a key name; nothing in this class reads it or uses it for the environment choice.
     */
    public static final String FUNCTIONID               = "functionId";
    /**
     * Built during class initialization, before the static block runs, from the app's external
     * files directory for downloads followed by APPNAME, with a separator on both sides, e.g.
     * <dir>/hbzs/, so a file name can be appended directly. Android's getExternalFilesDir can
     * return null when shared storage is unavailable; string concatenation then gives "null/hbzs/"
     * instead of throwing. If getInstance() itself returns null here, initialization throws, and
     * later uses of the class fail with NoClassDefFoundError rather than trying again.
     */
    public static final String ROOTPATH                 = SSApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+ File.separator+APPNAME+File.separator;

    /**
     * The stored environment number is compared against these two values only. Any number other
     * than -1, 0 or 1 lands in the static block's final else, which has no constant of its own.
     */
    public static final int    NET_TYPE_RELEASE  = 0;                         //正式环境
    public static final int    NET_TYPE_PRE         = 1;                         //预发环境

    //------------------------------------------HB 文件服务器环境请求URL ------------------------------------------------
    public static final String HB_FILE_RELEASE_HOST= "pro-file.merchant.example";
    public static final String HB_FILE_PRE_HOST    = "pre-file.merchant.example";
    /**
     * Read only by the fallback branch, which is reached for any stored number other than -1, 0 or
     * 1.
     */
    public static final String HB_FILE_QA_HOST     = "qa-file.merchant.example";

    //------------------------------------------ GW 环境请求URL ------------------------------------------------
    public static final String HB_RELEASE_HOST= "gw.platform.example";
    /**
     * Not final, unlike the host constants around it. The static block assigns it one of the three
     * gateway hosts plus "/client". Because it is public, any class can still reassign it later,
     * and that would change every URL built from it afterwards.
     */
    public static      String HB_BASE_URL;
    public static final String HB_PRE_HOST    = "pre-gw.merchant.example";
    /**
     * Read only by the fallback branch.
     */
    public static final String HB_QA_HOST     = "qa-gw.merchant.example";

    //------------------------------------------动态检索 环境请求URL ------------------------------------------------
    public static final String DYNAMIC_RELEASE_HOST= "https://zt.merchant.example/";
    /**
     * Shared by the pre-release and fallback branches, so editing it moves DYNAMIC_URL for both
     * environments at once.
     */
    public static final String DYNAMIC_PRE_HOST    = "https://pre-portal.platform.example/";



    public static String FILE_BASE_URL;
    /**
     * Copied whole from a host constant rather than assembled, so its scheme and trailing slash
     * come from that constant. Pre-release and fallback give it the same value.
     */
    public static String DYNAMIC_URL;
    /**
     * Every branch sets a wss address ending in "ws?u=", an open query parameter, so whatever is
     * appended becomes the value of u. Release has its own host; pre-release and fallback share
     * one.
     */
    public static String PUSH_URL;
    // H5 页面（任务监控等），以 "/" 结尾
    public static String H5_BASE_URL;

    static {
        // Passes -1 as the last argument, and the next line treats that value as "nothing chosen".
        // This read happens once, at class initialization. A different stored choice therefore
        // only takes effect when the class is loaded again, which in practice means a new process.
        int netType = SharePreferencesUtils.readIntConfig("key_netoptions_type", SSApplication.getInstance().getApplicationContext(), -1);
        // Trace: nothing stored gives -1, which becomes 0 and selects release. A stored 1 selects
        // pre-release. A stored 2, or any other number, skips both tests and reaches the final
        // else.
        netType = netType == -1? NET_TYPE_RELEASE : netType;
        // Each branch assigns all the URLs, so none of them is left null after class load.
        if (netType == NET_TYPE_RELEASE) {
            FILE_BASE_URL = "https://" + HB_FILE_RELEASE_HOST + "/";
            HB_BASE_URL = "https://" + HB_RELEASE_HOST + "/client";
            DYNAMIC_URL = DYNAMIC_RELEASE_HOST;
            // Ends with "/" as the field's own comment requires, so page paths can be appended
            // directly.
            H5_BASE_URL = "https://h5.platform.example/";
            // Release is the only branch that uses this push host; the other two branches share a
            // second host.
            PUSH_URL = "wss://netty.platform.example/ws?u=";
        } else if (NET_TYPE_PRE == netType) {
            FILE_BASE_URL = "https://" + HB_FILE_PRE_HOST + "/";
            HB_BASE_URL = "https://" + HB_PRE_HOST + "/client";
            DYNAMIC_URL = DYNAMIC_PRE_HOST;
            // Pre-release and fallback set the identical H5 address, so editing one line leaves
            // the other branch unchanged.
            H5_BASE_URL = "https://pre-h5.platform.example/";
            PUSH_URL = "wss://prenetty.platform.example/ws?u=";
        } else {
            FILE_BASE_URL = "https://" + HB_FILE_QA_HOST + "/";
            HB_BASE_URL = "http://" + HB_QA_HOST + "/client";
            // Reuses the pre-release dynamic URL, and the next two lines repeat the pre-release H5
            // and push values. Giving this environment its own addresses therefore means editing
            // these lines separately from the pre-release branch.
            DYNAMIC_URL = DYNAMIC_PRE_HOST;
            H5_BASE_URL = "https://pre-h5.platform.example/";
            PUSH_URL = "wss://prenetty.platform.example/ws?u=";
        }
    }

    // ----------------------------------------------请求相关URL--------------------------------------------
    // 文件服务器上传文件
    public static final String FUNCTION_FILE_UPLOADFILE = "import/uploadImg";

    // ---------------------------------账号体系----------------------------------
    //登录账号
    public static final String FUNCTION_LOGIN = "loginAction/login";
    // 密码登录
    public static final String FUNCTION_LOGINBYPWD = "loginNewAction/loginByPwd";
    //版本更新接口
    public static final String FUNCTION_VERSIONUPDATE = "version/checkVersion";
    //给手机发送验证码
    public static final String FUNCTION_SENDIDENTITYCODE = "loginAction/sendMobileCode";
    //给手机发送验证码-众包
    public static final String FUNCTION_SENDIDENTITYCODE4DADA = "loginAction/sendMobileCode4Dada";
    //登录-众包
    public static final String FUNCTION_LOGINACTION_DADAZHONGBAO = "loginNewAction/login4Dada";
    //登录的提交验证码
    public static final String FUNCTION_CHECKSMSCODE = "loginAction/checkPhoneCode";
    //登录的随机验证码
    public static final String FUNCTION_RANDOMCODE = "loginAction/captchaCode";
    //重置密码
    public static final String FUNCTION_RESETPWD = "loginAction/resetPwdAndCheckRequestId";
    //白名单接口
    public static final String FUNCTION_QUERYWHITELIST = "loginAction/queryWhileList";
    //xc 白名单接口
    public static final String FUNCTION_XC_QUERYWHITELIST = "os-order/pick/queryWhileList";

    // 设备登录-鉴别码登录
    public static final String FUNCTION_CHECK_DEVICE_SMS_CODE = "loginNewAction/checkCodeAndLogin";

    // 用户退出登录
    public static final String FUNCTION_HIBOOS_LOGINOUT = "loginNewAction/logOut";

    // 跟新员工上班状态接口
    public static final String FUNCTION_UPDATEWORKINGSTATUS = "loginAction/updateWorkingStatus";
    // 跟新员工上班状态接口-香橙
    public static final String FUNCTION_XC_UPDATEWORKINGSTATUS = "os-order/pick/updateWorkingStatus";

    // 查询员工上班状态接口
    public static final String FUNCTION_QUERY_WORKINGSTATUS = "orderGoodsService/queryWorkingStatus";
    // 查询员工上班状态接口-香橙
    public static final String FUNCTION_QUERY_XC_WORKINGSTATUS = "os-order/pick/queryWorkingStatus";

    // 如果需要用户重新登录，获取登陆界面应该展示的信息
    public static final String FUNCTION_IS_NEED_RELOGIN = "loginNewAction/queryReLoginInfo";
    // 如果需要用户重新登录，获取登陆界面应该展示的信息-香橙
    public static final String FUNCTION_XC_IS_NEED_RELOGIN = "loginNewAction/queryErpReLoginInfo";

    // 重置设备
    public static final String FUNCTION_RESET_DEVICE = "loginNewAction/reSetDeviceId";

    // 获取员工拣货区域列表
    public static final String FUNCTION_QUERY_STATION_PICK_AREA = "orderGoodsService/queryStationPickArea";
    // 查询拣货区域的拣货员
    public static final String FUNCTION_QUERY_PICK_AREA_PICKERS = "orderGoodsService/queryPickAreaPickers";

    // PDA主动选择区域拣货
    public static final String FUNCTION_UPDATE_PICKER_AREAS = "pickGoodsService/updatePickerAreas";

    // 获取年度数据链接
    public static final String FUNCTION_QUERY_YEAR_END_DATA_URL = "loginNewAction/queryAnnualDataUrl";

    // 设置不再提醒
    public static final String FUNCTION_SET_YEAR_END_DATA_REMIND = "loginNewAction/noRemindAnnualDatal";

    // ---------------------------------统计----------------------------------
    //个人订单列表
    public static final String FUNCTION_PERSONAL_ORDER_LIST = "dataStatistics/personalOrderList";
    // 触发待调度订单
    public static final String FUNCTION_ORDER_WAIT_SCHEDULE = "order/triggerWaitScheduleOrder";
    // 查询是否可接单
    public static final String FUNCTION_CAN_ACCEPT_ORDERS = "taskModeBatchPickGoods/canAcceptOrders";
    //站点订单列表
    public static final String FUNCTION_STATIONORDERLIST = "dataStatistics/stationOrderList";
    //站点订单列表-香橙
    public static final String FUNCTION_XC_STATIONORDERLIST = "os-order/pick/stationOrderList";

    // -------------------------- 查询app公告 --------------------------
    public static final String FUNCTION_QUERY_AD_CONFIG = "app/config/advertise/queryAdvertiseOrgInfo4AppNew";

    //订单列表
    public static final String FUNCTION_QUERYALLORDERLIST = "order/queryAllOrderList";

    // -------------------------- 香橙查询所有订单列表 --------------------------
    public static final String FUNCTION_XC_QUERYALLORDERLIST = "os-order/order/queryAllOrderList";

    // 按订单状态查询订单
    public static final String FUNCTION_QUERYALLORDERBYORDERSTATUS = "order/queryAllOrderByOrderStatus";
    // 香橙按订单状态查询订单
    public static final String FUNCTION_XC_QUERYALLORDERBYORDERSTATUS = "os-order/order/queryOrdersByStatus";

    // 查询订单详情（新版本）
    public static final String FUNCTION_ORDER_DETAIL = "order/getOrderDetailsNew";

    // 打印详情
    public static final String FUNCTION_GETPRINTINFOBYORDERID = "order/getPrintInfoByOrderId";
    // 查询门店打印渠道类型
    public static final String FUNCTION_GETCHANNELTYPEBYORGCODE ="print/getChannelTypeByOrgCode";
    // 查看自动打印单信息
    public static final String FUNCTION_POLLGETAUTOPRINTORDERLIST = "polling/pollGetAutoPrintOrderList";
    // 轮询兜底打印订单
    public static final String FUNCTION_POLL_EMERGENCY_PRINT_ORDER_LIST = "app/gw/print/pollingPrintFinal";
    // 打印回调
    public static final String FUNCTION_PRINTCALLBACK = "print/printCallBack";
    //拉取商品对应 marker 内容
    public static final String FUNCTION_PULL_MARK_PRINT_NODE = "print/pullMarkPrintNode";
    // 查询当前连接的主设备
    public static final String FUNCTION_QUERY_CONNECTED_MAIN_DEVICE_INFO = "print/manage/queryCurrMainDevice";
    // 查询当前连接的主设备-香橙
    public static final String FUNCTION_QUERY_XC_CONNECTED_MAIN_DEVICE_INFO = "os-order/print/manage/queryCurrMainDevice";
    // 修改主设备连接状态
    public static final String FUNCTION_UPDATE_DEVICE_CONNECT_STATE = "print/manage/changeMainDeviceState";
    // 修改主设备连接状态-香橙
    public static final String FUNCTION_UPDATE_XC_DEVICE_CONNECT_STATE = "os-order/print/manage/changeMainDeviceState";
    // 查询WiFi云打印机状态
    public static final String FUNCTION_QUERY_WIFI_CLOUD_PRINT_DEVICE_INFO = "app/print/waimai/queryDeviceStatus";

    //-----------------------------------------销售状态---------------------------
    //销售状态
    public static final String FUNCTION_GETPRODUCTSALESTATEBYSKUID = "product/getProductBySkuId";
    //设置为非销售状态
    public static final String FUNCTION_SETNEVERSTOPSALE = "product/appStation/setNeverStopSale";
    //加入在售商品
    public static final String FUNCTION_SETSALE = "product/appStation/setAppSale";
    //查询标品图片
    public static final String FUNCTION_QUERYSTANDARDIMG = "product/appStation/queryStandard/queryStandardImg";
    //新查询在售接口
    public static final String FUNCTION_QUERY_CHANNEL_LIST_NEW = "channel/queryChannelListNew";
    //在售商品搜索
    public static final String FUNCTION_SEARCH_PRODUCT = "product/station/search";
    //在售商品查询
    public static final String FUNCTION_QUERY_PRODUCT  = "product/station/query";
    //在售查询分类
    public static final String FUNCTION_QUERY_CATEGORY  ="category/query";
    //设置门店价格和库存
    public static final String FUNCTION_SETSTATIONPRICEANDSTOCK = "product/station/setStationPriceAndStock";

    // ---------------------------------- 商品审核相关接口 ----------------------------------
    // 查询审核商品
    public static final String FUNCTION_AUDITPRODUCTQUERY = "product/audit/auditProductQuery";
    // 审核商品详情
    public static final String FUNCTION_AUDIT_PRODUCT_INFO = "product/audit/auditProductInfo";

    // ---------------------------------- 渠道价相关接口 ----------------------------------
    // 设置渠道价
    public static final String FUNCTION_SETTING_SKU_CHANNEL_PRICE = "price/app/setChannelPriceAppoint";

    // 设置 ERP 同步相关接口
    // 设置屏蔽接收价格
    public static final String FUNCTION_SET_SHIELD_RECEIVE_PRICE = "price/app/batchUpdateErpFlagSync";
    // 设置屏蔽接收库存
    public static final String FUNCTION_SET_SHIELD_RECEIVE_STOCK = "stock/batchOfflineStockStatusUpdate";

    // --------------------------------库存相关接口-------------------------------
    // 查询安全库存
    public static final String FUNCTION_BATCH_GET_ERP_SAFESTOCK = "stock/batchGetErpSafeStock";
    // 更新安全库存
    public static final String FUNCTION_BATCH_UPDATE_ERP_SAFESTOCK = "stock/batchUpdateErpSafeStock";

    // -------------------------------- 审核价相关接口 ------------------------------
    // 查询审核价列表
    public static final String FUNCTION_QUERY_PRICE_AUDIT_LIST = "priceAudit/queryAuditProduct";
    // 审核价审核
    public static final String FUNCTION_UPDATE_AUDIT_PRICE = "priceAudit/aduitProductPrice";

    //--------------------------------根据orderid查询商品退款列表---------------------------
    public static final String FUNCTION_GET_BACK_PRODUCT_LIST = "order/getBackProductList";

    // 复核订单详情
    public static final String FUNCTION_GET_REVIEW_ORDER_DETAIL = "orderGoodsService/recheckOrderDetails";
    // 复核订单完成
    public static final String FUNCTION_RECHECKORDERFINISH = "orderGoodsService/recheckOrderFinish";

    //--------------------------------根据orderid查询返差价商品退款列表---------------------------
    public static final String FUNCTION_QUERY_BACKPRICE_ORDERS = "orderGoodsService/getBackProductList";
    // 批量提交返差价
    public static final String FUNCTION_DO_BACKPRICE_ORDERS = "orderGoodsService/submitSkuBackPriceBatch";
    //--------------------------------提交返差价商品退款列表---------------------------
    public static final String FUNCTION_SUBMIT_SKUBACKPRICE = "orderGoodsService/skuBackPrice/submitSkuBackPrice";
    //--------------------------------查询调整订单结果---------------------------
    public static final String FUNCTION_checkModifyOrderFinished = "print/checkAdjustOrderResult";
    //------------------------------计算返差价金额----------------------------------
    public static final String FUNCTION_CALCULATE_SKUBACKPRICE = "orderGoodsService/skuBackPrice/calculateBackMoney";
    // 查询返差价订单商品
    public static final String FUNCTION_QUERY_BACK_PRICE_ORDER_SKUS = "orderGoodsService/skuBackPrice/queryBackPriceOrderSkus";
    // 扫码返差价
    public static final String FUNCTION_SCAN_BACK_PRICE_ORDER_FINISH = "orderGoodsService/batchSkuBackPrice/scanSkuBackPrice";
    // 返差价删除商品编码
    public static final String FUNCTION_SKU_BACK_PRICE_DELETE_SKU_CODE = "orderGoodsService/delSkuCodes";

    //--------------------------------获取停售原因编码---------------------------
    public static final String FUNCTION_GET_STOPSALEREASON = "product/getStopSaleReasonCode";
    //----------------------------------------提交修改接口---------------------------
    //更改销售状态
    public static final String FUNCTION_SETSALEALL = "product/appStation/setSaleAll";
    // 全平台更改销售状态
    public static final String FUNCTION_SET_ALL_PLATFORM_SALE = "product/appStation/setAllPlatformSale";
    // 批量设置永不停售与在售状态
    public static final String FUNCTION_SET_OR_CANCEL_NEVER_STOP_SALE = "product/appStation/setBatchNeverSaleStatus";
    
    // 更改销售状态
    public static final String FUNCTION_XC_SKU_SET_SALE_STATUS = "os-product/app/setSaleStatus";
    // 全平台更改销售状态
    public static final String FUNCTION_SKU_ALL_PLATFORM_SALE = "sku/setAllPlatformSale";

    //----------------------------------分区编码查询-------------------------------
    //查询全部商品分类,,查询订单状态也用到这个方法
    public static final String FUNCTION_QUERYALLCATEGORIES = "orderGoodsService/queryOrderCondition";
    //香橙查询全部商品分类,,查询订单状态也用到这个方法
    public static final String FUNCTION_XC_QUERYALLCATEGORIES = "os-order/pick/queryOrderCondition";
    //查询待拣货订单列表
    public static final String FUNCTION_QUERY_BUNDING_ORDER_LIST = "orderGoodsService/queryWaitingPickingOrderList";
    //香橙查询待拣货订单列表
    public static final String FUNCTION_QUERY_XC_BUNDING_ORDER_LIST = "os-order/pick/queryWaitingPickingOrderList";
    //查询待拣订单数量
    public static final String FUNCTION_QUERY_AWAIT_ORDER_COUNT = "polling/pollingGetPickOrderCount";
    //香橙查询待拣订单数量
    public static final String FUNCTION_QUERY_XC_AWAIT_ORDER_COUNT = "os-order/pick/pollingGetPickOrderCount";
    //查询拼单等待订单
    public static final String FUNCTION_QUERY_WAITING_ORDERS = "orderGoodsService/queryGroupageWaitingOrders";
    //香橙查询拼单等待订单
    public static final String FUNCTION_QUERY_XC_WAITING_ORDERS = "os-order/pick/queryGroupageWaitingOrders";
    //抢单接口
    public static final String FUNCTION_GRAB_ORDER = "orderGoodsService/grabCollectionOrder";
    // 香橙抢单接口
    public static final String FUNCTION_XC_GRAB_ORDER = "os-order/pick/grabCollectionOrder";
    //查询待调整订单
    public static final String FUNCTION_QUERYADJUSTOREDR = "orderGoodsService/queryAdjustOrder";
    //申请调拨订单
    public static final String FUNCTION_APPLYTRANSFERORDER = "orderGoodsService/applyRedeploy";

    //查询订单商品信息
    public static final String FUNCTION_QUERYORDERINFOBYORDERID = "taskModeBatchPickGoodsManual/queryOrderInfoByOrderId";
    //下拉查询订单商品信息
    public static final String FUNCTION_QUERYORDERINFOBYPICKTASKID = "taskModeBatchPickGoodsManual/queryOrderInfoByPickTaskId";

    /**
     * Shares the taskModeBatchPickGoodsManual/ prefix with FUNCTION_QUERYORDERINFOBYORDERID,
     * FUNCTION_ORDERCANCELRELEASE, FUNCTION_PDASCANSKU and the combine-finish paths further down.
     * Nothing here builds these paths from a common piece, so a change of that prefix means
     * editing each literal.
     */
    public static final String FUNCTION_QUERYWAITINGORDERCOMBINE = "taskModeBatchPickGoodsManual/queryWaitingOrderCombine";

    /**
     * Sits under the order/ prefix, like FUNCTION_ORDER_DETAIL, not under the task-mode prefixes
     * around it. The grouping in this file does not follow the path prefixes.
     */
    public static final String FUNCTION_DMC_FINISHORDER = "order/orderPickUpFinish";

    /**
     * Another path under taskModeBatchPickGoodsManual/. Like every FUNCTION_ literal it is
     * relative, and it only forms a full address when joined to a base URL chosen in the static
     * block.
     */
    public static final String FUNCTION_ORDERCANCELRELEASE = "taskModeBatchPickGoodsManual/orderCancelRelease";

    //------------------------------接口分类--------------------------------
    public static final String FUNCTION_QUERYORDERAMOUNT = "orderGoodsService/queryOrderAmount";
    /**
     * For this pair the XC path keeps the last segment, queryOrderAmount, and swaps
     * orderGoodsService/ for os-order/pick/. The pattern is not universal:
     * FUNCTION_QUERY_XC_PICKING_ORDER uses app/os-order/operate/queryPickingDetail, so each XC
     * path has to be read on its own.
     */
    public static final String FUNCTION_XC_QUERYORDERAMOUNT = "os-order/pick/queryOrderAmount";

    /**
     * The non-XC path here comes from pickGoodsQueryService/, not from orderGoodsService/ as in
     * the pair above.
     */
    public static final String FUNCTION_PICK_ORDER_DETAIL = "pickGoodsQueryService/queryPickedOrderDetail";
    /**
     * Same final segment as the line above, under os-order/pick/.
     */
    public static final String FUNCTION_XC_PICK_ORDER_DETAIL = "os-order/pick/queryPickedOrderDetail";
    // 获取当前广告
    public static final String FUNCTION_QUERYCURADVERTISEMENT = "pickGoodsAd/queryCurAdvertisement";
    // 订单拣货完成
    public static final String FUNCTION_FINISHPICKORDER = "pickGoodsService/finishPickOrder";
    // 香橙订单拣货完成
    public static final String FUNCTION_XC_FINISHPICKORDER = "os-order/pick/finishPickOrder";

    //----------------------------------- 多任务ka版接口-------------------------------
    public static final String FUNCTION_TASK_FILTER = "orderGoodsService/queryPickerBoundingAreaNew";
    // 多任务接单
    public static final String FUNCTION_TASK_ACCEPT_MULTITASK = "taskModeBatchPickGoods/acceptTask";
    // 多任务任务详情
    public static final String FUNCTION_TASK_DETAIL_MULTITASK = "taskModeBatchPickGoods/taskBatchPickingDetail";
    // 多任务添加完成商品
    public static final String FUNCTION_TASK_PICK_FINISH_MULTITASK = "taskModeBatchPickGoods/batchFinishPickingTask";
    // 拣货中接受任务
    public static final String FUNCTION_PICKINGACCEPTTASK = "taskModeBatchPickGoods/pickingAcceptTask";

    /*---------------------------------------------------------
                    拣货人业绩统计相关http
    ----------------------------------------------------------*/
    // 按照类型查询拣货人订单
    public static final String FUNCTION_QUERY_ORDER_STATISTICS_TYPE = "dataStatistics/queryOrderStatisticsTypeNum";
    // 个人统计(1.0)
    public static final String FUNCTION_PERSONALDATASTATISTICS = "dataStatistics/personalDataStatistics";
    // 香橙个人统计(1.0)
    public static final String FUNCTION_XC_PERSONALDATASTATISTICS = "os-order/pick/personalDataStatistics";
    // 工作状态统计 (old)
    public static final String FUNCTION_CLERKDATASTATISTICSLIST = "dataStatistics/clerkDataStatisticsList";
    // 工作状态统计-香橙 (old)
    public static final String FUNCTION_XC_CLERKDATASTATISTICSLIST = "os-order/pick/clerkDataStatisticsList";
    // 个人统计-下班统计
    public static final String FUNCTION_clickOffDutyDataStatistics = "dataStatistics/clickOffDutyDataStatistics";
    // 工作统计
    public static final String FUNCTION_STATIONDATASTATISTICS = "dataStatistics/stationDataStatisticsNew";
    // 香橙统计-订单详情查询
    public static final String FUNCTION_XC_PERSONAL_ORDER_LIST = "os-order/pick/personalOrderList";
    // 个人统计-订单详情
    public static final String FUNCTION_PERSONALORDERLIST_NEW = "dataStatistics/personalCombineList";
    // 拣货团队业绩
    public static final String FUNCTION_PERFORMANCEASSESSMENT = "dataStatistics/performanceAssessment";
    // 站点统计 (old)
    public static final String FUNCTION_STATION_STATISTICS = "dataStatistics/stationStatistics";
    // 查询业绩结果
    public static final String FUNCTION_QUERY_PERFORMANCE_RESULT = "performance/queryPerformanceResult";


    /*---------------------------------------------------------
                    处理设备相关http
    ----------------------------------------------------------*/
    // 处理异常
    public static final String FUNCTION_HANDLEREPORT = "order/handleReport";

    /*---------------------------------------------------------
                    修改商品相关http
    ----------------------------------------------------------*/
    // 拣货时商品详情查询
    public static final String FUNCTION_PICKING_QUERY_GOODS_UPC = "orderGoodsService/querySkuInfo";
    // 香橙拣货时商品详情查询
    public static final String FUNCTION_XC_PICKING_QUERY_GOODS_UPC = "os-order/pick/querySkuInfo";
    // 是否有订单正在拣货
    public static final String FUNCTION_QUERY_PICKING_ORDERS = "orderGoodsService/queryPickingOrdersByPin";
    // 香橙是否有订单正在拣货
    public static final String FUNCTION_QUERY_XC_PICKING_ORDERS = "os-order/pick/queryPickingOrdersByPin";
    // 查询拣货中订单
    public static final String FUNCTION_QUERY_PICKING_ORDER = "orderGoodsService/queryPickingOrder";
    // 香橙查询拣货中订单详情
    public static final String FUNCTION_QUERY_XC_PICKING_ORDER = "app/os-order/operate/queryPickingDetail";
    // 查询组合商品
    public static final String FUNCTION_QUERY_COMBINE_SKUS = "orderGoodsService/queryCombinationSkus";
    // 香橙查询组合商品
    public static final String FUNCTION_XC_QUERY_COMBINE_SKUS = "os-order/pick/queryCombinationSkus";
    // 查询订单组合商品信息
    public static final String FUNCTION_QUERY_ORDER_COMBINE_SKU = "app/os-order/order/queryOrderProductInfoById";
    // 退款审核
    public static final String FUNCTION_REFUND_AUDITING_NEW = "app/os-order/refund/audit";
    // 查询退款信息，判定是否是部分发货
    public static final String FUNCTION_QUERY_PICK_REFUND_ORDER_INFO = "app/pick/order/queryPickRefundList";
    // 香橙查询退款信息，判定是否是部分发货
    public static final String FUNCTION_QUERY_XC_PICK_REFUND_ORDER_INFO = "app/os-order/query/queryPickRefundList";
    // 查询退款订单列表
    public static final String FUNCTION_REFUND_LIST = "refund/queryRefundOrderList";
    // 香橙查询退款订单列表
    public static final String FUNCTION_XC_REFUND_LIST = "os-order/refund/queryRefundOrderList";
    // 退款详情
    public static final String FUNCTION_REFUND_DETAIL = "refund/refundDetail";
    // 查询取消原因
    public static final String FUNCTION_QUERYCANCELREASON = "refund/queryCancelReason";
    // 取消订单并退款
    public static final String FUNCTION_CANCELORDERANDREFUND = "refund/cancelOrderAndRefund";
    // 部分退款
    public static final String FUNCTION_PARTIAL_REFUND = "refund/partialRefund";

    /*---------------------------------------------------------
                    获取自提信息相关http
    ----------------------------------------------------------*/
    // PDA扫描商品
    public static final String FUNCTION_PDASCANSKU = "taskModeBatchPickGoodsManual/pdaScanSku";
    // 合并挂起任务
    public static final String FUNCTION_MERGESUSPENDTASK5 = "taskModeBatchPickGoodsAuto/mergeSuspendTask";
    //查询是否有挂起的订单
    public static final String FUNCTION_SELECTORDERLIST = "orderGoodsService/selectOrderList";
    //待打包拣货查询界面
    public static final String FUNCTION_QUERYPACKPICKORDERDETAIL = "packPickGoodsService/queryPackPickOrderDetail";

    /*---------------------------------------------------------
                    商品退货相关http
    ----------------------------------------------------------*/
    // 商品退货查询
    public static final String FUNCTION_SKURETURN_QUERYORDERINFO = "skureturn/queryOrderInfo";
    // 香橙商品退货查询
    public static final String FUNCTION_XC_SKURETURN_QUERYORDERINFO = "skureturn/queryOrderInfoErp";
    // 确认退货
    public static final String FUNCTION_SKURETURN_CONFIRM = "skureturn/confirm";

    /*---------------------------------------------------------
                    以下为新版波次拣货相关http
    ----------------------------------------------------------*/
    public static final String FUNCTION_QUERY_SKUBACKPRICE_LIST = "orderGoodsService/skuBackPrice/backPriceSkuList";
    // 提交返差价-- 新
    public static final String FUNCTION_BATCH_SUBMIT_BACK_MONEY = "orderGoodsService/batchSkuBackPrice/submitSkuBackPrice";
    // 计算返差价金额-- 新
    public static final String FUNCTION_BATCH_CALC_BACK_MONEY = "orderGoodsService/skuBackPrice/batchCalculateBackMoney";
    // 取消返差价
    public static final String FUNCTION_CANCEL_BACKPRICE = "orderGoodsService/cancelBackPrice";
    //---------------------------------------------------------
    //----------------------------------绑定支框页面主动获取待绑定订单信息----------------------------
    public static final String FUNCTION_QUERYPICKINGTOGRABORDERLIST = "taskModeBatchPickGoods/queryPickingToGrabOrderList";
    // 多任务检索
    public static final String FUNCTION_MULTITASK_SEARCH = "comblineTaskQuery/searchCombinTask";
    // 扫码检索接口
    public static final String FUNCTION_MULTITASK_SEARCH_GOODS_INFO = "comblineTaskQuery/queryCombineProduct";
    // 多任务查询
    public static final String FUNCTION_QUERY_MONITOR_DATA = "comblineTaskQuery/queryCombinTasks";
    //------------------------------触发拣货人去抢单-----------------------------------
    public static final String FUNCTION_ORDERGOODS_PICKINGGRABORDER = "taskModeBatchPickGoodsAuto/addOrders";
    //触发拣货人去抢单
    public static final String FUNCTION_PICKINGGRABORDER = "orderGoodsService/pickingGrabOrder";
    //香橙触发拣货人去抢单
    public static final String FUNCTION_XC_PICKINGGRABORDER = "os-order/pick/pickingGrabOrder";
    //查询待抢任务列表
    public static final String FUNCTION_QUERYTOGRABTASKLIST= "taskModeBatchPickGoodsAuto/queryToGrabTaskList";
    /**
     * Under taskModeBatchPickGoodsAuto/, next to FUNCTION_QUERYTOGRABTASKLIST just above.
     */
    public static final String FUNCTION_MERGEACCEPTORDERS = "taskModeBatchPickGoodsAuto/mergeAcceptOrders";

    //---------------------------------------------------------------------------------------
    // 获取公钥
    public static final String FUNCTION_GETPUBLICKEY = "combine/order/getPublicKey";

    // 自动调整订单
    public static final String FUNCTION_DO_MODIFY_ORDERS = "orderGoodsService/autoAdjustOrder";

    // 完成挂单拣货
    public static final String FUNCTION_FINISHSUSPENDPICKORDER = "suspendPickGoodsService/finishSuspendPickOrder";
    // 香橙完成挂单拣货
    public static final String FUNCTION_XC_FINISHSUSPENDPICKORDER = "os-order/pick/finishSuspendPickOrder";
    //云打印订单
    public static final String FUNCTION_CLOUDPRINTORDER = "order/cloudPrintOrder";


    /*---------------------------------------------------------
                    急速达拣货相关http
    ----------------------------------------------------------*/
    //根据运单号查询订单
    public static final String FUNCTION_QUERYORDERBYDELIVERYNO = "packPickGoodsService/queryOrderByDeliveryNo";
    // 确认打包
    public static final String FUNCTION_FINISHPACKPICKORDER = "packPickGoodsService/finishPackPickOrder";
    //挂单
    public static final String FUNCTION_SUSPENDORDER = "suspendPickGoodsService/suspendOrder";
    //香橙挂单
    public static final String FUNCTION_XC_SUSPENDORDER = "os-order/pick/suspendOrder";
    //批量挂单
    public static final String FUNCTION_BATCHSUSPENDORDER = "suspendPickGoodsService/batchSuspendOrder";
    //急速达订单挂单
    public static final String FUNCTION_XC_BATCHSUSPENDORDER = "os-order/pick/batchSuspendOrder";
    //批量挂起任务
    public static final String FUNCTION_BATCHSUSPENDTASK = "taskModeBatchPickGoodsAuto/batchSuspendTask";
    //查询所有自提订单
    public static final String FUNCTION_QUERYSUSPENDORDERLIST = "taskModeBatchPickGoodsAuto/querySuspendOrderList";
    //合并自提
    public static final String FUNCTION_MERGESUSPENDPICKORDERS = "suspendPickGoodsService/mergeSuspendPickOrders";
    //急速达合并自提
    public static final String FUNCTION_XC_MERGESUSPENDPICKORDERS = "os-order/pick/mergeSuspendPickOrders";
    //获取合并自提待拣货
    public static final String FUNCTION_SUSPENDPICKORDERLIST = "suspendPickGoodsService/querySuspendPickOrderList";
    //急速达合并自提待拣货
    public static final String FUNCTION_XC_SUSPENDPICKORDERLIST = "os-order/pick/querySuspendPickOrderList";

    /*---------------------------------------------------------
                    以下为新版波次拣货(主动拉单，修改接口地址)相关http
    ----------------------------------------------------------*/
    // 批量完成拣货任务
    public static final String FUNCTION_BATCHFINISHPICKINGTASK = "taskModeBatchPickGoodsAuto/batchFinishPickingTask";
    // 订单调整
    public static final String FUNCTION_MODIFYPICKORDER = "orderGoodsService/adjustOrder";
    /**
     * XC counterpart of FUNCTION_MODIFYPICKORDER: orderGoodsService/adjustOrder becomes
     * os-order/pick/adjustOrder.
     */
    public static final String FUNCTION_XC_MODIFYPICKORDER = "os-order/pick/adjustOrder";

    // 合并订单
    public static final String FUNCTION_MERGEORDER = "orderGoodsService/mergeOrder";
    // 急速达合并订单
    public static final String FUNCTION_XC_MERGEORDER = "os-order/pick/mergeOrder";
    // ERP合单接口
    public static final String FUNCTION_XC_MERGE_ORDER_NEW = "os-order/pick/mergeOrderNew";
    // ---------------------------------------
    // 急速达多任务绑定用户进行拣货
    public static final String FUNCTION_BIND_PACK_TASK = "taskModePickGoods/packTask";
    // 急速达多任务拣货完成
    public static final String FUNCTION_BIND_PACK_TASK_FINISH = "taskModePickGoods/finishPackTask";
    // 急速达多任务绑定到对应的包裹
    public static final String FUNCTION_BIND_PACKAGE_TO_TASK = "taskModePickGoods/bindBagToTask";
    // ---------------------------------------
    //新版合并任务查询任务详情接口
    public static final String FUNCTION_MULTITASKDETAILNEW = "taskModeBatchPickGoodsAuto/taskBatchPickingDetail";
    //新版打包任务
    public static final String FUNCTION_BIND_PACK_TASK_NEW = "taskModeBatchPickGoodsAuto/packTask";
    // 新版挂单
    public static final String FUNCTION_TASKMODESUSPENDORDER = "taskModeBatchPickGoodsAuto/suspendOrder";

    /*---------------------------------------------------------
                    香橙拣货相关http 
    ----------------------------------------------------------*/
    // 扫码授权登录
    public static final String FUNCTION_AUTH_SCAN_LOGIN = "loginAction/updateLoginQRStatusByUrl";

    /**
     * Starts the four paths under taskModeBatchPickGoodsAuto/order/. That prefix is one level
     * deeper than the other taskModeBatchPickGoodsAuto paths, which sit directly under the service
     * name.
     */
    public static final String FUNCTION_CONBINE_UPWALL = "taskModeBatchPickGoodsAuto/order/upWallResult";
    public static final String FUNCTION_CONBINE_WAITPACKDETAIL = "taskModeBatchPickGoodsAuto/order/waitPackDetail";
    public static final String FUNCTION_CONBINE_WAITPACKLIST = "taskModeBatchPickGoodsAuto/order/waitPackList";
    /**
     * The same path as FUNCTION_CONBINE_WAITPACKLIST with "Count" appended to the last segment.
     */
    public static final String FUNCTION_CONBINE_WAITPACKLIST_COUNT = "taskModeBatchPickGoodsAuto/order/waitPackListCount";
    // 查询分拣列表
    public static final String FUNCTION_MULT_ORDER_SORTING_INFO = "pickGoodsService/querySortList";
    // 分拣完成
    public static final String FUNCTION_MULT_ORDER_SORTING_FINISH = "pickGoodsService/sortFinish";
    /**
     * Under pickGoodsService/, beside the two sorting paths above it.
     */
    public static final String FUNCTION_MULT_ORDER_SORTING_FINISH_TIME = "pickGoodsService/pickFinishTime";
    /**
     * Also under pickGoodsService/, with no separate group of its own.
     */
    public static final String FUNCTION_PUSHNEWMSG = "pickGoodsService/pushNewMsg";
    /**
     * Uses the app/print/ prefix, while earlier print paths such as FUNCTION_PRINTCALLBACK use
     * print/ without app/.
     */
    public static final String FUNCTION_QUERYCUSTOMPICLIST = "app/print/queryPrintImgList";
    // 查询未读消息数
    public static final String FUNCTION_MSG_GET_UNREAD_NUM = "app/gw/info/getUnreadNum";
    // 创建 MT IM 群
    public static final String FUNCTION_CREATE_MT_IM = "app/im/msg/createMTGroup";
    // 数据上报
    public static final String FUNCTION_DATA_REPORT = "app/hiboos/system/dataReport";
    // 查询未读消息总数
    public static final String FUNCTION_IM_QUERYUNREADSUM = "im/msg/queryUnReadSum";
    // 重新生产订单
    public static final String FUNCTION_CREATE_JD_MARKET_ORDER = "app/pick/operate/reProduceOrder";
    // 聚合重新生产订单
    public static final String FUNCTION_COMBINE_CREATE_JD_MARKET_ORDER = "app/combine/pick/reProduceOrder";
    // 聚合拣货查询待拣任务
    public static final String FUNCTION_COMBINE_QUERY_WAIT_PICK_TASKS = "app/combine/pick/queryWaitPickTasks";
    // 删除未完成任务
    public static final String FUNCTION_DEL_UNDOTASK = "taskModeBatchPickGoodsAuto/delUnDoTaskV2";
    // 查询智能问答 url & 开关
    public static final String FUNCTION_QUERY_AI_STATE = "app/os-ai/qa/queryAppQaShow";
    // 查询脱敏信息明文
    public static final String FUNCTION_DESENSITIZATION_REAL_INFO = "app/gw/dataMasking/queryDecryptMasking";
    // 批量查询脱敏信息明文
    public static final String FUNCTION_BATCH_DESENSITIZATION_REAL_INFO = "app/gw/dataMasking/batchQueryDecryptMasking";
    // 新增投诉
    public static final String FUNCTION_ADD_COMPLAINTS = "info/complaints/add";
    // 查询字典枚举
    public static final String FUNCTION_QUERY_DICTIONARY_ENUM = "dictionary/queryDictionaryEnum";

    // ---------------------------------------------------------------------------------------
    //查询分拣异常订单相关接口
    public static final String FUNCTION_TASKBATCHUPWALLORPACKINGDETAIL = "taskModeBatchPickGoodsAuto/taskBatchUpWallOrPackingDetail";
    //完成合单接口
    public static final String FUNCTION_MARKSKUCOMBINEFINISH = "taskModeBatchPickGoodsManual/markSkuCombineFinish";
    //完成合单接口2
    public static final String FUNCTION_ORDERCOMBINEFINISH = "taskModeBatchPickGoodsManual/orderCombineFinish";

    // 缺货联系上报
    public static final String FUNCTION_ORDER_OUT_OF_STOCK_CONTACT = "order/orderOutOfStockContact";
    
    /*---------------------------------------------------------
                    急速达相关
    ----------------------------------------------------------*/

    // 查询门店全局配置
    public static final String FUNCTION_QUERY_ORG_GLOBAL_CONFIG = "orderGoodsService/queryOrgGlobalConfig";

    // 查询ERP门店全局配置
    public static final String FUNCTION_QUERY_ERP_ORG_GLOBAL_CONFIG = "os-order/pick/queryErpOrgGlobalConfig";

    // 香橙急速达拣货完成（退货中单独使用这个接口）
    public static final String FUNCTION_XC_REAL_FINISH_PICK_ORDER = "app/os-order/operate/pickFinishForSimple";
    // 香橙急速达校验是否有售后
    public static final String FUNCTION_XC_REAL_FINISH_ORDER_CHECK_REFUND = "refund/validateRefund";

    // ============= 急速达价签 ==================
    // 查询价签打印配置列表
    public static final String FUNCTION_QUERY_PRICE_TAG_PRINT_SETTING = "app/os-wms/ticket/queryPrintConfig";

    // 更新价签配置
    public static final String FUNCTION_UPDATE_PRICE_TAG_PRINT_SETTING = "app/os-wms/ticket/updatePrintConfig";

    // ============= 急速达-查询聚合类订单展示 ==============
//    查询聚合类订单展示
    public static final String FUNCTION_QUERY_COMBINE_MONITOR_ORDER_LIST_DATA = "app/combine/pick/queryOrderInfoByCondition";



    /*---------------------------------------------------------
                    以下为电子面单相关http
    ----------------------------------------------------------*/
    // 获取电子面单url
    public static final String FUNCTION_MAIYATIANURL = "delivery/mytConfigUrl";
    // 获取一条配送单详情(原来URL接口)
    public static final String FUNCTION_MAIYATIAN_DELIVERY_DETAIL_URL = "os-order/delivery/queryMytDeliveryUrl";
    // 获取一条配送单详情(自提URL接口)
    public static final String FUNCTION_MAIYATIAN_ZT_DELIVERY_DETAIL_URL = "delivery/queryMytYztDeliveryUrl";
}
