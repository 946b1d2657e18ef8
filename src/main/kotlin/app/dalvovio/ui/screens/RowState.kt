/*
 * Six row states, the last two naming an either-of-two state.
 */
package app.dalvovio.ui.screens

enum class RowState {
    None,
    Selected,
    Downloaded,
    Indeterminate,
    DownloadedOrSelected,
    DownloadedOrNone,
}
