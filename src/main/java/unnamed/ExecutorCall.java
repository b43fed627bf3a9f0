/*
 * Wraps a Retrofit Call so that asynchronous results reach the caller on callbackExecutor.
 * Observer registration is routed to an EnqueueCallImpl built from the same executor and delegate.
 * The synchronous methods (execute, isCanceled, isExecuted, request, timeout) forward straight to
 * the delegate. Each observe and bind method returns this, so registrations can be chained before
 * the call starts. cancel and release act on the EnqueueCallImpl, and cancel also cancels the
 * delegate.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.EnqueueCallImpl;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executor;

import okhttp3.Request;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ExecutorCall<T> implements AdCall<T> {
    public final Executor callbackExecutor;
    public final Call<T> delegate;
    /**
     * Unlike the other fields, this one is not final. It is created anew in every constructor
     * call, so each wrapper has its own instance.
     */
    public EnqueueCallImpl<T> enqueueCall;

    public ExecutorCall(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
        this.enqueueCall = new EnqueueCallImpl<>(callbackExecutor, delegate);
    }

    @Override
    public void cancel() {
        // The EnqueueCallImpl is reset before the delegate is cancelled.
        enqueueCall.reset();
        delegate.cancel();
    }

    @Override
    public Response<T> execute() throws IOException {
        return this.delegate.execute();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public void release() {
        enqueueCall.refresh();
    }

    @Deprecated
    @Override
    public void enqueue(final Callback<T> callback) {
        // A null callback throws NullPointerException here, before the delegate is enqueued.
        Objects.requireNonNull(callback, StringDecoder.decode(""));
        delegate.enqueue(new Callback<T>() {
            private void notifyFailure(Callback callbackWrapper, Throwable throwable) {
                // Callbacks receive this wrapper as the Call argument, not the raw delegate.
                callbackWrapper.onFailure(ExecutorCall.this, throwable);
            }

            private void notifyResponse(Callback callbackWrapper, Response response) {
                // The cancel check runs on callbackExecutor when the response is delivered. A call
                // cancelled after the network returned but before this task ran is therefore
                // reported through onFailure with an IOException, not through onResponse.
                if (delegate.isCanceled()) {
                    callbackWrapper.onFailure(ExecutorCall.this, new IOException(StringDecoder.decode("")));
                } else {
                    callbackWrapper.onResponse(ExecutorCall.this, response);
                }
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                // Both results move onto callbackExecutor instead of running on the thread the
                // delegate used.
                callbackExecutor.execute(() -> notifyFailure(callback, t));
            }

            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                callbackExecutor.execute(() -> notifyResponse(callback, response));
            }
        });
    }

    @Override
    public Call<T> clone() {
        // Only the delegate is cloned. The new wrapper builds its own EnqueueCallImpl, so
        // observers registered on this one are not carried over.
        return new ExecutorCall<>(callbackExecutor, delegate.clone());
    }

    @Override
    public AdCall<T> observeError(@NonNull Observer<NetworkError> errorObserver) {
        this.enqueueCall.observeErrors(errorObserver);
        return this;
    }

    @Override
    public AdCall<T> observeSuccess(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<T> successObserver) {
        this.enqueueCall.observe(lifecycleOwner, successObserver);
        return this;
    }

    @Override
    public AdCall<T> bindOwner(@NonNull LifecycleOwner lifecycleOwner) {
        this.enqueueCall.bindLifecycle(lifecycleOwner);
        return this;
    }

    @Override
    public AdCall<T> observeForever(@NonNull Observer<T> successObserver) {
        this.enqueueCall.observeData(successObserver);
        return this;
    }

    @Override
    public AdCall<T> observeState(@NonNull NetworkObserver<NetworkState> stateObserver) {
        // The state observer is wrapped in a NetworkStateAdapter together with this call before
        // registration; observeStateFor does the same with a lifecycle owner.
        this.enqueueCall.observeState(new NetworkStateAdapter<>(stateObserver, this));
        return this;
    }

    @Override
    public AdCall<T> observeErrorFor(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<NetworkError> errorObserver) {
        this.enqueueCall.observeErrorsOn(lifecycleOwner, errorObserver);
        return this;
    }

    @Override
    public AdCall<T> observeStateFor(@NonNull LifecycleOwner lifecycleOwner, @NonNull NetworkObserver<NetworkState> stateObserver) {
        this.enqueueCall.observeStateOn(lifecycleOwner, new NetworkStateAdapter<>(stateObserver, this));
        return this;
    }
}
