/*
 * Single hook that receives the Android Application to run setup.
 */
package unnamed;

import android.app.Application;

public interface AppInitializer {
    void init(Application app);
}
