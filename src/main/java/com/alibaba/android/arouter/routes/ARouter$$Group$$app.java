/*
 * Fills the route map with the two provider classes of group "app", keyed by path, so the router
 * can resolve OrangeDetailAdapterHelper and OrangeTabHelper on first lookup in that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telvalio.tcbz.nature.OrangeDetailAdapterHelper;
import com.telvalio.tcbz.nature.OrangeTabHelper;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null, -1 and Integer.MIN_VALUE leave parameter types, priority and extra unset.
    atlas.put("/app/NatureDetailAdapterHelper", RouteMeta.build(RouteType.PROVIDER, OrangeDetailAdapterHelper.class, "/app/naturedetailadapterhelper", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/NatureTabHelper", RouteMeta.build(RouteType.PROVIDER, OrangeTabHelper.class, "/app/naturetabhelper", "app", null, -1, Integer.MIN_VALUE));
  }
}
