package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

import retrofit2.Call;

/**
 * A Retrofit call whose result, error and state are observed as LiveData
 * (the return type that MainThreadCallAdapterFactory adapts; ExecutorCall implements it).
 */
public interface AdCall<T> extends Call<T> {
    /** Starts the request; its outcome goes to the observers. */
    void release();

    AdCall<T> observeError(@NonNull Observer<NetworkError> errorObserver);

    AdCall<T> observeSuccess(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<T> successObserver);

    AdCall<T> bindOwner(@NonNull LifecycleOwner lifecycleOwner);

    AdCall<T> observeForever(@NonNull Observer<T> successObserver);

    AdCall<T> observeState(@NonNull NetworkObserver<NetworkState> stateObserver);

    AdCall<T> observeErrorFor(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<NetworkError> errorObserver);

    AdCall<T> observeStateFor(@NonNull LifecycleOwner lifecycleOwner, @NonNull NetworkObserver<NetworkState> stateObserver);
}
