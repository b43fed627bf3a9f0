// Stand-in for drake Net (com.drake.net, not served): the coroutine scopes that run requests. A failure ends
// the scope (it is logged); in a PageRefreshLayout it also ends the refresh or load-more as failed.
package com.drake.net.utils

import android.util.Log
import com.drake.brv.PageRefreshLayout
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun scope(block: suspend CoroutineScope.() -> Unit): Job =
    MainScope().launch(CoroutineExceptionHandler { _, e -> Log.w("Net", "scope failed", e) }, block = block)

fun PageRefreshLayout.scope(block: suspend CoroutineScope.() -> Unit): Job =
    MainScope().launch(CoroutineExceptionHandler { _, e ->
        Log.w("Net", "page scope failed", e)
        finish(false)
    }, block = block)
