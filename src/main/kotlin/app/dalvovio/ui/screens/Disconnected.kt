/*
 * Carries one node ID string as a value that kotlinx.serialization can encode and decode.
 */
package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

@Serializable
data class Disconnected(val nodeId: String)
