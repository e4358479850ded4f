/*
 * Holds five rower dashboard readings as display text, each "--" until set.
 */
package com.nornelor.module.device.rower.viewmodel

class DashboardData {

    var paceValue = "--"
    var powerValue = "--"
    var calorieValue = "--"
    var spmValue = "--"
    var distanceValue = "--"
}
