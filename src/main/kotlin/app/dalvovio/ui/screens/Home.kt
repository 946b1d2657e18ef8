package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

/**
 * The route of the Home screen; it carries no arguments.
 */
@Serializable
object Home
