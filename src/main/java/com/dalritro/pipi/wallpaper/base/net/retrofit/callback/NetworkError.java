/*
 * IOException subtype that carries an optional integer code. When its own message is null or
 * empty, it substitutes a resolved default message. Because it is a Throwable, it can travel
 * through Retrofit failure callbacks.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;

import java.io.IOException;

import unnamed.KeyedTextHelper;

public class NetworkError extends IOException {

    /**
     * 错误代码定义
     */
    private int mCode;

    /**
     * 构造方法
     */
    public NetworkError(@NonNull String message) {
        super(message);
    }

    /**
     * 构造方法
     */
    public NetworkError(@NonNull Throwable cause) {
        super(cause);
    }

    /**
     * 获取消息
     */
    @NonNull
    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (message == null || message.length() == 0) {
            return KeyedTextHelper.resolveText("");
        } else {
            return message;
        }
    }

    /**
     * 获取错误代码
     */
    public int getCode() {
        // Zero unless setCode ran; EnqueueCallImpl sets it only for unsuccessful HTTP responses.
        return mCode;
    }

    /**
     * 设置错误代码
     */
    public void setCode(int code) {
        mCode = code;
    }
}
