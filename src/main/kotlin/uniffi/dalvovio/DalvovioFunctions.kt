/*
 * Top-level calls into the native core. One returns this device's name, and five pass a message to
 * the core's log at a given level. Each one lowers its string argument and runs inside
 * uniffiRustCall.
 */
package uniffi.dalvovio

/**
 * The host name of this device.
 */
fun getDeviceName(): String = FfiConverterString.lift(
    uniffiRustCall { status -> UniffiLib.uniffi_dalvovio_fn_func_get_device_name(status) }
)

fun logDebug(message: String) = uniffiRustCall { status ->
    UniffiLib.uniffi_dalvovio_fn_func_log_debug(FfiConverterString.lower(message), status)
}

fun logError(message: String) = uniffiRustCall { status ->
    UniffiLib.uniffi_dalvovio_fn_func_log_error(FfiConverterString.lower(message), status)
}

fun logInfo(message: String) = uniffiRustCall { status ->
    UniffiLib.uniffi_dalvovio_fn_func_log_info(FfiConverterString.lower(message), status)
}

fun logTrace(message: String) = uniffiRustCall { status ->
    UniffiLib.uniffi_dalvovio_fn_func_log_trace(FfiConverterString.lower(message), status)
}

fun logWarn(message: String) = uniffiRustCall { status ->
    UniffiLib.uniffi_dalvovio_fn_func_log_warn(FfiConverterString.lower(message), status)
}
