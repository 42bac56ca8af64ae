package cn.rallevex.scaffold.order.activity;

/**
 * XC 模式下的售后验货（CommonUtils.isXCModel() 时 gotoAfterSaleGoods 经 PageRouter 路由
 * toNative/XCAfterSaleGoodsCountActivity 打开），参数与 AfterSaleGoodsCountActivity 相同。
 */
public class XCAfterSaleGoodsCountActivity extends AfterSaleGoodsCountActivity {
}
