package cn.rallevex.stockmanager;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.IConstant;

import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.MD5Calculator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformNetRequest {

    //门店运营--统计
    public static RequestEntity getManageMoudleData() {
        JSONObject json = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.HB_BASE_URL, json);
        requestEntity.putParam("functionId", "statistics/getAppDataOverview");
        baseUrl(requestEntity);
        requestEntity.method = 1;
        return requestEntity;
    }

    /**
     * 更新商品库存位置
     * @param skuId
     * @param location
     */
    public static RequestEntity updateProductLocation(String skuId, int location) {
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
     * 查询库存板块数据
     */
    public static RequestEntity queryWmsBoardData(){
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
        requestEntity.putParam("functionId", "app/gw/dataMasking/queryDecryptMasking");
        requestEntity.method = 1;
        baseUrl(requestEntity);
        return requestEntity;
    }

    // 补充traceId、body、设备信息，并以 MD5(body + signKey) 签名
    private static void baseUrl(RequestEntity requestEntity) {
        try {
            requestEntity.json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestEntity.putParam("body", requestEntity.json.toString());
        CommonUtils.initDeviceInfoStr(requestEntity);
        requestEntity.putParam("signKey", MD5Calculator.MD5(requestEntity.json.toString() + CommonUtils.getSignKey()));
    }


}
