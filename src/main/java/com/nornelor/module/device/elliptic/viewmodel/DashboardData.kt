/*
 * Holds three dashboard display strings, each starting as the "--" placeholder.
 */
package com.nornelor.module.device.elliptic.viewmodel

class DashboardData {
    var calorieValue = "--"

    var cadenceValue = "--"

    var distanceValue = "--"
}
