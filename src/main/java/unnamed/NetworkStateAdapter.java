package unnamed;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

/**
 * Hands the state of an AdCall on to an observer, and names that call as the observer's fallback call.
 */
public final class NetworkStateAdapter<T> implements NetworkObserver<NetworkState> {
    private final NetworkObserver<NetworkState> observer;
    private final AdCall<T> call;

    public NetworkStateAdapter(NetworkObserver<NetworkState> observer, AdCall<T> call) {
        this.observer = observer;
        this.call = call;
    }

    @Override
    public void onChanged(NetworkState state) {
        observer.onChanged(state);
    }

    @Override
    public AdCall<?> getFallbackCall() {
        return call;
    }
}
