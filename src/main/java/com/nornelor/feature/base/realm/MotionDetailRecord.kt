/*
 * Realm object stored under the primary key detailSeqNum, with required seqNum and detailContent
 * and an integer playType. Realm needs the open class and the no-argument constructor, and the
 * secondary constructor sets all four fields.
 */
package com.nornelor.feature.base.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class MotionDetailRecord():RealmObject() {
    @PrimaryKey
    var detailSeqNum:String = ""
    @Required
    var seqNum:String = ""
    @Required
    var detailContent:String = ""
    var playType:Int = 0

    constructor(detailSeqNum:String,seqNum:String,detailContent:String,playType:Int):this(){
        this.detailSeqNum = detailSeqNum
        this.seqNum = seqNum
        this.detailContent = detailContent
        this.playType = playType
    }

}
