/*
 * Renders the sandbox screen in an 800 by 1000 scene and presses its screenshot button. It then
 * checks that the written file is a PNG of 350 by 768 pixels.
 */
package app.dalvovio

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runSkikoComposeUiTest
import java.io.File
import javax.imageio.ImageIO
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SandboxTest {
    // The Sandbox writes to the working directory (the project's, under Surefire); the file is
    // removed before and after. The scene is tall enough for the 768 dp screen below the button.
    @Test
    fun takeScreenshotWritesThePhoneSizedHomeScreen() = runSkikoComposeUiTest(size = Size(800f, 1000f)) {
        val file = File("screenshot_home.png")
        file.delete()
        setContent { SandboxScreenshot() }
        onNodeWithText("Scan QR code").assertExists()

        onNodeWithText("Take screenshot").performClick()
        // The file can exist before it is complete, so the wait lasts until ImageIO reads a whole
        // image. Read errors count as not ready yet.
        waitUntil(timeoutMillis = 10_000) { runCatching { ImageIO.read(file) != null }.getOrDefault(false) }
        val bytes = file.readBytes()
        val image = ImageIO.read(file)
        file.delete()

        // Bytes 1 to 3 of a PNG signature are the ASCII letters PNG.
        assertEquals("PNG", String(bytes, 1, 3))
        assertEquals(350 to 768, image.width to image.height)
    }
}
