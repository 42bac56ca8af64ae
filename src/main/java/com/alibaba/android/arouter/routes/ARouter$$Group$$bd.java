/*
 * Fills the caller's route map for the "bd" group with five activity destinations, each keyed by
 * its path. The root class in this package registers this class under "bd", which is how the group
 * is found.
 */
package com.alibaba.android.arouter.routes;

import cn.rallevex.scaffold.bdcreatestore.activity.BDChannelConfigureActivity;
import cn.rallevex.scaffold.bdcreatestore.activity.BDCreateStoreDetailActivity;
import cn.rallevex.scaffold.bdcreatestore.activity.BDStoreListActivity;
import cn.rallevex.scaffold.bdcreatestore.activity.BDTemplateStoreActivity;
import cn.rallevex.scaffold.bdcreatestore.activity.BDTrusteeshipConfigureActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$bd implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path given to RouteMeta.build. All entries share group "bd", a null
    // parameter map, -1 and Integer.MIN_VALUE, and Map.put replaces any earlier entry for the same
    // path.
    atlas.put("/bd/activity/channel/config", RouteMeta.build(RouteType.ACTIVITY, BDChannelConfigureActivity.class, "/bd/activity/channel/config", "bd", null, -1, Integer.MIN_VALUE));
    atlas.put("/bd/activity/create/store/detail", RouteMeta.build(RouteType.ACTIVITY, BDCreateStoreDetailActivity.class, "/bd/activity/create/store/detail", "bd", null, -1, Integer.MIN_VALUE));
    // The main path opens the store list screen.
    atlas.put("/bd/activity/main", RouteMeta.build(RouteType.ACTIVITY, BDStoreListActivity.class, "/bd/activity/main", "bd", null, -1, Integer.MIN_VALUE));
    atlas.put("/bd/activity/template/store", RouteMeta.build(RouteType.ACTIVITY, BDTemplateStoreActivity.class, "/bd/activity/template/store", "bd", null, -1, Integer.MIN_VALUE));
    atlas.put("/bd/activity/trusteeship/config", RouteMeta.build(RouteType.ACTIVITY, BDTrusteeshipConfigureActivity.class, "/bd/activity/trusteeship/config", "bd", null, -1, Integer.MIN_VALUE));
  }
}
