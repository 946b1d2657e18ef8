/*
 * Default core options use the fixed arguments true, false and null, plus appSettings' transcode
 * policy. Implementers get this unless they override getOptions.
 */
package app.dalvovio

import uniffi.dalvovio.CoreOptions

interface ICoreProvider {
    fun getOptions(
        platformAppContext: PlatformAppContext,
        appSettings: AppSettings,
    ): CoreOptions {
        return CoreOptions(
            true,
            false,
            null,
            appSettings.transcodePolicy
        )
    }
}
