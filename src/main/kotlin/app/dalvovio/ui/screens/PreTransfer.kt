/*
 * Holds one node id string as a kotlinx.serialization-serializable value.
 */
package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

@Serializable
data class PreTransfer(
    val nodeId: String
)
