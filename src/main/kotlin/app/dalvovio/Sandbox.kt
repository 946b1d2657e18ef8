/*
 * Opens a desktop window that shows the home screen sandbox, wrapped in the app theme, inside a
 * fixed 350 by 768 dp area. A button saves that area as a PNG. The content is recorded into a
 * graphics layer on each draw pass, and a click reads the layer back on a coroutine and writes
 * screenshot_home.png.
 */
package app.dalvovio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import app.dalvovio.ui.Theme
import app.dalvovio.ui.components.Info
import app.dalvovio.ui.screens.HomeScreenSandbox
import com.composeunstyled.Text
import io.github.alexzhirkevich.qrose.toByteArray
import java.io.File
import kotlinx.coroutines.launch

fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Sandbox", state = rememberWindowState(height = 960.dp)) {
        Sandbox()
    }
}

@Composable
private fun Sandbox() = Theme {
    SandboxScreenshot()
}

@Composable
private fun SandboxContent() {
    HomeScreenSandbox()
}

@Composable
fun SandboxScreenshot() {
    val width = 350
    val height = 768

    Screenshot(width = width, height = height) {
        SandboxContent()
    }
}

@Composable
private fun Screenshot(width: Int, height: Int, content: @Composable () -> Unit) {
    val scope = rememberCoroutineScope()
    // The layer is remembered across recompositions, so the click handler reads the same layer
    // that the Box below records into.
    val gl = rememberGraphicsLayer()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Info {
            Text("Screenshot size: $width x $height", style = MaterialTheme.typography.bodyMedium)

            OutlinedButton(onClick = {
                scope.launch {
                    // toImageBitmap suspends, so it runs in the composition's coroutine scope and
                    // captures whatever was last recorded.
                    val byteArray = gl.toImageBitmap().toByteArray()
                    // The relative path resolves against the process working directory, and each
                    // click overwrites the earlier file.
                    File("./screenshot_home.png").writeBytes(byteArray)
                }
            }) {
                Text("Take screenshot")
            }
        }

        // Record the content into the graphics layer so it can be saved as an image
        Box(modifier = Modifier.drawWithContent {
            gl.record {
                this@drawWithContent.drawContent()
            }
            // Drawing the layer is what makes the content visible, because drawWithContent skips
            // the default drawing.
            drawLayer(gl)
        }) {
            // The fixed size and opaque surface background set the captured area, so the image is
            // width by height dp times screen density in pixels.
            Box(
                modifier = Modifier
                    .size(width.dp, height.dp)
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                content()
            }
        }
    }
}
