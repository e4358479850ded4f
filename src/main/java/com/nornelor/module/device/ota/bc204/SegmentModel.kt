/*
 * One chunk of a sector; dataArray holds len bytes, or fewer for a sector's last chunk.
 */
package com.nornelor.module.device.ota.bc204

class SegmentModel {
    var segmentId: Int = 0
    var dataArray: ByteArray? = null
}
