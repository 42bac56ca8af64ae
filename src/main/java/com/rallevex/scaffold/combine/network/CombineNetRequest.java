/*
 * Builds the request entities for the combined-picking server functions, and each static factory
 * targets one server function named in the functionId parameter. A factory builds a JSON body in
 * one of two ways: field by field with org.json, or by serializing a request object through
 * GsonUtil. It then wraps the body in a RequestEntity for IConstant.HB_BASE_URL, sets method to 1
 * and passes the entity to baseUrl. baseUrl fills any missing stationId and traceId, copies the
 * finished JSON into the body parameter, attaches device info and adds an MD5 signKey. The class
 * keeps no state of its own, so the selected store is read from CommonUtils again on every call.
 */
package com.rallevex.scaffold.combine.network;

import android.text.TextUtils;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.IConstant;

import com.rallevex.scaffold.combine.entity.CombineDelSkuWeightCodeRequest;
import com.rallevex.scaffold.combine.entity.CombineFinishRequest;
import com.rallevex.scaffold.combine.entity.CombinePackFinishRequest;
import com.rallevex.scaffold.combine.entity.CombinePackOrderModifyRequest;
import com.rallevex.scaffold.combine.entity.CombinePackRefundCancelRequest;
import com.rallevex.scaffold.combine.entity.CombineQueryRegressionDetailRequest;
import com.rallevex.scaffold.combine.entity.CombineRegressionCalculationRequest;
import com.rallevex.scaffold.combine.entity.CombineRegressionSubmitRequest;
import com.rallevex.scaffold.combine.entity.ContainerCodePollingRequest;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.MD5Calculator;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static members, so builders share nothing between calls except what
 * CommonUtils and the shared preferences return.
 */
public class CombineNetRequest {

