/*
 * Lists the four stages a view-model operation moves through, starting at INIT.
 */
package com.nornelor.feature.base.viewmodel

enum class State{
    INIT,
    LOADING,
    SUCCESS,
    ERROR
}
