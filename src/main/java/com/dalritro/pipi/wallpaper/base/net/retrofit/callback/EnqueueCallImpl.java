/*
 * Wraps a Retrofit Call so its asynchronous result feeds three LiveData streams: response data,
 * NetworkState and NetworkError. Each observe method creates its stream on first use and returns
 * this, so calls can be chained. refresh then marks LOADING, enqueues the call, and publishes
 * either SUCCESS with the body or ERROR with a NetworkError through the injected executor. Streams
 * that no one has registered for stay null and are skipped. reset, called directly or through
 * bindLifecycle, cancels the call and drops all three streams.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.net.UnknownHostException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.KeyedTextHelper;
import unnamed.NetworkCall;

/**
 * 异步执行Call接口输出
 *
 */
public class EnqueueCallImpl<T> implements NetworkCall<T> {
    
    private final Executor executor;
    /**
     * refresh replaces this with a clone once it has run or been cancelled, so it can point to a
     * new object after each refresh.
     */
    public Call<T> call;
    
    public EnqueueCallImpl(Executor executor, Call<T> enqueueCall) {
        this.executor = executor;
        this.call = enqueueCall;
    }
    
    //数据变化
    public MutableLiveData<T> dataLiveData;
    
    //网络错误
    @Override
    public NetworkCall<T> observeErrors(@NonNull Observer<NetworkError> mNetworkErrorObserver) {
        // observeForever keeps the observer attached with no lifecycle; once reset drops this
        // LiveData, the observer receives nothing more.
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        errorLiveData.observeForever(mNetworkErrorObserver);
        return this;
    }

    /**
     * Must be called on the main thread, since it calls LiveData.setValue directly.
     */
    @Override
    public void refresh() {

        if (stateLiveData != null) {
            stateLiveData.setValue(NetworkState.LOADING);
        }

        // a call runs once: a repeated or reset call is sent again as a fresh copy
        if (call.isExecuted() || call.isCanceled()) {
            call = call.clone();
        }
        // Both handlers run on the executor and read the LiveData fields only when they run, so a
        // reset during the request leaves them nothing to update.
        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                getExecutor(EnqueueCallImpl.this).execute(() -> handleError(t));
            }

            @Override
            public void onResponse(Call<T> enqueueCall, Response<T> retrofitResponse) {

                T body = retrofitResponse.body();

                // Success needs a 2xx code and a non-null body. A 404, for example, becomes a
                // NetworkError with code 404 and goes down the failure path, ending as ERROR state
                // plus that error.
                if (retrofitResponse.isSuccessful() && body != null) {
                    getExecutor(EnqueueCallImpl.this).execute(() -> handleSuccess(body));
                } else {
                    NetworkError networkError = new NetworkError(KeyedTextHelper.resolveText(""));
                    networkError.setCode(retrofitResponse.code());
                    onFailure(enqueueCall, networkError);
                }
            }

            private void handleError(Throwable throwable) {
                if (stateLiveData != null) {
                    stateLiveData.setValue(NetworkState.ERROR);
                }

                if (errorLiveData != null) {
                    // A NetworkError built from a response passes through with its code. An
                    // unknown host gets a new NetworkError with a resolved message. Any other
                    // throwable is wrapped as the cause, leaving the code at 0.
                    if (throwable instanceof NetworkError) {
                        errorLiveData.setValue((NetworkError) throwable);
                    } else if (throwable instanceof UnknownHostException) {
                        errorLiveData.setValue(new NetworkError(KeyedTextHelper.resolveText("")));
                    } else {
                        errorLiveData.setValue(new NetworkError(throwable));
                    }
                }
            }

            private void handleSuccess(T body) {
                if (stateLiveData != null) {
                    stateLiveData.setValue(NetworkState.SUCCESS);
                }

                if (dataLiveData != null) {
                    dataLiveData.setValue(body);
                }
            }
        });
    }

    //网络错误
    public MutableLiveData<NetworkError> errorLiveData;
    
    /**
     * On ON_DESTROY the observer removes itself and reset runs, which cancels the call and drops
     * every stream.
     */
    @Override
    public NetworkCall<T> bindLifecycle(@NonNull LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycleOwner.getLifecycle().removeObserver(this);
                    reset();
                }
            }
        });
        return this;
    }

    @Override
    public NetworkCall<T> observeData(@NonNull Observer<T> mDataObserver) {
        if (dataLiveData == null) {
            dataLiveData = new MutableLiveData<>();
        }
        dataLiveData.observeForever(mDataObserver);
        return this;
    }

    @Override
    public NetworkCall<T> observeState(@NonNull NetworkObserver<NetworkState> mNetworkStateObserver) {
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
        }
        stateLiveData.observeForever(mNetworkStateObserver);
        return this;
    }
    
    //网络状态
    public MutableLiveData<NetworkState> stateLiveData;

    /**
     * Unlike observeData, this observer is lifecycle-aware: values arrive only while the owner is
     * at least started, and LiveData removes the observer when the owner is destroyed.
     */
    @Override
    public NetworkCall<T> observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> mDataObserver) {
        if (dataLiveData == null) {
            dataLiveData = new MutableLiveData<>();
        }
        dataLiveData.observe(owner, mDataObserver);
        return this;
    }

    @Override
    public NetworkCall<T> observeStateOn(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> mNetworkStateObserver) {
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
        }
        stateLiveData.observe(owner, mNetworkStateObserver);
        return this;
    }

    @Override
    public NetworkCall<T> observeErrorsOn(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> mNetworkErrorObserver) {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        errorLiveData.observe(owner, mNetworkErrorObserver);
        return this;
    }

    public static Executor getExecutor(EnqueueCallImpl enqueueCallImpl) {
        return enqueueCallImpl.executor;
    }

    /**
     * 删除引用
     */
    public void reset() {
        // The cancelled call is cloned on the next refresh; later observe calls create fresh
        // streams.
        call.cancel();
        dataLiveData = null;
        errorLiveData = null;
        stateLiveData = null;
    }
}
