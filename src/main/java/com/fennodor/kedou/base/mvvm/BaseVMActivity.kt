/*
 * Finds the view model class from the subclass's generic superclass in onPreCreate, then calls
 * onPreInit. The base class's onCreate runs after that, and then initListener and initData run in
 * that order.
 */
package com.fennodor.kedou.base.mvvm

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.fennodor.kedou.base.BaseActivity
import java.lang.reflect.ParameterizedType

/**
 * Activity with a view model of its type argument, created before the layout.
 */
abstract class BaseVMActivity<VM : AbsViewModel> : BaseActivity() {
    lateinit var viewModel: VM

    fun requireViewModel(): VM = viewModel

    @Suppress("UNCHECKED_CAST")
    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // The concrete activity must extend BaseVMActivity directly with a concrete type argument;
        // otherwise this cast or the class cast below fails.
        val type = javaClass.genericSuperclass as ParameterizedType
        viewModel = ViewModelProvider(this).get(type.actualTypeArguments[0] as Class<VM>)
        onPreInit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initData()
    }

    open fun onPreInit() {}

    override fun initView() {}

    open fun initData() {}

    open fun initListener() {}
}
