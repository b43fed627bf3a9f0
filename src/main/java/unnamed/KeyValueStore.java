/*
 * Declares a store that checks keys, stores integer values and returns position config holders for
 * a key.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface KeyValueStore {
    void init(Context context);
    boolean contains(String s);
    @NonNull
    PositionConfigHolder getDefaultHolder(String s, int i);
    @NonNull
    PositionConfigHolder getHolder(String s, boolean b);
    void setInt(String s, int i);
        }
