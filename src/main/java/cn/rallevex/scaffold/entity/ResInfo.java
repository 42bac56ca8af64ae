/*
 * Recursive tree: each node's subRess holds child resources of the same type.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 用户权限资源：一级模块及其二级资源（type 2 为功能权限）
 */
public class ResInfo {
    public String code;
    public int type;
    public List<ResInfo> subRess;
}
