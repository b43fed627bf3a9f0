/*
 * Runs blocks on two separate cached thread pools or posts them to the main thread's Looper. Each
 * executor is created lazily on first use and then shared.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

private val cachedExecutors: ExecutorService by lazy { Executors.newCachedThreadPool() }
/**
 * The cast relies on newCachedThreadPool returning a ThreadPoolExecutor, as the JDK implementation
 * does.
 */
private val downloadExecutors: ThreadPoolExecutor by lazy { Executors.newCachedThreadPool() as ThreadPoolExecutor }
private val mainExecutors: Handler by lazy { Handler(Looper.getMainLooper()) }

fun executeCached(block: () -> Unit) {
    cachedExecutors.execute { block() }
}

fun executeDownload(block: () -> Unit) {
    downloadExecutors.execute { block() }
}

fun postToMain(block: () -> Unit) {
    mainExecutors.post { block() }
}
