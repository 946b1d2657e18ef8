// Stand-in for com.composeunstyled.Text, which no registry serves for the JVM: plain text in the
// given style, in the current content colour.
package com.composeunstyled

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

@Composable
fun Text(text: String, modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default) {
    androidx.compose.foundation.text.BasicText(text, modifier, style.merge(TextStyle(color = LocalContentColor.current)))
}
