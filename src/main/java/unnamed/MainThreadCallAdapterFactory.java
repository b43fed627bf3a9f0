/*
 * Lets Retrofit service methods return AdCall. For such methods, get builds an adapter that wraps
 * each Call in ExecutorCall, together with one executor that posts work to the Android main
 * looper. Any other return type is left to other factories.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * 为返回类型是 AdCall 的方法提供 CallAdapter，
 * 适配后的调用使用一个把任务投递到主线程的 Executor。
 */
public final class MainThreadCallAdapterFactory extends CallAdapter.Factory {
  /**
   * One executor per factory, shared by every adapter it creates.
   */
  private final Executor callbackExecutor = new MainThreadExecutor();

  /**
   * 判断方法返回类型是否为 AdCall；如果不是 AdCall 直接返回 null，让 Retrofit 走其他 CallAdapter。
   * 若是 AdCall，则抽取 AdCall 的泛型实参 T，并构造一个 CallAdapter。
   */
  @Nullable
  @Override
  public CallAdapter<?, ?> get(
      Type returnType, Annotation[] annotations, Retrofit retrofit) {
    if (getRawType(returnType) != AdCall.class) {
      return null;
    }
    // A raw AdCall has no type argument, so the body type cannot be known and adapter creation
    // fails.
    if (!(returnType instanceof ParameterizedType)) {
      throw new IllegalArgumentException(
          KeyedTextHelper.resolveText(""));
    }
    // For AdCall<Foo> or AdCall<? extends Foo> this yields Foo, which Retrofit uses to choose a
    // response converter.
    final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
    final Executor executor = this.callbackExecutor;
    return new CallAdapter<Object, Call<?>>() {
      @Override
      public Type responseType() {
        return responseType;
      }

      @Override
      public Call<Object> adapt(Call<Object> call) {
        return new ExecutorCall<>(executor, call);
      }
    };
  }

  public static final class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
      // post queues the task even when called on the main thread, so it runs later rather than
      // inline.
      handler.post(r);
    }
  }
}
