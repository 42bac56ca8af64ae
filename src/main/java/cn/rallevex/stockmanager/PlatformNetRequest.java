/*
 * Builds RequestEntity objects for a store-operations backend. Each public static method packs its
 * arguments, usually with the selected store's stationId, into a JSON body. It names the endpoint
 * through a functionId param, sets a method code and finishes with baseUrl. baseUrl is the shared
 * last step: it stamps a traceId into the body, copies the body text into a body param, adds
 * device info and signs the text with an MD5 over body plus sign key. JSONExceptions are printed
 * and swallowed, so a partly filled body is still returned and goes through baseUrl like a
 * complete one.
 */
package cn.rallevex.stockmanager;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.IConstant;
import cn.rallevex.scaffold.entity.GoodsSaleStatusSetChannelRequest;
import cn.rallevex.scaffold.entity.ShopHoursTimeResult;
import cn.rallevex.stockmanager.abnormal.SkuToAbnormalRequest;
import cn.rallevex.stockmanager.abnormal.UploadFileRequest;
import cn.rallevex.stockmanager.allocate.AllocationSubmitRequest;
import cn.rallevex.stockmanager.entity.BHScanRequest;
import cn.rallevex.stockmanager.entity.CreateGuideProductOrderRequest;
import cn.rallevex.stockmanager.entity.CreateReplenishmentGuideVO;
import cn.rallevex.stockmanager.entity.CreateTCClassGuideVO;
import cn.rallevex.stockmanager.entity.CreateWarehouseInRequest;
import cn.rallevex.stockmanager.entity.GoodsQueryListRequest;
import cn.rallevex.stockmanager.entity.RealStockTakingOrder;
import cn.rallevex.stockmanager.entity.TCCreateOrderRequest;
import cn.rallevex.stockmanager.news.GetStockWarningRequest;
import cn.rallevex.stockmanager.rkinstorage.entity.FinishRkOrderRequest;
import cn.rallevex.stockmanager.rkinstorage.entity.SaveStorageSkuOperateRequest;

import com.google.gson.Gson;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.MD5Calculator;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static factories and no state, so calls can be made in any order. Every factory calls
 * baseUrl after its body and functionId are set. baseUrl serializes and signs the body as it
 * stands at that moment, so a key added to requestEntity.json afterwards would be missing from
 * both the body param and the signature.
 */
public class PlatformNetRequest {

    //门店运营--统计
    public static RequestEntity getManageMoudleData() {
        // This is the only factory that checks for a missing store. When getSelectedStoreInfo()
        // returns null the body gets no stationId, and after baseUrl it carries just traceId.
        JSONObject json = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        // The endpoint path travels as the functionId param while the URL stays the common base;
        // the factories below follow the same pattern, except uploadFile.
        requestEntity.putParam("functionId", "statistics/getAppDataOverview");
        baseUrl(requestEntity);
        // Method code 1 is used by nearly every factory here; querySkuListByUpc takes its code
        // from the caller and uploadFile sets 8.
        requestEntity.method = 1;
        return requestEntity;
    }

