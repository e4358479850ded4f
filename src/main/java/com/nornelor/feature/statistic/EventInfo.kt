/*
 * Holds one statistics event: an id and a parameter map, both empty by default.
 */
package com.nornelor.feature.statistic

class EventInfo {

    var eventID = ""
    var params: Map<String, Any> = HashMap()

}
