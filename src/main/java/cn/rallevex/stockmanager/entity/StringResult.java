/*
 * Response wrapper whose result is a single string.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class StringResult extends BaseResult {

    public String result;
}
