/*
 * Declares lazily built FontResource handles for three TrueType files and registers them by name
 * through the collector at the end, using the same pattern as the drawable declarations.
 */
package pelrerex.dalvovio.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/pelrerex.dalvovio.generated.resources/"

private val InterVariable_delegate = lazy {
    FontResource(
    id = "font:InterVariable",
    items = setOf(ResourceItem(setOf(), "${MD}font/InterVariable.ttf", -1, -1)),
)
}

/**
 *
 * InterVariable.ttf
 */
public val Res.font.InterVariable: FontResource by InterVariable_delegate

/**
 * The property name and map key replace the hyphen in the file name with an underscore, because a
 * Kotlin identifier cannot contain a hyphen. The item path keeps the real file name.
 */
private val InterVariable_Italic_delegate = lazy {
    FontResource(
    id = "font:InterVariable_Italic",
    items = setOf(ResourceItem(setOf(), "${MD}font/InterVariable-Italic.ttf", -1, -1)),
)
}

/**
 *
 * InterVariable-Italic.ttf
 */
public val Res.font.InterVariable_Italic: FontResource by InterVariable_Italic_delegate

private val REM_Variable_delegate = lazy {
    FontResource(
    id = "font:REM_Variable",
    items = setOf(ResourceItem(setOf(), "${MD}font/REM-Variable.ttf", -1, -1)),
)
}

/**
 *
 * REM-Variable.ttf
 */
public val Res.font.REM_Variable: FontResource by REM_Variable_delegate

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // Reading each property here builds all three FontResource handles, so they are not deferred
  // after this call.
  map.put("InterVariable", Res.font.InterVariable)
  map.put("InterVariable_Italic", Res.font.InterVariable_Italic)
  map.put("REM_Variable", Res.font.REM_Variable)
}
