/*
 * Base activity that creates its ViewBinding and ViewModel from the subclass's two generic type
 * arguments, found by reflection on the direct generic superclass. onCreate locks portrait
 * orientation except on API 26, sets the binding root as content, then runs initViews, applies the
 * status bar style and calls onViewReady, in that order. It also offers a cached ViewModelProvider
 * and an id-keyed view cache.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import java.lang.reflect.ParameterizedType
import unnamed.AdChannelHolder
import unnamed.KeyedTextHelper

abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    /**
     * Only works when the subclass extends this class directly with concrete types; otherwise the
     * cast fails. The inflate method is looked up by the name KeyedTextHelper.resolveText returns
     * and must take a single LayoutInflater.
     */
    private val bindingLazy = lazy {
        @Suppress("UNCHECKED_CAST")
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        type as Class<VB>
        type.getDeclaredMethod(KeyedTextHelper.resolveText(""), LayoutInflater::class.java)
            .invoke(this, layoutInflater) as VB
    }

    private val viewModelLazy = lazy {
        @Suppress("UNCHECKED_CAST")
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        type as Class<VM>
        // NewInstanceFactory needs the ViewModel to have a no-argument constructor.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(type)
    }

    /**
     * Created by obtainViewModel on first use and reused afterwards; it is separate from the
     * provider behind viewModel.
     */
    private var viewModelProvider: ViewModelProvider? = null

    val binding by bindingLazy
    val viewModel by viewModelLazy

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 初始化视图内容
     *
     * @param savedInstanceState Activity保存的状态
     */
    abstract fun initViews(savedInstanceState: Bundle?)

    open fun onViewReady() {}

    open fun getStatusBarColor(): Int = Color.TRANSPARENT // 默认透明

    open fun isStatusBarLightMode(): Boolean = true // 默认为亮色模式

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // API 26 is left unlocked, and any exception from setting the orientation is ignored.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                // 设置为竖屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {

        }

        // First access to binding runs the reflective inflation above.
        setContentView(binding.root)

        initViews(savedInstanceState)

        // Runs after initViews, so the status bar style set here is the one in effect at
        // onViewReady.
        applyStatusBar()

        onViewReady()
    }

    private fun applyStatusBar() {
        // 设置状态栏颜色
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        // 设置状态栏文字和图标颜色模式
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            AdChannelHolder.Companion.onActivityFocused(this)
        }
    }

    /**
     * 通过 ViewModelProvider 获取 ViewModel
     */
    open fun <T : ViewModel> obtainViewModel(modelClass: Class<T>): T {
        val provider = viewModelProvider ?: ViewModelProvider(this).also {
            viewModelProvider = it
        }
        return provider.get(modelClass)
    }

    /**
     * Unlike the fragment version, nothing here clears the cache automatically; subclasses call
     * clearViewCache themselves.
     */
    open fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

}
