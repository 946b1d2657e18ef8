/*
 * JVM helpers that wrap a string as an AWT string selection for the clipboard and format a float
 * with at most the given fraction digits, using default-locale separators.
 */
package app.dalvovio

import androidx.compose.ui.platform.ClipEntry

import java.awt.datatransfer.StringSelection
import java.text.DecimalFormat

fun toClipEntry(string: String): ClipEntry {
    return ClipEntry(StringSelection(string))
}

fun formatFloat(f: Float, decimals: Int): String {
    val df = DecimalFormat()
    df.maximumFractionDigits = decimals
    return df.format(f)
}
