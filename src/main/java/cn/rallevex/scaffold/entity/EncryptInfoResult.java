/*
 * Unlike most wrappers here, it extends the generic BaseResult form with itself as the type
 * argument.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.Map;

/**
 * 脱敏信息解密接口的返回：result 为字段名到明文的映射
 */
public class EncryptInfoResult extends BaseResult<EncryptInfoResult> {

    public Map<String, Object> result;
}
