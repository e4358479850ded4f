/*
 * Declares three states in order: PRELOADING, LOADING, LOADED.
 */
package com.nornelor.widget

enum class Status {
    PRELOADING,
    LOADING,
    LOADED,
}
