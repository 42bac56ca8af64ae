/*
 * Response wrapper whose result lists the Product entries a lookup returned.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class ProductResult extends BaseResult {

    public List<Product> result;
}
