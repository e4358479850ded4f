/*
 * Callback that receives a single checked or unchecked state.
 */
package com.nornelor.widget

interface OnCheckChangedListener {
    fun onChange(checked: Boolean)
}
