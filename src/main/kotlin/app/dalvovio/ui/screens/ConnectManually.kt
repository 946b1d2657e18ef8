package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

/**
 * The route of the ConnectManually screen; it carries no arguments.
 */
@Serializable
object ConnectManually
