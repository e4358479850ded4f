/*
 * Reports page views and annotated method calls to Umeng analytics after the advised method
 * finishes, whether it returns or throws. Page-view advice fires for methods carrying either
 * page-visible annotation and always sends one fixed event id. The other advice reads its event id
 * and key/value pairs from the method's StatisticAfter annotation. In both, a target implementing
 * StatisticAbility adds parameters built from the event id and the call's arguments, overriding
 * keys already present.
 */
package com.nornelor.feature.statistic

import com.elvishew.xlog.XLog
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.umeng.analytics.MobclickAgent
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.MethodSignature

@Aspect
class StatisticAspectj {

    companion object {
        const val TAG = "MobStatistic"
    }

    @Pointcut("execution(@com.nornelor.feature.base.module.statistic.ActivityPageVisible * *(..))")
    fun onActivityPageVisible() {
    }

    @Pointcut("execution(@com.nornelor.feature.base.module.statistic.FragmentPageVisible * *(..))")
    fun onFragmentPageVisible() {
    }

    /**
     * Joins the two pointcuts so one advice covers both annotations.
     */
    @Pointcut("onActivityPageVisible() || onFragmentPageVisible()")
    fun onPageView() {
    }

    @After("onPageView()")
    fun onPageView(joinPoint: JoinPoint) {
        val target = joinPoint.target
        val eventId = "A000001"
        XLog.tag(TAG).d("onPageView," + target.javaClass.simpleName)
        val params: MutableMap<String, Any> = HashMap()
        (target as? StatisticAbility)?.apply {
            // Null args become an empty array before spreading into the vararg.
            val abilityParams = getStatisticParams(eventId, *(joinPoint.args ?: emptyArray<Any>()))
            params.putAll(abilityParams)
        }
        XLog.tag(TAG).d("onPageView $params")
        MobclickAgent.onEventObject(AppContext.app(), eventId, params)
    }

    @After("execution(@com.nornelor.feature.base.module.statistic.StatisticAfter * *(..))")
    fun onStatisticClick(joinPoint: JoinPoint) {
        try {
            val params: MutableMap<String, Any> = HashMap()
            val methodSignature = joinPoint.signature as? MethodSignature
            val method = methodSignature?.method
            val annotation: StatisticAfter? = method?.getAnnotation(StatisticAfter::class.java)
            val eventId: String = annotation?.eventId ?: ""
            val keys = annotation?.keys ?: emptyArray()
            val values = annotation?.values ?: emptyArray()
            // Pairs are copied only when both arrays have the same non-zero length; for example
            // keys [a, b] with values [x] add nothing.
            if (keys.isNotEmpty() && keys.size == values.size) {
                for (i in keys.indices) {
                    params[keys[i]] = values[i]
                }
            }
            val target = joinPoint.target
            XLog.tag(TAG).d("onStatisticClick, eventId:$eventId, target:$target")
            (target as? StatisticAbility)?.apply {
                getStatisticParams(eventId, *(joinPoint.args ?: emptyArray<Any>())).let {
                    params.putAll(it)
                }
            }
            XLog.tag(TAG).d("onStatisticClick, eventId:$eventId, params: $params")
            // With no annotation or a blank eventId, params are still built and logged but nothing
            // is sent.
            if (eventId.isNotBlank()) {
                MobclickAgent.onEventObject(AppContext.app(), eventId, params)
            }
        } catch (e: Exception) {
            // Exceptions are printed and not rethrown, so a reporting failure does not reach the
            // advised method's caller.
            e.printStackTrace()
        }
    }

}
