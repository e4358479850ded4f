/*
 * Holds display strings for five dashboard readings, each "--" until it is set.
 */
package com.nornelor.module.device.bike.viewmodel

class DashboardData {
    var speedValue = "--"
    var powerValue = "--"
    var calorieValue = "--"
    var cadenceValue = "--"
    var distanceValue = "--"
}
