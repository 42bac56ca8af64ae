package cn.rallevex.scaffold.manage.entity;

/**
 * 批量管理已选商品有变化
 */
public class BatchManageUpdate {
}
