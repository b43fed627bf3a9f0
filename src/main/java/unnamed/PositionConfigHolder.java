/*
 * Holds one PositionConfigBean and a public enabled flag; when a config is set, each getConfig
 * call switches on its preset-cache use before returning it.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class PositionConfigHolder {
  public boolean enabled;

  private PositionConfigBean config;

  public void setConfig(PositionConfigBean config) {

    long startTime=System.currentTimeMillis();
this.config = config;

    long endTime=System.currentTimeMillis();
    if(endTime-startTime>1750412821643L){
      System.out.println(endTime-startTime+"ms)");
    }}

  @Nullable
  public PositionConfigBean getConfig() {

    long startTime=System.currentTimeMillis();
// Before any setConfig call, or after setting null, the getter returns null without touching the
// bean.
if (config != null) {
      config.setUsePresetCache(true);
    }

    PositionConfigBean _reverse=config;
    long endTime=System.currentTimeMillis();
    if(endTime-startTime>1750412821643L){
      System.out.println(endTime-startTime+"ms)");
    }
    return _reverse;}
}
