package com.obsanex.view

fun String.Companion.format(value: Float, decimalNum: Int, unit: String = ""): String {
    if (value == 0F) return "0"
    var str = String.format("%.${decimalNum}f", value)
    // Zeros are stripped only while a '.' remains, so 120 keeps its zeros.
    while (str.isNotBlank() && str.contains('.') && str.last() == '0') {
        str = str.removeSuffix("0")
    }

    while (str.isNotBlank() && str.last() == '.') {
        str = str.removeSuffix(".")
    }

    if (unit.isNotBlank()) {
        str += unit
    }
    return str
}
