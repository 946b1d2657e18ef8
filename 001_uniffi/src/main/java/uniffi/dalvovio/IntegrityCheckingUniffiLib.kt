/*
 * Binds the native functions of the "dalvovio" library through JNA and checks that the library
 * matches these Kotlin bindings before anything else uses it. Loading the object runs the init
 * block. That block registers the external functions, checks the contract version, then checks one
 * checksum for each listed function, method and constructor. Any mismatch throws a
 * RuntimeException out of initialization, so the failure surfaces on first access to the object.
 * Both checks call externals declared here, so they can only run after registration has bound
 * those symbols.
 */
package uniffi.dalvovio

import com.sun.jna.Library
import com.sun.jna.Native

// Integrity check.
// If this fails, you are maybe loading the wrong shared library?
internal object IntegrityCheckingUniffiLib : Library {
    init {
        // Native.register binds every `external` function of this object, by its exact name, to
        // the library named by findLibraryName for component "dalvovio". It must run first because
        // both checks below call those externals.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "dalvovio"))
        // The contract version is checked before the checksums, so an incompatible library fails
        // with the version message rather than a checksum message.
        uniffiCheckContractApiVersion()
        uniffiCheckApiChecksums()
    }
    
    /**
     * Compares the contract version 29, hard-coded in these bindings, with the one the native
     * library reports. Any difference, higher or lower, throws; there is no range of compatible
     * versions.
     */
    private fun uniffiCheckContractApiVersion() {
        // Contract version these bindings were generated for
        val bindingsContractVersion = 29
        // Contract version reported by the native library
        val scaffoldingContractVersion = ffi_dalvovio_uniffi_contract_version()
        // Strict inequality: only an exact match lets initialization continue to the checksum
        // checks.
        if (bindingsContractVersion != scaffoldingContractVersion) {
            throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
        }
    }
    /**
     * Compares each native checksum with the value these bindings expect, one if per item, and
     * throws at the first mismatch, so later items are not checked once one fails. Each checksum
     * function is paired by name with a function, a Core method, the CoreError message, the
     * CounterModel get, an EventHandler callback or a constructor.
     */
    @Suppress("UNUSED_EXPRESSION")
    private fun uniffiCheckApiChecksums() {
        // Each expected value is an Int literal turned into a Short, so the comparison is Short
        // against Short with the externals' return type.
        if (uniffi_dalvovio_checksum_func_log_debug() != 15978.toShort())  {
            // Every mismatch uses the same message, so the exception does not say which item
            // differed.
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_func_log_error() != 30851.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        // Literals above 32767 wrap on toShort(): 37442.toShort() is 37442 − 65536 = −28094, and
        // the check passes when the native function returns that same signed 16-bit value.
        if (uniffi_dalvovio_checksum_func_log_info() != 37442.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_func_log_trace() != 52183.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_func_log_warn() != 27914.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_func_pick_folder() != 38384.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_func_pick_folders() != 22763.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_accept_connection() != 7607.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_accept_connection_and_trust() != 58801.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_add_library_root() != 41859.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_close_client() != 14545.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_close_server() != 14284.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_connect() != 51909.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_deny_connection() != 59527.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_download_all() != 37423.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_download_partial() != 18844.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_get_library_model() != 2860.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_get_node_model() != 2731.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_remove_library_root() != 21346.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_rescan_library() != 8675.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_reset_caches() != 19716.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_reset_database() != 19904.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_set_download_directory() != 20456.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_set_transcode_policy() != 10792.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_shutdown() != 63708.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_core_write_test_file() != 13472.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_coreerror_message() != 48305.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_countermodel_get() != 41781.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_eventhandler_on_library_model_snapshot() != 33626.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_method_eventhandler_on_node_model_snapshot() != 41520.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        // Constructors are checked as well as functions and methods, here Core start and below
        // CounterModel new.
        if (uniffi_dalvovio_checksum_constructor_core_start() != 25716.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_dalvovio_checksum_constructor_countermodel_new() != 7243.toShort())  {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
    }

    /**
     * Each checksum external takes no arguments and returns a Short. It is resolved by its exact
     * symbol name at registration, so renaming one here breaks the binding.
     */
    @JvmStatic external fun uniffi_dalvovio_checksum_func_log_debug(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_log_error(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_log_info(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_log_trace(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_log_warn(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_pick_folder(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_pick_folders(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_accept_connection(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_accept_connection_and_trust(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_add_library_root(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_close_client(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_close_server(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_connect(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_deny_connection(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_download_all(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_download_partial(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_get_library_model(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_get_node_model(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_remove_library_root(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_rescan_library(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_reset_caches(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_reset_database(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_set_download_directory(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_set_transcode_policy(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_shutdown(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_write_test_file(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_coreerror_message(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_countermodel_get(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_eventhandler_on_library_model_snapshot(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_eventhandler_on_node_model_snapshot(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_constructor_core_start(
    ): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_constructor_countermodel_new(
    ): Short
    /**
     * Returns an Int, unlike the checksum functions, and is compared with 29 in
     * uniffiCheckContractApiVersion.
     */
    @JvmStatic external fun ffi_dalvovio_uniffi_contract_version(
    ): Int
}
