package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface KeyValueStore {
    void initialize(Context context);
    boolean contains(String s);
    @NonNull
    PositionConfigHolder getInt(String s, int i);
    @NonNull
    PositionConfigHolder getBoolean(String s, boolean b);
    void setInt(String s, int i);
        }
