/*
 * Starts or tears down one AdCacheMonitor in response to SlotHolder events posted on the default
 * EventBus. register2 subscribes this instance and unregister2 removes it, so events arrive only
 * between those two calls. Each event reads the holder's cacheConfig: a cacheSwitch of 1 creates,
 * initialises and starts a monitor if none exists, and any other value stops and releases the
 * current monitor and clears the field.
 */
package unnamed;

import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告缓存管理器，初始化AdCacheMonitor
 */
public class AdCacheController2 {

    /**
     * Null whenever caching is off; the enable path checks it first, so repeated enable events
     * reuse the running monitor instead of creating a second one.
     */
    private AdCacheMonitor cacheMonitor;


    /**
     * Runs on the main thread; a null holder or cacheConfig leaves the current monitor as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalConfig2Event(SlotHolder oe) {
        long startFZeE = System.currentTimeMillis();
        AdConfig2 f = oe.getHolder();
        if (f != null) {
            AdConfig2.ConfigDetail cacheCtrl = f.cacheConfig;
            if (cacheCtrl != null) {
                if (cacheCtrl.cacheSwitch == 1) {
                    if (cacheMonitor == null) {
                        cacheMonitor = new AdCacheMonitor();
                        // init is called before start, and a new monitor is set up only when no
                        // monitor is held.
                        cacheMonitor.init();
                        cacheMonitor.start();
                    }
                } else {
                    if (cacheMonitor != null) {
                        cacheMonitor.stop();
                        cacheMonitor.release();
                    }
                    // Cleared even if it was already null, so a later cacheSwitch of 1 builds a
                    // fresh monitor.
                    cacheMonitor = null;
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") );
                }
            }
        }
        long elapsed_IQWZ = System.currentTimeMillis() - startFZeE;
        if (elapsed_IQWZ > 1750412822181L) {
            System.out.println(elapsed_IQWZ + "");
        }
    }

    public void register2() {
        long startIDoy = System.currentTimeMillis();
        EventBus.getDefault().register(this);
        long elapsed_AMsB = System.currentTimeMillis() - startIDoy;
        if (elapsed_AMsB > 1750412822181L) {
            System.out.println(elapsed_AMsB + "");
        }
    }

    public void unregister2() {
        long startKPDA = System.currentTimeMillis();
        EventBus.getDefault().unregister(this);
        long elapsed_oVSJ = System.currentTimeMillis() - startKPDA;
        if (elapsed_oVSJ > 1750412822181L) {
            System.out.println(elapsed_oVSJ + "");
        }
    }
}
