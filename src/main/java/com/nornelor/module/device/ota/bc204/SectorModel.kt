/*
 * One 4096-byte block of the image, indexed from 0, with its segments in order.
 */
package com.nornelor.module.device.ota.bc204

class SectorModel {
    var sectorId: Int = 0
    var segmentList: List<SegmentModel>? = null
}
