/*
 * Mirrors ClientStateModel for the serving side: Pending, Accepted, or Closed with an optional
 * error text.
 */
package uniffi.dalvovio

/**
 * Where a connection from a client stands, seen from the server.
 */
sealed class ServerStateModel {
    data object Pending : ServerStateModel()

    data object Accepted : ServerStateModel()

    data class Closed(val error: String?) : ServerStateModel()

    companion object
}
