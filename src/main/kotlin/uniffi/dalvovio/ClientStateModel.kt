/*
 * Pending until the other node answers, then Accepted, or Closed with an optional error text.
 */
package uniffi.dalvovio

/**
 * Where a connection to a server stands, seen from the client.
 */
sealed class ClientStateModel {
    data object Pending : ClientStateModel()

    data object Accepted : ClientStateModel()

    data class Closed(val error: String?) : ClientStateModel()

    companion object
}
