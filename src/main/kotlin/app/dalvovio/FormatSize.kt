/*
 * Formats byte counts for display by dividing by 1000 until the value drops below 1000 or the unit
 * reaches TB.
 */
package app.dalvovio

import java.util.Locale

private val units = listOf("B", "kB", "MB", "GB", "TB")

/**
 * A byte count in decimal units with the given number of decimals ("1.5 MB"); bytes never get
 * decimals. An estimated size is marked with "~".
 */
fun formatSize(size: ULong, isEstimated: Boolean, decimals: Int): String {
    var value = size.toDouble()
    var unit = 0
    // For example, 1,500,000 bytes divides twice and gives 1.5 MB. The loop stops at TB, so
    // 2,500,000,000,000,000 bytes shows as 2500 TB.
    while (value >= 1000 && unit < units.lastIndex) {
        value /= 1000
        unit++
    }
    // Locale.ROOT keeps a dot as the decimal separator whatever the system locale.
    val number = if (unit == 0) size.toString() else String.format(Locale.ROOT, "%.${decimals}f", value)
    return (if (isEstimated) "~" else "") + "$number ${units[unit]}"
}
