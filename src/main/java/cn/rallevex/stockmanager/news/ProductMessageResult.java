/*
 * Response type that adds a list of ProductMessageVO entries to BaseResult.
 */
package cn.rallevex.stockmanager.news;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class ProductMessageResult extends BaseResult {
    public List<ProductMessageVO> result;
}
