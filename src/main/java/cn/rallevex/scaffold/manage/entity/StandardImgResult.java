/*
 * Response wrapper listing standard product image URLs found by product name.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 在线图库：按商品名称查到的标准商品图片地址
 */
public class StandardImgResult extends BaseResult {
    public List<String> result;
}
