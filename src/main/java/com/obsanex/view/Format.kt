/*
 * Formats a float with a fixed number of decimals in the default locale, then drops trailing zeros
 * and any bare decimal separator, and appends the unit. For example, 2.50 at two decimals becomes
 * 2.5, and 3.00 becomes 3.
 */
package com.obsanex.view

import java.text.DecimalFormatSymbols
import java.util.Locale

fun String.Companion.format(value: Float, decimalNum: Int, unit: String = ""): String {
    // A zero value returns "0" with no unit appended.
    if (value == 0F) return "0"
    val locale = Locale.getDefault()
    val symbols = DecimalFormatSymbols.getInstance(locale)
    var str = String.format(locale, "%.${decimalNum}f", value)
    // Zeros are stripped only while a decimal separator remains, so 120 keeps its zeros.
    while (str.isNotBlank() && str.contains(symbols.decimalSeparator) && str.last() == symbols.zeroDigit) {
        str = str.dropLast(1)
    }

    while (str.isNotBlank() && str.last() == symbols.decimalSeparator) {
        str = str.dropLast(1)
    }

    if (unit.isNotBlank()) {
        str += unit
    }
    return str
}
