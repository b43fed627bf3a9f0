/*
 * Defines a chainable network call: each observe method registers an observer for state, errors or
 * data, with or without a LifecycleOwner, and returns a NetworkCall so registrations can be
 * chained.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

public interface NetworkCall<T> {
    NetworkCall<T> observeState(@NonNull NetworkObserver<NetworkState> observer);

    NetworkCall<T> observeErrors(@NonNull Observer<NetworkError> observer);

    NetworkCall<T> observeData(@NonNull Observer<T> observer);

    NetworkCall<T> observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    NetworkCall<T> observeStateOn(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer);

    NetworkCall<T> observeErrorsOn(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer);

    /**
     * Returns void, so it ends a chain instead of continuing it.
     */
    void refresh();

    /**
     * Binds the whole call to one owner, whereas the On variants bind a single observer each.
     */
    NetworkCall<T> bindLifecycle(@NonNull LifecycleOwner lifecycleOwner);
}
