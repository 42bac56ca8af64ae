/*
 * Network response whose result field holds a list of SkuBaseInfoVO entries.
 */
package cn.rallevex.stockmanager.entity;

import cn.rallevex.stockmanager.rkinstorage.entity.SkuBaseInfoVO;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class PrintProductResult extends BaseResult {

	public List<SkuBaseInfoVO> result;
}
