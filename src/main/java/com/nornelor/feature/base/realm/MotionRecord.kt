/*
 * Realm object keyed by seqNum, with required content and an integer playType. The empty
 * constructor serves Realm, and the second constructor sets all three fields.
 */
package com.nornelor.feature.base.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class MotionRecord():RealmObject() {
    @PrimaryKey
    var seqNum:String = ""
    @Required
    var content:String=""
    var playType:Int = 0

    constructor(seqNum:String,content:String,playType:Int):this(){
        this.seqNum = seqNum
        this.content = content
        this.playType = playType
    }
}
