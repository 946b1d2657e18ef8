/*
 * Checks that ConnectManuallyScreen enables Connect only for an id of exactly 64 characters,
 * ignoring surrounding whitespace.
 */
package app.dalvovio

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import app.dalvovio.ui.screens.ConnectManuallyScreen
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ConnectManuallyTest {
    @Test
    fun onlyA64CharacterIdConnects() = runComposeUiTest {
        var connected: String? = null
        // Only the fourth callback is observed; it records the id that Connect passes.
        setContent { ConnectManuallyScreen({}, {}, false, { connected = it }, {}) }

        // This is 63 characters, one short, so the error shows and Connect stays disabled.
        onNode(hasSetTextAction()).performTextInput("ab".repeat(31) + "a")
        onNodeWithText("Endpoint ID is invalid").assertExists()
        onNodeWithText("Connect").assertIsNotEnabled()

        // The typed text is added after the 63 characters, giving 64 characters plus a space and a
        // newline. The assertions below show the whitespace is dropped both before validation and
        // in the value passed on.
        onNode(hasSetTextAction()).performTextInput(" b\n")
        onNodeWithText("Endpoint ID is invalid").assertDoesNotExist()
        onNodeWithText("Connect").assertIsEnabled().performClick()
        assertEquals("ab".repeat(32), connected)
    }
}
