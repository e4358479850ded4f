/*
 * Pairs each sport mode with its Int code, numbered 1 through 4.
 */
package com.nornelor.feature.base.module.device

enum class SportMode(val value: Int) {
    FREE(1),
    TIME(2),
    COUNT(3),
    GAME(4)
}
