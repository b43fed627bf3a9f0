/*
 * Adds the single activity route of group "nature", mapping path /nature/VipActivity to
 * OrangeGrantVipAct so a navigation to that path can launch it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telvalio.tcbz.nature.OrangeGrantVipAct;

import java.util.Map;

public class ARouter$$Group$$nature implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key and the stored path differ only in letter case.
    atlas.put("/nature/VipActivity", RouteMeta.build(RouteType.ACTIVITY, OrangeGrantVipAct.class, "/nature/vipactivity", "nature", null, -1, Integer.MIN_VALUE));
  }
}
