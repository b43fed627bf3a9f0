package unnamed;

import java.io.IOException;

import okhttp3.Request;

import okio.Timeout;

public interface HttpCall<T> extends Cloneable {

  /**
   * 执行网络请求，并返回请求结果
   */
  RetrofitResponse<T> execute() throws IOException;

  void enqueue(RetrofitCallback<T> callback);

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
