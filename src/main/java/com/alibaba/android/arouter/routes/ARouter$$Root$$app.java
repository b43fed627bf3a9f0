/*
 * Fills ARouter's root table: each group name maps to the class that loads that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Map.put keeps one class per group name, so a repeated name would replace the earlier class.
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("nature", ARouter$$Group$$nature.class);
  }
}
