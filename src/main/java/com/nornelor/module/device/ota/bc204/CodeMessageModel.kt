/*
 * Keeps one process-wide, mutable set of update settings; FileReader copies address into
 * Header.imageAddr when it reads an image. By default the download and copy-source addresses are
 * equal, as are the copy-destination and boot addresses.
 */
package com.nornelor.module.device.ota.bc204

object CodeMessageModel {
    var fileName: String? = null
    var key: String? = null
    var version: String? = null
    var size: Int = 0
    var address: Int = 0x18058000 // 下载地址
    var copySrcAddr: Int = 0x18058000 // 拷贝源地址
    var copyDstAddr: Int = 0x18034000 // 拷贝目的地址
    var bootAddr: Int = 0x18034000
    /**
     * When passed to FileReader.readLines this is parsed with toInt, so it must be decimal digits
     * with a value above 4.
     */
    var mtu: String = "256" // 一次发送的大小数据大小
    var msg: String? = null

    override fun toString(): String {
        // Addresses print in decimal, so the default 0x18058000 shows as 403013632.
        return "CodeMessageModel(fileName=$fileName," +
                " key=$key," +
                " version=$version," +
                " size=$size," +
                " address=$address," +
                " copySrcAddr=$copySrcAddr," +
                " copyDstAddr=$copyDstAddr," +
                " bootAddr=$bootAddr," +
                " mtu='$mtu'," +
                " msg=$msg" +
                ")"
    }
}
