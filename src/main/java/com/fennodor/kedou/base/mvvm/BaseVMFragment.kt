/*
 * Inflates getLayoutId into mRootView. In onViewCreated it subscribes to AppEvent posts on the
 * main thread and then runs initViewModel, initView, initListener and initData in that order. The
 * subscription lives only as long as the view and ends in onDestroyView. Subclasses override the
 * init hooks and onEventReceived. findView and findViewById both search mRootView, so they work
 * only after onCreateView has run.
 */
package com.fennodor.kedou.base.mvvm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import bus.AppEvent
import bus.EventBus
import com.fennodor.kedou.base.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.reflect.ParameterizedType

/**
 * Fragment with a view model of its type argument; its layout is inflated into mRootView.
 */
abstract class BaseVMFragment<VM : AbsViewModel> : Fragment() {
    lateinit var viewModel: VM
    lateinit var mRootView: View
    lateinit var mContext: Context
    private var eventDisposable: Disposable? = null

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContext = requireContext()
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A failure in onEventReceived is caught and printed inside the onNext handler, so one bad
        // event does not end the subscription for later ones.
        eventDisposable = EventBus.observe<AppEvent>()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ runCatching { onEventReceived(it) }.onFailure { it.printStackTrace() } }, { it.printStackTrace() })
        // initViewModel comes first so viewModel is set before initView and the later hooks use
        // it.
        initViewModel()
        initView()
        initListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription is tied to the view, so a fragment that recreates its view holds one
        // subscription per view, never two at once.
        eventDisposable?.dispose()
        eventDisposable = null
    }

    /** By default the fragment's own view model of its type argument. */
    @Suppress("UNCHECKED_CAST")
    open fun initViewModel() {
        // As in the activity, the concrete fragment must extend BaseVMFragment directly with a
        // concrete type argument; otherwise the cast fails.
        val type = javaClass.genericSuperclass as ParameterizedType
        viewModel = ViewModelProvider(this).get(type.actualTypeArguments[0] as Class<VM>)
    }

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    open fun onEventReceived(event: AppEvent) {}

    fun findView(id: Int): View? = mRootView.findViewById(id)

    fun findViewById(id: Int): View? = mRootView.findViewById(id)

    fun showToast(message: String?) {
        (activity as? BaseActivity)?.showToast(message)
    }
}
