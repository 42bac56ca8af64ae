package cn.rallevex.scaffold.pickorderstore.entity;

/**
 * 分页结果（商品标记列表、标记商品搜索共用）
 */
public class PageBean {
}
