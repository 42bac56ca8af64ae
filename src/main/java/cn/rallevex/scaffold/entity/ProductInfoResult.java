/*
 * Serializable response wrapper delivering one AppOnlineProductHostDTO in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.io.Serializable;

public class ProductInfoResult extends BaseResult implements Serializable {

    public AppOnlineProductHostDTO result;

}
