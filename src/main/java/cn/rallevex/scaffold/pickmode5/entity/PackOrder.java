package cn.rallevex.scaffold.pickmode5.entity;

import java.io.Serializable;

/**
 * 待打包订单详情，整体传给打包详情页
 */
public class PackOrder implements Serializable {
}
