/*
 * Holds one request's URL, business JSON, method code and form parameters. json is never null
 * after construction: a null object, or a string that fails to parse or is null, is replaced by an
 * empty JSONObject.
 */
package com.jd.appbase.network;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求实体：url 为请求地址，json 为业务参数（拼装后放进 body 参数），
 * params 为实际提交的表单参数，method 为请求方式（1 表单 POST，8 上传文件，其它为 GET）。
 */
public class RequestEntity {

    public String url;

    public JSONObject json;

    /**
     * Defaults to 0, neither 1 nor 8, so a new entity counts as GET under the codes above.
     */
    public int method;

    private Map<String, String> params = new HashMap<>();

    public RequestEntity(String url, JSONObject json) {
        this.url = url;
        this.json = json == null ? new JSONObject() : json;
    }

    public RequestEntity(String url, String json) {
        this.url = url;
        try {
            this.json = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Returns the field itself, not a copy, so changes made through it change this request's
     * parameters.
     */
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        // The json body is not included in this text.
        return "url=" + url + " method=" + method + " params=" + params;
    }
}
