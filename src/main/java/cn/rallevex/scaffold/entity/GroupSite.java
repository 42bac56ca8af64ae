/*
 * Plain filter option; OrderCondition lists these in its groupSiteDTOs field.
 */
package cn.rallevex.scaffold.entity;

/**
 * 团点（筛选条件）：团点编号、名称
 */
public class GroupSite {
    public String groupSiteId;
    public String groupSiteName;
}
