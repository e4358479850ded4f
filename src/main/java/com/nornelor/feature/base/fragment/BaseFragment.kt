/*
 * Base fragment that ties RxJava subscriptions to the fragment's lifetime and reports page start
 * and end to the Umeng analytics agent, using the concrete class's simple name as the page name.
 * Subscriptions passed to addSubscription are disposed together when the fragment is destroyed.
 * Show and hide changes are routed to two empty hooks that subclasses may override.
 */
package com.nornelor.feature.base.fragment

import androidx.fragment.app.Fragment
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment(), StatisticAbility {

    /**
     * Created on first use, so a fragment that never subscribes never allocates it.
     */
    private val mCompositeDisposable by lazy { CompositeDisposable() }

    fun addSubscription(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every added subscription, and the container can still accept new ones
        // afterwards.
        mCompositeDisposable.clear()
    }

    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
        // Returns a new empty map, so subclasses must override this to supply event parameters.
        return hashMapOf()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onFragmentHidden()
        } else {
            onFragmentVisible()
        }
    }

    protected open fun onFragmentHidden() {
    }

    protected open fun onFragmentVisible() {
    }
}
