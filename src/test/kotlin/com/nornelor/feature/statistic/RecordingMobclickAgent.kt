/*
 * A Robolectric shadow for MobclickAgent's static onEventObject. Calls to that method land in the
 * companion, which stores the event id with a copy of its params and then runs the real method.
 * Tests clear [events] before the step they check.
 */
package com.nornelor.feature.statistic

import android.content.Context
import com.umeng.analytics.MobclickAgent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static

/** Lets the real UMeng MobclickAgent take each event, and keeps a copy for the test to read. */
@Implements(MobclickAgent::class)
class RecordingMobclickAgent {
    companion object {
        val events = mutableListOf<Pair<String, Map<String, Any>>>()

        @Implementation
        @JvmStatic
        fun onEventObject(context: Context, eventId: String, params: Map<String, Any>) {
            events.add(eventId to HashMap(params))
            reflector(Real::class.java).onEventObject(context, eventId, params)
        }
    }

    @ForType(MobclickAgent::class)
    interface Real {
        @Static
        @Direct
        fun onEventObject(context: Context, eventId: String, params: Map<String, Any>)
    }
}