    /**
     * 更新商品库存位置
     * @param skuId
     * @param location
     */
    public static RequestEntity updateProductLocation(String skuId, int location) {
        // Expects a selected store: stationId is read from getSelectedStoreInfo() with no null
        // check, and only JSONException is caught, as in most factories below. location is written
        // as a JSON number.
        JSONObject json = new JSONObject();
        try {
            json.put("skuId", skuId); //SKUID
            json.put("location", location);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/updateProductLocation");
        baseUrl(requestEntity);
        requestEntity.method = 1;

        return requestEntity;
    }

    /**
     * skuId is a long here, so it goes out as a JSON number, while updateProductLocation sends its
     * skuId as a string; isSale is passed through as a raw int.
     */
    public static RequestEntity updateSaleStatus(long skuId, int isSale) {
        JSONObject json = new JSONObject();
        try {
            json.put("skuId", skuId);
            json.put("isSale", isSale);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/updateSaleStatus");
        baseUrl(requestEntity);
        requestEntity.method = 1;
        return requestEntity;
    }

    /**
     * 扫码查询门店下的sku
     * @param upc
     * @param method
     * @return
     */
    public static RequestEntity querySkuListByUpc(String upc, int method) {
        // Delegates with queryType 0, a value with no effect because the three-argument form never
        // writes queryType into the body.
        return querySkuListByUpc(upc, 0, method);
    }

    /**
     * 扫码查询门店下的sku
     * @param upc
     * @param queryType 未参与请求
     * @param method
     * @return
     */
    public static RequestEntity querySkuListByUpc(String upc, int queryType, int method) {
        // Unlike the other factories, the method code comes from the caller; StockBaseScanActivity
        // passes 1. The body carries only stationId and the scanned code.
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            json.put("upc", upc);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/querySkuListByUpc");
        requestEntity.method = method;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 增加or减少商品库存数量
     */
    public static RequestEntity updateProductQty(String skuId, int type, int qty) {
        // type and qty are passed as raw ints with no sign or range check, so the direction of the
        // change depends entirely on the type value the caller chooses.
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            json.put("skuId", skuId);
            json.put("type", type);
            json.put("qty", qty);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/updateProductQty");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 查询商品库存详情
     */
    public static RequestEntity getWarehouseSkuInfo(String skuId) {
        // The body is the same two keys (skuId, stationId) as in getSkuPriceInfo and
        // getSkuStoreSubarea; only the functionId string decides which lookup the server runs.
        JSONObject json = new JSONObject();
        try {
            json.put("skuId", skuId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/getWarehouseSkuInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 按关键字或条码模糊查询商品
     */
    public static RequestEntity likeQuerySkuList(String upc) {
        // The search text goes under the key upc whether it is a keyword or a barcode; no trimming
        // or length check is done here.
        JSONObject json = new JSONObject();
        try {
            json.put("upc", upc);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/likeQuerySkuList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 分页查询商品列表
     */
    public static RequestEntity pageQuerySkuList(GoodsQueryListRequest request) {
        // The body is the text from GsonUtil.objectToJson(request) and no stationId is added, so
        // any store identification must already be a field of the request object.
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "sku/pageQuerySkuList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 查询商品各渠道价格
     */
    public static RequestEntity getSkuPriceInfo(String skuId) {
        JSONObject json = new JSONObject();
        try {
            json.put("skuId", skuId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/getSkuPriceInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 修改商品渠道价格（分）
     */
    public static RequestEntity updateSkuPriceInfo(String skuId, int channelCode, long price) {
        // price is a long in the smallest currency unit, so 12.50 is sent as 1250; channelCode
        // selects the single channel being changed.
        JSONObject json = new JSONObject();
        try {
            json.put("skuId", skuId);
            json.put("channelCode", channelCode);
            json.put("price", price);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/updateSkuPriceInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 修改商品各渠道可售状态
     */
    public static RequestEntity changeSkuSaleStatus(String skuId, List<GoodsSaleStatusSetChannelRequest> channelRequestList) {
        JSONObject json = new JSONObject();
        try {
            json.put("skuId", skuId);
            // Gson renders the list as JSON array text, which org.json reparses so it nests as a
            // real array rather than a quoted string. A null list renders as the text "null",
            // which the JSONArray constructor rejects; the caught exception then leaves stationId
            // out of the body.
            json.put("channelRequestList", new JSONArray(new Gson().toJson(channelRequestList)));
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/changeSkuSaleStatus");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 查询商品存储分区
     */
    public static RequestEntity getSkuStoreSubarea(String skuId) {
        JSONObject json = new JSONObject();
        try {
            json.put("skuId", skuId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/getSkuStoreSubarea");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 修改商品存储分区
     */
    public static RequestEntity changeSkuStoreSubarea(String skuId, String subarea) {
        // subarea is sent as a free string. org.json drops a key whose value is null, so a null
        // String argument here or in any factory below simply leaves that key out.
        JSONObject json = new JSONObject();
        try {
            json.put("skuId", skuId);
            json.put("subarea", subarea);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/changeSkuStoreSubarea");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 扫码查询待打印价签的商品
     */
    public static RequestEntity queryToPrintSkuInfo(String upc) {
        // The scanned code is sent under upc, as in getBHSkuInfo and getTCSkuInfo; the three
        // differ only in which module's functionId they target.
        JSONObject json = new JSONObject();
        try {
            json.put("upc", upc);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "sku/queryToPrintSkuInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }



    /**
     * 查询库存板块数据
     */
    public static RequestEntity queryWmsBoardData(){
        // Store-scoped reads like this one, getStoreSettingInfo, queryStoreBusinessTime and the
        // statistics queries below put only stationId into the body, which after baseUrl holds
        // stationId and traceId.
        JSONObject json = new JSONObject();
        try{
            json.put("stationId",CommonUtils.getSelectedStoreInfo().stationId);
        }catch (JSONException je){
            je.printStackTrace();
        }

        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL,json);
        requestEntity.putParam("functionId","data/queryWmsBoardData");
        requestEntity.method=1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 查询门店设置
     */
    public static RequestEntity getStoreSettingInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "station/getStoreSettingInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 修改门店营业状态、自动接单
     */
    public static RequestEntity updateStoreSettingInfo(int stationStatus, int autoReceiveOrder) {
        // Both settings always go out together, so the caller has to supply a value for each even
        // when only one of them is being changed.
        JSONObject json = new JSONObject();
        try {
            json.put("stationStatus", stationStatus);
            json.put("autoReceiveOrder", autoReceiveOrder);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "station/updateStoreSettingInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 查询门店各渠道营业时间
     */
    public static RequestEntity queryStoreBusinessTime() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "station/queryStoreBusinessTime");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 修改门店各渠道营业时间
     */
    public static RequestEntity updateStoreBusinessTime(List<ShopHoursTimeResult.StationBusinessDTO> stationBusinessList) {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // A null list fails the same way as in changeSkuSaleStatus, but stationId is put first
            // here, so it survives a failed list conversion.
            json.put("stationBusinessList", new JSONArray(new Gson().toJson(stationBusinessList)));
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "station/updateStoreBusinessTime");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 按日期查询门店数据
     */
    public static RequestEntity queryStationData(long warehouseId, String date) {
        // This is the only factory keyed by warehouseId rather than the selected store. date is
        // passed as a preformatted string with no parsing or validation.
        JSONObject json = new JSONObject();
        try {
            json.put("warehouseId", warehouseId);
            json.put("date", date);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "station/queryStationData");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 补货首页统计
     */
    public static RequestEntity queryStationOrder() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "replenishment/queryStationOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 补货进度
     */
    public static RequestEntity replenishmentcourse() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "replenishment/replenishmentcourse");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 补货单列表
     */
    public static RequestEntity queryOrderList(int orderStatus, int todayOrder, int isDeal, String searchContent, int pageNo, int pageSize) {
        // Paging uses pageNo and pageSize exactly as given, with no defaults or bounds, so whether
        // pages start at 0 or 1 is up to the caller and server.
        JSONObject json = new JSONObject();
        try {
            json.put("orderStatus", orderStatus);
            json.put("todayOrder", todayOrder);
            json.put("isDeal", isDeal);
            json.put("searchContent", searchContent);
            json.put("pageNo", pageNo);
            json.put("pageSize", pageSize);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "replenishment/queryOrderList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 补货单详情
     */
    public static RequestEntity queryOrderInfo(long orderId) {
        // orderId is a long and is sent as a JSON number.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "replenishment/queryOrderInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 标记商品缺货
     */
    public static RequestEntity signGoodsQH(long skuId) {
        // The SKU is marked by skuId and store only; no replenishment order id is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("skuId", skuId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "replenishment/signGoodsQH");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 补货单收货（暂存/提交）
     */
    public static RequestEntity replenishmentupdate(long orderId, int btnStatus, BHScanRequest request) {
        // The request object is serialized first and orderId, btnStatus and stationId are laid
        // over it, so these arguments replace any fields of the same name in the request.
        JSONObject json = new JSONObject();
        try {
            // If the serialized text fails to parse (for example, a null request gives "null"),
            // json keeps the empty object from the line above and the later puts are skipped,
            // leaving only traceId after baseUrl.
            json = new JSONObject(GsonUtil.objectToJson(request));
            json.put("orderId", orderId);
            json.put("btnStatus", btnStatus);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "replenishment/replenishmentupdate");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 扫码查询补货商品
     */
    public static RequestEntity getBHSkuInfo(String upc) {
        JSONObject json = new JSONObject();
        try {
            json.put("upc", upc);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "replenishment/getBHSkuInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 提交补货申请
     */
    public static RequestEntity submitBHSkuInfoList(BHScanRequest request) {
        // Takes the same BHScanRequest type as replenishmentupdate but sends it unchanged, with no
        // orderId, btnStatus or stationId added.
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "replenishment/submitBHSkuInfoList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 补货引导部门列表
     */
    public static RequestEntity getreplenishmentGuideList() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "replenishment/getreplenishmentGuideList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 补货引导商品分页查询
     */
    public static RequestEntity queryReplenishmentGuideProductByPage(CreateReplenishmentGuideVO request) {
        // The serialized VO is the whole body; paging and store fields, if any, have to be set on
        // the VO by the caller.
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "replenishment/queryReplenishmentGuideProductByPage");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 按补货引导创建补货单
     */
    public static RequestEntity createReplenishmentGuideProductOrder(CreateGuideProductOrderRequest request) {
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "replenishment/createReplenishmentGuideProductOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 缺货预警商品
     */
    public static RequestEntity getStockWarningProducts(GetStockWarningRequest request) {
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "replenishment/getStockWarningProducts");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 缺货预警商品分类
     */
    public static RequestEntity queryCategorys() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "replenishment/queryCategorys");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 缺货预警生成补货单
     */
    public static RequestEntity createWarehouseIn(CreateWarehouseInRequest request) {
        // The body is the serialized CreateWarehouseInRequest alone; no stationId is added here.
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "replenishment/createWarehouseIn");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 退仓首页统计
     */
    public static RequestEntity warehouseOutStatistics() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "returnWarehouse/warehouseOutStatistics");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 退仓单列表
     */
    public static RequestEntity queryReturnOrders(int orderStatus, String searchContent, int pageNo, int pageSize, int todayOrder, int isDeal) {
        // Carries the same filter keys as queryOrderList, but the parameters come in a different
        // order (searchContent and paging before todayOrder and isDeal), so argument lists cannot
        // be copied between the two calls.
        JSONObject json = new JSONObject();
        try {
            json.put("orderStatus", orderStatus);
            json.put("searchContent", searchContent);
            json.put("pageNo", pageNo);
            json.put("pageSize", pageSize);
            json.put("todayOrder", todayOrder);
            json.put("isDeal", isDeal);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "returnWarehouse/queryReturnOrders");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 退仓单详情
     */
    public static RequestEntity queryReturnWarehouseDetail(long returnWarehouseOrderId) {
        // The order is identified by returnWarehouseOrderId, while lockProduct, signProduct and
        // returnOrderFinish name the same kind of order under the key orderId.
        JSONObject json = new JSONObject();
        try {
            json.put("returnWarehouseOrderId", returnWarehouseOrderId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "returnWarehouse/queryReturnWarehouseDetail");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 锁定/解锁退仓商品
     */
    public static RequestEntity lockProduct(long orderId, int type) {
        // type switches between lock and unlock for the whole order; no SKU is named, unlike
        // signProduct, which targets one returnWarehouseSkuId.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("type", type);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "returnWarehouse/lockProduct");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 标记退仓商品
     */
    public static RequestEntity signProduct(long orderId, long returnWarehouseSkuId, int flagStatus) {
        // flagStatus is a raw int passed through unchecked, and the SKU is addressed by its
        // return-order line id rather than by skuId.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("returnWarehouseSkuId", returnWarehouseSkuId);
            json.put("flagStatus", flagStatus);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "returnWarehouse/signProduct");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 退仓单完成
     */
    public static RequestEntity returnOrderFinish(long orderId) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "returnWarehouse/returnOrderFinish");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 扫码查询退仓商品
     */
    public static RequestEntity getTCSkuInfo(String upc) {
        JSONObject json = new JSONObject();
        try {
            json.put("upc", upc);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "returnWarehouse/getTCSkuInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 扫码创建退仓单
     */
    public static RequestEntity createReturnOrder(TCCreateOrderRequest request) {
        // The serialized TCCreateOrderRequest is the whole body; the scanned SKUs and store must
        // be inside it.
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "returnWarehouse/createReturnOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 退仓引导部门列表
     */
    public static RequestEntity getDepartmentList() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "returnWarehouse/getDepartmentList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 拣货仓储位列表
     */
    public static RequestEntity getJHCLocation() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stock/getJHCLocation");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 按分类分页查询门店商品
     */
    public static RequestEntity queryProductByCategory(String categoryCode, int pageNo, int pageSize) {
        // Paged like the other list queries, but its functionId has a different form
        // (product/station/query) from the module/action paths used elsewhere.
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            json.put("categoryCode", categoryCode);
            json.put("pageNo", pageNo);
            json.put("pageSize", pageSize);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "product/station/query");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 退仓引导商品查询
     */
    public static RequestEntity returnWarehouseGuide(CreateTCClassGuideVO request) {
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "returnWarehouse/returnWarehouseGuide");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 删除退仓引导商品
     */
    public static RequestEntity delReturnGuideProduct(String categoryCode, long skuId) {
        // A guide entry is identified by the categoryCode and skuId pair; delGuideProduct sends an
        // identical body to the stockTaking module instead.
        JSONObject json = new JSONObject();
        try {
            json.put("categoryCode", categoryCode);
            json.put("skuId", skuId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "returnWarehouse/delReturnGuideProduct");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 按退仓引导创建退仓单
     */
    public static RequestEntity guideCreateReturnOrder() {
        // Sends no product or category list; stationId is the only key in the body.
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "returnWarehouse/guideCreateReturnOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 盘点首页统计
     */
    public static RequestEntity queryStatisticsInfos() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/queryStatisticsInfos");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 盘点单列表
     */
    public static RequestEntity queryStockTakingOrderList(int pageNo, int pageSize, int orderStatus, List<Integer> statusList) {
        // Both a single orderStatus and a statusList are sent. A null statusList makes the array
        // step throw, which skips the stationId put that follows.
        JSONObject json = new JSONObject();
        try {
            json.put("pageNo", pageNo);
            json.put("pageSize", pageSize);
            json.put("orderStatus", orderStatus);
            json.put("statusList", new JSONArray(new Gson().toJson(statusList)));
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/queryStockTakingOrderList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 搜索盘点单
     */
    public static RequestEntity searchOrderList(int pageNo, int pageSize, String searchStr) {
        // Free text goes under searchStr, unlike the searchContent and keyword keys other searches
        // use.
        JSONObject json = new JSONObject();
        try {
            json.put("pageNo", pageNo);
            json.put("pageSize", pageSize);
            json.put("searchStr", searchStr);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/searchOrderList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 取消盘点单
     */
    public static RequestEntity cancelStockTakingOrder(long stockTakingId) {
        JSONObject json = new JSONObject();
        try {
            // The order is named by stockTakingId here, while the detail, save and state-change
            // calls below use taskId.
            json.put("stockTakingId", stockTakingId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/cancelStockTakingOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 盘点引导部门列表
     */
    public static RequestEntity stockTakingGetDepartmentList() {
        JSONObject json = new JSONObject();
        try {
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/getDepartmentList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 盘点引导商品分页查询
     */
    public static RequestEntity pagequeryGuideProductList(String categoryCode, int pageNo) {
        // Only pageNo is sent, with no pageSize, unlike the other paged queries in this class.
        JSONObject json = new JSONObject();
        try {
            json.put("categoryCode", categoryCode);
            json.put("pageNo", pageNo);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/pagequeryGuideProductList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 删除盘点引导商品
     */
    public static RequestEntity delGuideProduct(String categoryCode, long skuId) {
        JSONObject json = new JSONObject();
        try {
            json.put("categoryCode", categoryCode);
            json.put("skuId", skuId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/delGuideProduct");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 生成盘点引导商品
     */
    public static RequestEntity createGuideProductList(List<String> venderGoodsApplyTypeList, List<String> venderJHCTypeList) {
        JSONObject json = new JSONObject();
        try {
            // Null lists are skipped, so the key is omitted rather than failing the whole body as
            // a null list does in changeSkuSaleStatus; an empty list still sends [].
            if (venderGoodsApplyTypeList != null) json.put("venderGoodsApplyTypeList", new JSONArray(new Gson().toJson(venderGoodsApplyTypeList)));
            if (venderJHCTypeList != null) json.put("venderJHCTypeList", new JSONArray(new Gson().toJson(venderJHCTypeList)));
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/createGuideProductList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 按盘点引导创建盘点单
     */
    public static RequestEntity createStockTakingOrder(int goodsClassOneApplyType, int warehouseApplyType) {
        JSONObject json = new JSONObject();
        try {
            json.put("goodsClassOneApplyType", goodsClassOneApplyType);
            json.put("warehouseApplyType", warehouseApplyType);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/createStockTakingOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 盘点单详情
     */
    public static RequestEntity queryStockTakingDeatil(long taskId) {
        // Keyed by taskId, as are the save, check, complete, replay, reject and unlock calls that
        // follow.
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/queryStockTakingDeatil");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 盘点暂存
     */
    public static RequestEntity tempSaveStockTakingOrder(long taskId, List<RealStockTakingOrder> stockTakingOrders) {
        // tempSave, check, complete and replay build identical bodies (taskId, stockTakingOrders,
        // stationId), so the same list can be passed to each; only functionId decides which step
        // runs.
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            // A null stockTakingOrders list throws at this conversion, so the body keeps taskId
            // but loses stationId.
            json.put("stockTakingOrders", new JSONArray(new Gson().toJson(stockTakingOrders)));
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/tempSaveStockTakingOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 盘点提交前校验
     */
    public static RequestEntity checkStockTakingOrder(long taskId, List<RealStockTakingOrder> stockTakingOrders) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("stockTakingOrders", new JSONArray(new Gson().toJson(stockTakingOrders)));
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/checkStockTakingOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 盘点提交
     */
    public static RequestEntity completeStockTakingOrder(long taskId, List<RealStockTakingOrder> stockTakingOrders) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("stockTakingOrders", new JSONArray(new Gson().toJson(stockTakingOrders)));
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/completeStockTakingOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 复盘提交
     */
    public static RequestEntity replayStockTakingOrder(long taskId, List<RealStockTakingOrder> stockTakingOrders) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("stockTakingOrders", new JSONArray(new Gson().toJson(stockTakingOrders)));
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/replayStockTakingOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 驳回盘点单
     */
    public static RequestEntity rejectStockTakingOrder(long taskId) {
        // Rejecting and unlocking send just taskId and stationId; the order's line data is not
        // resent.
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/rejectStockTakingOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 解锁盘点单
     */
    public static RequestEntity unlockStockTakingOrder(long taskId) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stockTaking/unlockStockTakingOrder");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 按单号或条码查询入库单
     */
    public static RequestEntity getRkOrderList(String keyword) {
        // The method name does not match the endpoint: it calls warehouseIn/queryWarehouseInList,
        // and getRkOrderDetailInfo calls warehouseIn/queryWarehouseInDetail.
        JSONObject json = new JSONObject();
        try {
            json.put("keyword", keyword);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "warehouseIn/queryWarehouseInList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 入库单详情
     */
    public static RequestEntity getRkOrderDetailInfo(String warehouseInId) {
        JSONObject json = new JSONObject();
        try {
            // warehouseInId is a String here, so it is written as a JSON string and not as a
            // number.
            json.put("warehouseInId", warehouseInId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "warehouseIn/queryWarehouseInDetail");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 入库单验收（无操作权限/预入库）
     */
    public static RequestEntity checkWarehouseIn(FinishRkOrderRequest request) {
        // FinishRkOrderRequest feeds three endpoints, this one, finishRkOrder and
        // finishwarehouseOut, so a field added to that type changes all three bodies.
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "warehouseIn/checkWarehouseIn");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 保存入库商品实收数量
     */
    public static RequestEntity saveStorageSkuOperateQuantity(SaveStorageSkuOperateRequest request) {
        // This differs from saveSkuOperateQuantity further down: that one posts loose string
        // fields to stock/saveSkuOperateQuantity, while this one posts a request object to
        // warehouseIn/saveSkuOperateQuantity.
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "warehouseIn/saveSkuOperateQuantity");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 完成入库
     */
    public static RequestEntity finishRkOrder(FinishRkOrderRequest request) {
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "warehouseIn/finishWarehouseIn");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 记录商品操作耗时
     */
    public static RequestEntity saveSkuOperateTime(String orderId, int operateType, String skuId, long operateTime) {
        // operateTime is a long and is sent as a number; orderId and skuId are strings.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("operateType", operateType);
            json.put("skuId", skuId);
            json.put("operateTime", operateTime);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stock/saveSkuOperateTime");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 保存出库商品实际数量
     */
    public static RequestEntity saveSkuOperateQuantity(String orderId, String operateType, String uploadServer, String productRelationId, String skuId, String operateQty, String operateTime, String remark) {
        // Every argument is a String, so quantities and times go out as JSON strings (for example
        // "5") rather than numbers.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("operateType", operateType);
            json.put("uploadServer", uploadServer);
            json.put("productRelationId", productRelationId);
            json.put("skuId", skuId);
            json.put("operateQty", operateQty);
            json.put("operateTime", operateTime);
            json.put("remark", remark);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "stock/saveSkuOperateQuantity");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 按调拨单号查询调拨单
     */
    public static RequestEntity getAllocationBills(String allocationCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("allocationCode", allocationCode);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "allocation/queryAllocationBills");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 调拨单详情
     */
    public static RequestEntity getAllocationBillDetail(String status, long allocationId, String allocationCode) {
        // status, allocationId and allocationCode are always sent together; status is a String
        // here.
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("allocationId", allocationId);
            json.put("allocationCode", allocationCode);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "allocation/queryAllocationBillDetail");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 审核调拨单（取消）
     */
    public static RequestEntity reviewAllocationBill(String allocationId, String auditState) {
        // allocationId is a String in this call but a long in getAllocationBillDetail, so the same
        // key carries a JSON string here and a number there.
        JSONObject json = new JSONObject();
        try {
            json.put("allocationId", allocationId);
            json.put("auditState", auditState);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "allocation/reviewAllocationBill");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 提交调拨单（调出/调入/差异处理）
     */
    public static RequestEntity submitAllocationBill(AllocationSubmitRequest request) {
        // One request type covers every submit case; the serialized object alone determines which
        // kind of submission the server receives.
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "allocation/submitAllocationBill");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 按条码查询套装调拨单
     */
    public static RequestEntity getAllocationSetDetail(String barCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("barCode", barCode);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "allocation/queryAllocationSetDetail");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 提交套装调拨单
     */
    public static RequestEntity submitAllocationSet(String allocationCode, String stationSignUrl, String deliverySignUrl) {
        // The two signature fields take URLs, such as the addresses uploadFile returns for
        // signature images; null URLs drop their keys.
        JSONObject json = new JSONObject();
        try {
            json.put("allocationCode", allocationCode);
            json.put("stationSignUrl", stationSignUrl);
            json.put("deliverySignUrl", deliverySignUrl);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "allocation/submitAllocationSet");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 返厂单详情
     */
    public static RequestEntity getWarehouseOutInfo(String warehouseOutId) {
        JSONObject json = new JSONObject();
        try {
            json.put("warehouseOutId", warehouseOutId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "warehouseOut/queryWarehouseOutInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 完成返厂出库
     */
    public static RequestEntity finishwarehouseOut(FinishRkOrderRequest request) {
        // Shares FinishRkOrderRequest with the warehouse-in calls; only the functionId routes it
        // to warehouse-out.
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "warehouseOut/finishWarehouseOut");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 退货柜上架任务列表
     */
    public static RequestEntity queryCabinetAllocationTask(String keyword) {
        // A null keyword drops the key, so the body then holds only stationId.
        JSONObject json = new JSONObject();
        try {
            json.put("keyword", keyword);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "cabinetAllocation/queryTaskList");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 退货柜上架任务详情
     */
    public static RequestEntity getCabinetAllocationTaskDetail(String taskId, String allocationCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("allocationCode", allocationCode);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "cabinetAllocation/queryTaskDetail");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 扫码上架商品
     */
    public static RequestEntity scanCabinetAllocationSku(String taskId, String allocationCode, String skuId) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("allocationCode", allocationCode);
            json.put("skuId", skuId);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "cabinetAllocation/scanSku");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 保存上架数量
     */
    public static RequestEntity saveCabinetAllocationSku(String taskId, String allocationCode, long skuId, int factQty) {
        // skuId is a long here but a String in scanCabinetAllocationSku, so the key has a
        // different JSON type in the two calls.
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("allocationCode", allocationCode);
            json.put("skuId", skuId);
            json.put("factQty", factQty);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "cabinetAllocation/saveSku");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 完成上架任务
     */
    public static RequestEntity finishCabinetAllocation(String taskId, String allocationCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("allocationCode", allocationCode);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "cabinetAllocation/finishTask");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 查询转异常商品批次库存
     */
    public static RequestEntity getToAbnormalSkuInfo(String skuId, String produceDateStr, int stockType) {
        // produceDateStr is passed preformatted with no parsing; stockType is a raw int.
        JSONObject json = new JSONObject();
        try {
            json.put("skuId", skuId);
            json.put("produceDateStr", produceDateStr);
            json.put("stockType", stockType);
            json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "abnormal/getToAbnormalSkuInfo");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 商品库存转异常
     */
    public static RequestEntity operateSkuToAbnormal(SkuToAbnormalRequest request) {
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "abnormal/operateSkuToAbnormal");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 上传文件（签名、破损照片等），返回文件地址
     */
    public static RequestEntity uploadFile(UploadFileRequest request) {
        // This is the only factory not on HB_BASE_URL: the URL is FILE_BASE_URL with the path
        // appended, and the same path is repeated as functionId. It still goes through baseUrl, so
        // it is signed like the rest.
        RequestEntity requestEntity = new RequestEntity(IConstant.FILE_BASE_URL + "import/uploadImg", GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "import/uploadImg");
        // This is the only factory using method code 8 instead of 1.
        requestEntity.method = 8;
        baseUrl(requestEntity);
        return requestEntity;
    }
    /**
     * 评价回复分页查询
     * @param channelId
     * @param commentBeginTime
     * @param commentEndTime
     * @param replyState
     * @param scoreOrder
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static RequestEntity getCommentsByPage(int channelId, String commentBeginTime, String commentEndTime,
                                                  int replyState, int scoreOrder, int pageNo, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("channelId", channelId);
            json.put("commentBeginTime", commentBeginTime);
            json.put("commentEndTime", commentEndTime);
            json.put("replyState", replyState);
            json.put("scoreOrder", scoreOrder);
            json.put("pageNo", pageNo);
            json.put("pageSize", pageSize);
            // In XC mode erpStationNo replaces stationId, so the body carries exactly one of the
            // two store keys.
            if (!CommonUtils.isXCModel()) {
                json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            } else {
                json.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "comment/getCommentsByPage");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 评论回复
     *
     * @param commentId
     * @param replyComment
     * @param replyAppend
     * @return
     */
    public static RequestEntity replyComment(int channelId, long commentId, String commentIdThird, String replyComment, String replyAppend) {
        // Both the numeric commentId and the string commentIdThird are always sent; channelId
        // tells which channel the comment belongs to.
        JSONObject json = new JSONObject();
        try {
            json.put("channelId", channelId);
            json.put("commentId", commentId);
            json.put("commentIdThird", commentIdThird);
            json.put("replyComment", replyComment);
            json.put("replyAppend", replyAppend);
            if (!CommonUtils.isXCModel()) {
                json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            } else {
                json.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "comment/replyComment");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 第三方平台订单号查询评价详情
     *
     * @return
     */
    public static RequestEntity getProductCommentDetail(int channelId, String commentIdThird, String orderIdThird) {
        JSONObject json = new JSONObject();
        try {
            json.put("channelId", channelId);
            json.put("commentIdThird", commentIdThird);
            json.put("orderIdThird", orderIdThird);
            // The same XC-mode switch as getCommentsByPage decides between stationId and
            // erpStationNo.
            if (!CommonUtils.isXCModel()) {
                json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            } else {
                json.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "comment/getProductCommentDetail");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }
    /**
     * 脱敏数据还原查询
     *
     * @return
     */
    public static RequestEntity queryDesensitizationRealInfo(String businessFunctionId, Map<String, Object> map) {
        // No store key is added. The map's entries are copied one by one into a nested encryptVals
        // object; a null map gives an empty {}, and entries with null values are dropped by put.
        JSONObject json = new JSONObject();
        try {
            json.put("businessFunctionId", businessFunctionId);
            JSONObject jsonObject = new JSONObject();
            if(null != map){
                for(Map.Entry<String, Object> entry : map.entrySet()){
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            json.put("encryptVals", jsonObject);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        // The functionId here has a longer gateway-style path than the module/action form used
        // elsewhere.
        requestEntity.putParam("functionId", "app/gw/dataMasking/queryDecryptMasking");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    // 补充traceId、body、设备信息，并以 MD5(body + signKey) 签名
    private static void baseUrl(RequestEntity requestEntity) {
        try {
            // traceId is written into the body before it is serialized, so both the body param and
            // the signature include it; it changes with each millisecond.
            requestEntity.json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body param is a snapshot of the JSON text at this point; later changes to
        // requestEntity.json are not reflected in it.
        requestEntity.putParam("body", requestEntity.json.toString());
        CommonUtils.initDeviceInfoStr(requestEntity);
        // The signature is MD5 of the JSON text followed by the sign key, recomputed from
        // requestEntity.json rather than from the stored body string, so the two match only if
        // initDeviceInfoStr leaves json unchanged.
        requestEntity.putParam("signKey", MD5Calculator.MD5(requestEntity.json.toString() + CommonUtils.getSignKey()));
    }


}
