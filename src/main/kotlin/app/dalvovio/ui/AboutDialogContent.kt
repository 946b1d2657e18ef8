/*
 * Renders the body of an about dialog as a vertical column with a headline, one annotated text
 * block and a right-aligned close button. The text block carries clickable links, build
 * information, license and contact lines. The caller owns dismissal: the button only invokes the
 * onClose callback it is given.
 */
package app.dalvovio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import kotlinx.datetime.Instant
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.char

@Composable
fun AboutDialogContent(onClose: () -> Unit) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = "About Dalvovio",
            style = MaterialTheme.typography.headlineSmall,
        )

        // The whole body is built as one AnnotatedString so that links sit inline with plain text
        // inside a single Text, and withUrl marks each linked span.
        val annotatedString =
            buildAnnotatedString {
                withUrl(url = "https://app-home.example/manual") { append("User Manual") }
                append("  ⋅  ")
                withUrl(url = "https://github.com/example-user/app-source") { append("Source") }
                // Two consecutive newlines leave a blank line between sections, and the same
                // pattern separates each section below.
                append('\n')
                append('\n')

                // Build timestamp baked in at compile time
                val buildTime = Instant.fromEpochMilliseconds(1771800778922L)
                // The pattern produces the full English month name, a space, the day of month, a
                // comma and a space, then the year.
                val format =
                    DateTimeComponents.Format {
                        monthName(MonthNames.ENGLISH_FULL)
                        char(' ')
                        dayOfMonth()
                        chars(", ")
                        year()
                    }
                // With no offset argument, the instant is formatted at UTC offset zero, so the
                // shown day does not depend on the device's time zone.
                val buildDate = buildTime.format(format)
                append("Version 0.1.8, built on $buildDate.")
                append('\n')
                append('\n')

                append("Dalvovio is available under the ")
                withUrl(url = "https://github.com/example-user/app-source/blob/main/LICENSE") {
                    append("GNU AGPL, version 3")
                }
                append(".")
                append('\n')
                append('\n')

                append("For more information, visit ")
                withUrl(url = "https://app-home.example") { append("app-home.example") }
                append(".")
                append('\n')
                append("For support, email ")
                // This link uses a mailto scheme rather than a web address, while its visible text
                // is the bare address.
                withUrl(url = "mailto:support@app-home.example") { append("support@app-home.example") }
                append(".")
                append('\n')
            }

        Text(
            text = annotatedString,
            style = MaterialTheme.typography.bodyMedium,
        )

        // Arrangement.End pushes the single button to the right edge of the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                onClick = onClose,
            ) {
                Text("Close")
            }
        }
    }
}

/**
 * Wraps whatever block appends in a URL link annotation, so each call site passes only the address
 * string.
 */
private fun AnnotatedString.Builder.withUrl(url: String, block: AnnotatedString.Builder.() -> Unit) = withLink(LinkAnnotation.Url(url), block)
