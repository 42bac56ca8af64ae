/*
 * BaseResult response whose result field carries the RSA public key parts.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class PublicKeyVOResult extends BaseResult {
    public PublicKeyVO result;
}
