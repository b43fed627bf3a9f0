/*
 * Base fragment that inflates the subclass's view binding, then runs initView and initListeners
 * once the view exists. It also resolves view models: one typed from the subclass's second generic
 * argument, and others on demand, scoped either to the host activity or to this fragment.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment(), View.OnClickListener {
    lateinit var binding: VB
    private lateinit var activityViewModelProvider: ViewModelProvider
    private lateinit var fragmentViewModelProvider: ViewModelProvider
    //延迟初始化viewModel
    val viewModel: VM by lazy {
        //子类的第二个泛型参数即为ViewModel的类型
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        // The type comes from the direct superclass, so a subclass must extend this class directly
        // with concrete types. The factory needs a no-argument constructor.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[type as Class<VM>]
    }

    open fun initListeners() {}

    //抽象的初始化view的方法
    abstract fun initView()

    //抽象的viewBinding的返回
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is assigned before onViewCreated, so initView and initListeners can read binding.
        // Reading binding before this point throws.
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first, so listeners can attach to views that it has set up.
        initView()
        initListeners()
    }

    /**
     * 通用的activity viewModel 创建方法
     * @param t [ViewModel]的子类
     */
    open fun <T : ViewModel> getActivityViewModel(t: Class<T>): T {
        // The provider is made on first call, so this throws if the fragment is unattached. The
        // model is shared with the activity's other fragments.
        if (!::activityViewModelProvider.isInitialized) {
            activityViewModelProvider = ViewModelProvider(requireActivity())
        }
        return activityViewModelProvider[t]
    }

    /**
     * 通用的创建 viewModel 方法
     * @param t [ViewModel]的子类
     */
    open fun <T : ViewModel> getFragmentViewModel(t: Class<T>): T {
        if (!::fragmentViewModelProvider.isInitialized) {
            fragmentViewModelProvider = ViewModelProvider(this)
        }
        return fragmentViewModelProvider[t]
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun shouldCache() = true
}
