package app.dalvovio

/**
 * Whether a permission is granted, and how to ask for it.
 */
class PermissionState(val isGranted: Boolean, val launchRequest: () -> Unit)