    /**
     * Requires a selected store: getSelectedStoreInfo() is dereferenced without a null check, and
     * the catch handles only JSONException, so a null store surfaces as a runtime exception rather
     * than an empty body.
     */
    public static RequestEntity queryCombinePackDetailInfo(String orderId){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // traceId is the wall-clock time in milliseconds; because it is already present,
            // baseUrl's fallback leaves this value as it is.
            jsonObject.put("traceId",System.currentTimeMillis());
            // Putting a null orderId removes the key, since org.json's put with a null value
            // deletes the mapping instead of storing JSON null.
            jsonObject.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","combine/pick/queryPackageDetail");
        // baseUrl must run after every field has been put, because it turns the JSON into the body
        // string and the signature at that moment; a field added afterwards would be missing from
        // both.
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * The body is the Gson JSON of the request object, so the fields sent are whatever that object
     * serializes to; baseUrl then adds stationId and traceId only if the serialized object lacks
     * them.
     */
    public static RequestEntity doOrderModifyAction(CombinePackOrderModifyRequest requestEntity){

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(requestEntity));
        entity.putParam("functionId","app/combine/pick/packageFinishAdjustOrder");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * Sends the same stationId, traceId and orderId body as queryCombinePackDetailInfo and
     * doBackPrice; only the functionId differs.
     */
    public static RequestEntity cancelBackPriceAction(String orderId){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId",System.currentTimeMillis());
            jsonObject.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/forgoBackOrder");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * The body has the same three keys as cancelBackPriceAction, so the server function is told
     * apart only by functionId.
     */
    public static RequestEntity doBackPrice(String orderId){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId",System.currentTimeMillis());
            jsonObject.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/packageFinishBackPrice");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * realCount goes out as a JSON number and yztSkuId as the given string, which is dropped from
     * the body when null.
     */
    public static RequestEntity doUpdatePickGoodsCount(String orderId,String yztSkuId,int realCount){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId",System.currentTimeMillis());
            jsonObject.put("orderId",orderId);
            jsonObject.put("yztSkuId",yztSkuId);
            jsonObject.put("realCount",realCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/updateRealPickCount");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * Gson-serialized request; stationId and traceId come from the object when it carries them,
     * otherwise from baseUrl.
     */
    public static RequestEntity combineCheckOrderRefundAndCancel(CombinePackRefundCancelRequest requestEntity){

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(requestEntity));
        entity.putParam("functionId","app/combine/pick/validateRefundAndCancel");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * Same Gson path as combineCheckOrderRefundAndCancel, with only the request type and
     * functionId changed.
     */
    public static RequestEntity combinePackFinish(CombinePackFinishRequest requestEntity){

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(requestEntity));
        entity.putParam("functionId","combine/pick/packFinish");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * The body is keyed by mergeTaskId instead of orderId, and has the same shape as
     * combineFinish.
     */
    public static RequestEntity queryCombineDetailInfo(String mergeTaskId){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId",System.currentTimeMillis());
            jsonObject.put("mergeTaskId",mergeTaskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","combine/pick/queryCombineDetail");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * Finishes the whole merge task: unlike combineSingleFinish, it never sends pickTaskIds.
     */
    public static RequestEntity combineFinish(String mergeTaskId){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId",System.currentTimeMillis());
            jsonObject.put("mergeTaskId",mergeTaskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/combineFinishWithReturn");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 按指定拣货任务完成合单
     * @param mergeTaskId
     * @param pickTaskIdList
     * @return
     */
    public static RequestEntity combineSingleFinish(String mergeTaskId,List<String> pickTaskIdList){

        // Like combineFinish, but it can narrow the finish to the given pick tasks under a
        // different functionId.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId",System.currentTimeMillis());
            jsonObject.put("mergeTaskId",mergeTaskId);
            JSONArray jsonArray=new JSONArray();
            // pickTaskIds is put only for a non-empty list. For example, ["11","12"] gives
            // "pickTaskIds":["11","12"], while a null or empty list leaves the key out entirely,
            // not as [].
            if (null!=pickTaskIdList&&pickTaskIdList.size()>0){
                for (int i=0;i<pickTaskIdList.size();i++){
                    jsonArray.put(pickTaskIdList.get(i));
                }
                jsonObject.put("pickTaskIds",jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/combineFinishForSimpleWithReturn");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 查询待合单列表
     * @param pageNo 页号
     * @param pageSize 每页条数
     * @return
     */
    public static RequestEntity queryWaitingCombineList(int pageNo, int pageSize) {

        JSONObject jsonObject = new JSONObject();
        try {
            // stationId is added only when a store is selected. baseUrl applies the same null
            // check, so with no store the request goes out without stationId instead of throwing.
            if (null!=CommonUtils.getSelectedStoreInfo()&&!TextUtils.isEmpty(String.valueOf(CommonUtils.getSelectedStoreInfo().stationId))){
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            // Paging is nested. For example, pageNo 2 and pageSize 20 give
            // "page":{"pageNo":2,"pageSize":20}, whereas queryToGrabTaskList and
            // queryWaitPackOrderList put the two fields at the top level.
            JSONObject pageObj = new JSONObject();
            pageObj.put("pageNo", pageNo);
            pageObj.put("pageSize", pageSize);
            jsonObject.put("page", pageObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No traceId is put here, so baseUrl supplies one. Here method is set before baseUrl is
        // called, and the order of the two differs between builders.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "app/combine/pick/queryWaitCombineTaskPage");
        entity.method = 1;
        CombineNetRequest.baseUrl(entity);
        return entity;
    }


    /**
     * Finishes an entity in place for every builder: it fills the defaults, freezes the JSON into
     * the body parameter, attaches device info and signs. It reads entity.json, so Gson-built
     * entities are handled the same way as org.json-built ones.
     */
    public static void baseUrl(RequestEntity entity) {
        // get() throws when the key is missing; only then the default value is filled in
        if (CommonUtils.getSelectedStoreInfo() != null) {
            try {
                entity.json.get("stationId");
            } catch (Exception e) {
                try {
                    entity.json.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // traceId is defaulted whether or not a store is selected, and an existing value, such as
        // one from a Gson request object, is never replaced.
        try {
            entity.json.get("traceId");
        } catch (Exception e) {
            try {
                entity.json.put("traceId", System.currentTimeMillis());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // The body string is taken after both defaults are filled, so the sent body contains them.
        entity.putParam("body", entity.json.toString());
        // Runs after the body string is captured and before the signature is computed.
        CommonUtils.initDeviceInfoStr(entity);
        // signKey is the MD5 of the JSON text with CommonUtils.getSignKey() appended directly and
        // no separator; for example, JSON {"a":1} with key K is hashed as the string {"a":1}K. The
        // JSON is serialized again here, so the hash covers the JSON as it stands after
        // initDeviceInfoStr.
        entity.putParam("signKey", MD5Calculator.MD5(entity.json.toString()
                + CommonUtils.getSignKey()));
    }

    /**
     * 抢合拣任务列表
     *
     * @param pageNo       页号
     * @param pageSize     每页条数
     * @param skuCateNos   商品分类id集合
     * @param overtimeFlag 超时标记，仅0或1时传给服务端
     * @return
     */
    public static RequestEntity queryToGrabTaskList(int pageNo, int pageSize, String skuCateNos, int
            overtimeFlag, String areaNo, String channelNo) {
        // skuCateNos, areaNo and channelNo are sent as plain strings under skuCategoryIds,
        // pickingAreaNos and channelIds, not split into arrays as in queryCombineTaskCount. A null
        // value for any of them drops its key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("skuCategoryIds", skuCateNos);
            // overTimeFlag is sent only for 0 or 1; any other value, such as -1, leaves the key
            // out.
            if (overtimeFlag == 0 || overtimeFlag == 1) {
                jsonObject.put("overTimeFlag", overtimeFlag);
            }
            jsonObject.put("traceId", System.currentTimeMillis());
            jsonObject.put("pickingAreaNos", areaNo);
            jsonObject.put("channelIds", channelNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "combine/pick/queryWaitPickTaskList");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }


    /**
     * 查询打包列表
     */
    public static RequestEntity queryWaitPackOrderList(int pageNo, int pageSize) {
        // Paging is flat here, with pageNo and pageSize beside stationId and no page object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "combine/pick/waitPackList");
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 查询合拣任务待合单的任务数量和待打包任务的数量
     * @return
     */
    public static RequestEntity queryCombineTaskCount() {

        JSONObject jsonObject=new JSONObject();
        try {
            // Area numbers come from shared preferences as one comma-separated string. The default
            // is an empty string, which fails the isEmpty check, and then no areaList is sent.
            String area=SharePreferencesUtils.readStrConfig("key_mode456_pickingAreaNos", SSApplication.getInstance().getApplicationContext(), "");
            if (!TextUtils.isEmpty(area)){
                // String.split keeps inner empty pieces but drops trailing ones. For example,
                // "A1,,B2" splits to ["A1","","B2"], and the loop below turns that into areaList
                // ["A1","B2"].
                String[] areas=area.split(",");
                if (null!=areas&&areas.length>0){
                    JSONArray jsonArray=new JSONArray();
                    for (int i=0;i<areas.length;i++){
                        if (!TextUtils.isEmpty(areas[i])){
                            jsonArray.put(areas[i]);
                        }
                    }
                    jsonObject.put("areaList",jsonArray);
                }
            }

            // stationId is null-checked here as in queryWaitingCombineList. This request also has
            // no traceId, so baseUrl adds it.
            if (null!=CommonUtils.getSelectedStoreInfo()&&!TextUtils.isEmpty(String.valueOf(CommonUtils.getSelectedStoreInfo().stationId))){
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "app/combine/pick/queryTaskCount");
        entity.method = 1;
        baseUrl(entity);
        return entity;
    }

    /**
     * 分页查询合拣待打包的订单列表
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static RequestEntity queryPackingOrderList(int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses nested paging like queryWaitingCombineList, but requires a selected store and
            // sets traceId itself.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            JSONObject pageObj = new JSONObject();
            pageObj.put("pageNo", pageNo);
            pageObj.put("pageSize", pageSize);
            jsonObject.put("page", pageObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "app/combine/pick/queryPackingOrderPage");
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 查询分拣列表任务条件
     *
     * @return
     */
    public static RequestEntity queryPickingTitle(String mergeTaskId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
            // mergeTaskId is optional: a null or empty id leaves the key out, so the request
            // carries only stationId and traceId.
            if (!TextUtils.isEmpty(mergeTaskId)) {
                jsonObject.put("mergeTaskId", mergeTaskId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "combine/pick/queryPickingTitle");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 分拣阶段查询品类列表信息
     *
     * @param mergeTaskId
     * @return
     */
    public static RequestEntity queryPickingCategoryList(String mergeTaskId) {

        // Unlike queryPickingTitle, mergeTaskId is put without an emptiness check, and only a null
        // value drops it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("mergeTaskId", mergeTaskId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "combine/pick/queryPickingCategoryList");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;

    }

    /**
     * 获取抢任务
     *
     * @param pickTaskList
     */
    public static RequestEntity grabTasksOrders(List<String> pickTaskList, int operaType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The store is null-checked, so with no selection the body lacks stationId.
            // operateType is sent in every case.
            if (null != CommonUtils.getSelectedStoreInfo()) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            JSONArray jsonArray = new JSONArray();
            // pickTaskIds is included only for a non-empty list, so a null or empty list sends no
            // task ids at all.
            if (null != pickTaskList && pickTaskList.size() > 0) {
                for (int i = 0; i < pickTaskList.size(); i++) {
                    jsonArray.put(pickTaskList.get(i));
                }
                jsonObject.put("pickTaskIds", jsonArray);
            }
            jsonObject.put("operateType", operaType);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "combine/pick/grabTasks");
        baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 绑定快递单号到任务
     *
     * @param pickTaskId
     * @return
     */
    public static RequestEntity bindPackage(String pickTaskId, String packageNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Binds packageNo to one pick task id; bindPackageFromPickByOrder below binds by
            // orderId instead.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("pickTaskId", pickTaskId);
            jsonObject.put("packageNo", packageNo);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "combine/pick/bindPackage");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * 根据订单id绑定快递单号
     * @param orderId
     * @param packageNo
     * @return
     */
    public static RequestEntity bindPackageFromPickByOrder(String orderId,String packageNo){

        // The body has the same shape as bindPackage, with orderId in place of pickTaskId, and it
        // goes to a function outside the combine/pick path.
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("orderId",orderId);
            jsonObject.put("packageNo", packageNo);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "app/os-order/operate/orderBindPackage");

        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 分拣阶段拣任务完成
     * @param requestEntity
     * @return
     */
    public static RequestEntity pickFinishPickingTask(CombineFinishRequest requestEntity){

        // Gson-serialized finish request; stationId and traceId are defaulted by baseUrl when the
        // object lacks them.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(requestEntity));
        entity.putParam("functionId","combine/pick/pickFinish");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * 单任务使用格口上墙
     *
     * @param mergeTaskId 合拣任务Id
     * @param gridNumber  格口号
     * @param packageList 快递单号列表集合
     * @return
     */
    public static RequestEntity useGridUpWall(String mergeTaskId, String gridNumber, ArrayList<String> packageList, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            // mergeTaskId and gridNo are each put only when non-empty, so a caller can leave
            // either one out by passing null or "".
            if (!TextUtils.isEmpty(mergeTaskId)) {
                jsonObject.put("mergeTaskId", mergeTaskId);
            }

            if (!TextUtils.isEmpty(gridNumber)) {
                jsonObject.put("gridNo", gridNumber);
            }

            JSONArray jsonArray = new JSONArray();
            // The package numbers are copied in list order into packageList, and an empty or null
            // list omits the key.
            if (null != packageList && packageList.size() > 0) {
                for (int i = 0; i < packageList.size(); i++) {
                    jsonArray.put(packageList.get(i));
                }
                jsonObject.put("packageList", jsonArray);
            }
            // orderId is put without a check, so only a null orderId drops it.
            jsonObject.put("orderId", orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "combine/pick/useGridUpWall");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * 合拣上墙扫码轮询接口
     * @param materTaskId
     * @return
     */
    public static RequestEntity scanUpWallPolling(String materTaskId){

        JSONObject jsonObject=new JSONObject();
        try {
            // The task id is sent under the key mergerTaskId, as written, not under mergeTaskId.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("mergerTaskId",materTaskId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "combine/pick/queryUpWallResult");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * 使用指定的格口上墙
     * @param orderId 订单id
     * @param pickTaskId 任务Id
     * @param scanContext 格口编号
     * @return
     */
    public static RequestEntity scanGridNumUpWall(String orderId,long pickTaskId,String scanContext){

        JSONObject jsonObject=new JSONObject();
        try {
            // Sends a single pickTaskId as a JSON number; the overload below uses the same
            // functionId but sends a pickTaskIds array.
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("orderId",orderId);
            jsonObject.put("pickTaskId",pickTaskId);
            jsonObject.put("scanContext",scanContext);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "app/combine/pick/scanGridUpWallWithReturn");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }
    /**
     * 使用指定的格口上墙，支持多个任务
     * @param orderId
     * @param pickTaskIdList
     * @param scanContext
     * @return
     */
    public static RequestEntity scanGridNumUpWall(String orderId,List<String> pickTaskIdList,String scanContext){

        // Shares its functionId with the single-task overload. When the list is null or empty,
        // pickTaskIds is omitted and the body holds only stationId, orderId, scanContext and
        // traceId.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("orderId",orderId);
            jsonObject.put("scanContext",scanContext);
            jsonObject.put("traceId", System.currentTimeMillis());
            JSONArray jsonArray=new JSONArray();
            if (null!=pickTaskIdList&&pickTaskIdList.size()>0){
                for (int i=0;i<pickTaskIdList.size();i++){
                    jsonArray.put(pickTaskIdList.get(i));
                }
                jsonObject.put("pickTaskIds",jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "app/combine/pick/scanGridUpWallWithReturn");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * 上墙结果轮询
     * @param requestEntity
     * @return
     */
    public static RequestEntity packageIdUpWallPolling(ContainerCodePollingRequest requestEntity){


        // Gson-serialized polling request, finished by baseUrl like the other object-based
        // builders.
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, GsonUtil.objectToJson(requestEntity));
        entity.putParam("functionId", "app/combine/pick/pollingPackageUpWallStatus");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    /**
     * 一键上墙
     * @param mergeTaskId
     * @return
     */
    public static RequestEntity handGridNumUpWall(String mergeTaskId){

        // Puts no traceId, so baseUrl adds one; mergeTaskId is the only task-specific field.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("mergeTaskId",mergeTaskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId","app/gw/combine/pick/batchCombineFinishForScanGridWithReturn");
        CombineNetRequest.baseUrl(entity);
        entity.method=1;
        return entity;

    }

    /**
     * 缺货订单联系
     * @param orderId
     * @return
     */
    public static RequestEntity orderOutOfStockContact(String orderId) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The store is null-checked, so with no selection the request is still built, without
            // stationId.
            if (null != CommonUtils.getSelectedStoreInfo()) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("orderId",orderId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "combine/pick/orderOutOfStockContact");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 查询合拣退货详情信息
     * @param requestEntity
     * @return
     */
    public static RequestEntity queryCombineRegressionDetailInfo(CombineQueryRegressionDetailRequest requestEntity){

        // Gson builder; the four regression and barcode builders that follow differ only in
        // request type and functionId.
        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,GsonUtil.objectToJson(requestEntity));
        entity.putParam("functionId","app/combine/pick/queryBackOrderDetailRecord");
        entity.method=1;
        CombineNetRequest.baseUrl(entity);

        return entity;
    }

    /**
     * 合拣订单商品退货计算信息
     * @param requestEntity
     * @return
     */
    public static RequestEntity preCalculateCombineRegressionGoods(CombineRegressionCalculationRequest requestEntity){

        // Serializes the calculation request as is; the body sent is whatever Gson produces for it
        // plus baseUrl's defaults.
        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,GsonUtil.objectToJson(requestEntity));
        entity.putParam("functionId","app/combine/pick/preCalculateBackProduct");
        entity.method=1;
        CombineNetRequest.baseUrl(entity);

        return entity;
    }

    /**
     * 提交计算后的退货信息
     * @param requestEntity
     * @return
     */
    public static RequestEntity submitCombineRegressionGoodsInfo(CombineRegressionSubmitRequest requestEntity){

        // Same construction as preCalculateCombineRegressionGoods, under the submit functionId.
        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,GsonUtil.objectToJson(requestEntity));
        entity.putParam("functionId","app/combine/pick/submitBackProduct");
        entity.method=1;
        CombineNetRequest.baseUrl(entity);

        return entity;
    }

    /**
     * 清除商品条码
     * @param requestEntity
     * @return
     */
    public static RequestEntity delSkuBackPriceCode(CombineDelSkuWeightCodeRequest requestEntity){

        // Same Gson construction, with the functionId for clearing a barcode.
        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,GsonUtil.objectToJson(requestEntity));
        entity.putParam("functionId","app/combine/pick/clearBarCode");
        entity.method=1;
        CombineNetRequest.baseUrl(entity);

        return entity;
    }

    /**
     * 查询合拣监控数据
     * @return
     */
    public static RequestEntity getCombineMonitorDataList(){
        // The store is null-checked, and this body matches getCombineGridPanel and
        // getCombineAbandonGridList apart from the functionId.
        JSONObject jsonObject=new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("traceId",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId", "app/combine/data/selectCombineMonitorDataList");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    public static RequestEntity getCombineGridPanel(){
        // Holds only the optional stationId and traceId, and the functionId selects the grid panel
        // data.
        JSONObject jsonObject=new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("traceId",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId", "app/combine/data/queryCombineGridPanel");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    public static RequestEntity getCombineAbandonGridList(){
        // Same body as the two builders above, with the abandoned-grid functionId.
        JSONObject jsonObject=new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null) {
                jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            }
            jsonObject.put("traceId",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId", "app/combine/data/queryCombineAbandonGridList");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    public static RequestEntity querySuspendOrderList() {

        // Requires a selected store and sends no other filter besides stationId and traceId.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/querySuspendList");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    public static RequestEntity queryCombineAdjustProductList(String orderId,String pickTaskId){

        // pickTaskId is sent as a string here, whereas the single-task scanGridNumUpWall sends it
        // as a number.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("orderId",orderId);
            jsonObject.put("pickTaskId",pickTaskId);
            jsonObject.put("traceId",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/adjustProductList");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }

    public static RequestEntity queryCombinationGoodsNew(List<String> orderIdList,String relateSkuId){

        JSONObject jsonObject=new JSONObject();
        try {
            JSONArray jsonArray=new JSONArray();
            // orderIds is put only for a non-empty list; relateSkuId is always put and is dropped
            // only when null.
            if (null!=orderIdList&&orderIdList.size()>0){
                for (int i=0;i<orderIdList.size();i++){
                    jsonArray.put(orderIdList.get(i));
                }
                jsonObject.put("orderIds",jsonArray);
            }
            jsonObject.put("relateSkuId",relateSkuId);
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/queryCombinationGoods");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;

        return entity;
    }


    public static RequestEntity clearGridNew(int gridNo) {

        JSONObject jsonObject = new JSONObject();
        try {
            // gridNo goes out as a JSON number here, while useGridUpWall sends gridNo as a string.
            jsonObject.put("gridNo", gridNo);
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "app/gw/combine/pick/clearGrid");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    public static RequestEntity suspendTaskNew(List<String> pickTaskIdList) {

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray=new JSONArray();
            // The ids go under pickTaskIdList, not the pickTaskIds key used by the other task-list
            // builders, and the key is left out for a null or empty list.
            if (null!=pickTaskIdList&&pickTaskIdList.size()>0){
                for (int i=0;i<pickTaskIdList.size();i++){
                    jsonArray.put(pickTaskIdList.get(i));
                }
                jsonObject.put("pickTaskIdList",jsonArray);
            }

            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL, jsonObject);
        entity.putParam("functionId", "app/combine/pick/suspendTask");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    public static RequestEntity getCombineSearchInfo(int searchType, String searchInfo, int pageNo,int pageSize){

        JSONObject jsonObject=new JSONObject();
        try {
            // Flat paging, like queryToGrabTaskList; searchType is a number and searchContent is
            // the raw search text.
            jsonObject.put("searchContent",searchInfo);
            jsonObject.put("searchType",searchType);
            jsonObject.put("pageNo",pageNo);
            jsonObject.put("pageSize",pageSize);
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("traceId",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/pageQueryPickTaskList");
        entity.method=1;
        CombineNetRequest.baseUrl(entity);

        return entity;
    }

    /*根据tab类型查询工作站下订单数量*/
    public static RequestEntity getWorkStationNumsByTab(int tabType) {

        JSONObject jsonObject = new JSONObject();

        try {
            // Besides stationId, this body also sends the store's erpStationNo, read from the same
            // selected store, so a store must be selected.
            jsonObject.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
            jsonObject.put("stationId", CommonUtils.getSelectedStoreInfo().stationId);
            jsonObject.put("tabType", tabType);
            jsonObject.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId", "os-order/order/getWorkStationNumsByTab");
        baseUrl(entity);
        entity.method = 1;
        return entity;

    }

    /**
     * 查询合拣任务下的退款订单列表
     * @param combineTaskId
     * @return
     */
    public static RequestEntity queryMergePickRefundOrderList(String combineTaskId){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId",CommonUtils.getSelectedStoreInfo().stationId);
            // The combineTaskId argument is sent under the key mergeTaskId.
            jsonObject.put("mergeTaskId",combineTaskId);
            jsonObject.put("traceId",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/queryMergeTaskRefundList");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }

    /**
     * 查询订单下的退款订单列表
     * @param orderId
     * @return
     */
    public static RequestEntity queryOrderPickRefundOrderList(long orderId){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("stationId",CommonUtils.getSelectedStoreInfo().stationId);
            // orderId is a long here and goes out as a JSON number, whereas most other builders
            // take it as a string.
            jsonObject.put("orderId",orderId);
            jsonObject.put("traceId",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity entity=new RequestEntity(IConstant.HB_BASE_URL,jsonObject);
        entity.putParam("functionId","app/combine/pick/queryOrderRefundList");
        CombineNetRequest.baseUrl(entity);
        entity.method = 1;
        return entity;
    }




}
