/*
 * Single-method callback receiving a boolean flag from a scroll view.
 */
package com.nornelor.feature.base.widget

interface MListener {
    fun onMyScroll(toBottom: Boolean)
}
