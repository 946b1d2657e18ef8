package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

/**
 * The route of the ConnectQR screen; it carries no arguments.
 */
@Serializable
object ConnectQR
