/*
 * Callback interface with one method that receives an Int position.
 */
package com.nornelor.widget

interface CheckedChangeListener {
    fun onChecked(position: Int)
}
