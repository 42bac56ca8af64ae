package cn.rallevex.scaffold.entity;

/**
 * 批量计算返差价结果的一项（交给返差价提交弹窗）
 */
public class SkuBatchCalcBackOrderVO {
}
