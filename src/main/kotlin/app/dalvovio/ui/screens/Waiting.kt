/*
 * Serializable holder for one node id, encoded by kotlinx.serialization.
 */
package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

@Serializable
data class Waiting(
    val nodeId: String
)
