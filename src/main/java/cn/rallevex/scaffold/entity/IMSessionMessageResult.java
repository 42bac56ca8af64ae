/*
 * Response wrapper keeping the session payload as an untyped Gson JsonObject.
 */
package cn.rallevex.scaffold.entity;

import com.google.gson.JsonObject;
import com.jd.appbase.network.BaseResult;

public class IMSessionMessageResult extends BaseResult {
    // IM 会话信息，原样交给消息页
    public JsonObject result;
}
