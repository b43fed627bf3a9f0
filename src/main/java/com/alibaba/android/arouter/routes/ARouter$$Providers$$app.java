/*
 * Maps service interface names to the same two provider classes, so a lookup by interface type
 * finds the RouteMeta without knowing its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.telvalio.tcbz.nature.OrangeDetailAdapterHelper;
import com.telvalio.tcbz.nature.OrangeTabHelper;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The stored path is the key used in ARouter$$Group$$app, letting the router complete the
    // entry from that group.
    providers.put("com.dalritro.pipi.route.service.INatureDetailAdapterHelper", RouteMeta.build(RouteType.PROVIDER, OrangeDetailAdapterHelper.class, "/app/NatureDetailAdapterHelper", "app", null, -1, Integer.MIN_VALUE));
    providers.put("com.dalritro.pipi.route.service.INatureTabHelper", RouteMeta.build(RouteType.PROVIDER, OrangeTabHelper.class, "/app/NatureTabHelper", "app", null, -1, Integer.MIN_VALUE));
  }
}
