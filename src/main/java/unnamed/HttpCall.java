/*
 * Call-style interface that returns Retrofit Response objects, with synchronous execute,
 * asynchronous enqueue, cancellation, cloning, state checks and access to the OkHttp Request and
 * okio Timeout.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Request;

import okio.Timeout;

import retrofit2.Callback;
import retrofit2.Response;

public interface HttpCall<T> extends Cloneable {

  /**
   * 执行网络请求，并返回请求结果
   */
  Response<T> execute() throws IOException;

  void enqueue(Callback<T> callback);

  void cancel();

  /**
   * clone自己
   */
  HttpCall<T> clone();

  boolean isExecuted();

  /**
   * 判断是否被取消了
   */
  boolean isCanceled();

  Request request();

  Timeout timeout();
}
