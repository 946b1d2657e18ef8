package app.dalvovio

/**
 * What a screen may need from the window that shows it. The desktop needs nothing from it.
 */
class PlatformActivityContext
