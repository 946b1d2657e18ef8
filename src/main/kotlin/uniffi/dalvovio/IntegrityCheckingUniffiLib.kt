/*
 * Binds a set of external functions to the native library for component "dalvovio", then checks
 * that library against these bindings while the object initializes. The init block first registers
 * the externals through JNA. It then asks the library for its contract version and compares it
 * with 29. Finally it calls each checksum function in turn and compares each Short result with a
 * fixed expected value. The first mismatch throws a RuntimeException, so initialization either
 * ends with every check passed or fails. Whatever code first touches the object triggers this
 * whole sequence.
 */
package uniffi.dalvovio

import com.sun.jna.Library
import com.sun.jna.Native
import kotlin.jvm.JvmStatic

/**
 * Verifies on load that the native library matches the contract version and API checksums of these bindings.
 */
@Suppress("RemoveRedundantQualifierName")
object IntegrityCheckingUniffiLib : Library {
    /**
     * A Kotlin object runs this block once, when its class is initialized. A RuntimeException
     * thrown here leaves the class unusable: the JVM reports ExceptionInInitializerError on the
     * first access and NoClassDefFoundError on any later one.
     */
    init {
        // Registration has to come first because both checks below call external functions. Those
        // functions have no native implementation until register binds them to the library's
        // symbols by name, using the library name that findLibraryName returns for "dalvovio".
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "dalvovio"))
            // The version check runs before any checksum function is called, so a contract
            // mismatch is reported with its own message rather than as a checksum failure.
            uniffiCheckContractApiVersion()
            uniffiCheckApiChecksums()
    }

        /**
         * Compares the contract version built into these bindings with the one the loaded library
         * reports, and throws when they differ. Only exact equality passes; there is no accepted
         * range and no fallback.
         */
        @Suppress("UNUSED_PARAMETER", "FunctionName")
        private fun uniffiCheckContractApiVersion() {
            // This value is fixed in the bindings. If a library reports, say, 30, the comparison
            // below fails and initialization stops with the rebuild message.
            val bindingsContractVersion = 29
            // The native side returns this version as an Int, unlike the checksum externals, which
            // all return Short.
            val scaffoldingContractVersion = IntegrityCheckingUniffiLib.ffi_dalvovio_uniffi_contract_version()
            if (bindingsContractVersion != scaffoldingContractVersion) {
                throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
            }
        }

        /**
         * Calls every checksum external declared below, one check each, in the order written, and
         * compares each result with the value these bindings expect. Checking stops at the first
         * mismatch, so the checks after it never run.
         */
        @Suppress("UNUSED_PARAMETER", "FunctionName")
        private fun uniffiCheckApiChecksums() {
            // Each expected value is a Short, and Kotlin's Short spans -32768 to 32767. Expected
            // values with the high bit set are therefore written as negative literals such as
            // (-28094), and the comparison is an exact match of the 16-bit value the library
            // returns.
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_get_device_name() != 13617.toShort()) {
                // Every failing check throws this same message, so the message alone does not tell
                // which function's checksum differed.
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_log_debug() != 15978.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_log_error() != 30851.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_log_info() != (-28094).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_log_trace() != (-13353).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_log_warn() != 27914.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_pick_folder() != (-27152).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_pick_folders() != 22763.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            // The core_ checks that follow match, name for name, the 24 methods declared in
            // CoreInterface. A library that reports a different checksum for any one of them is
            // rejected here.
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_accept_connection() != 7607.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_accept_connection_and_trust() != (-6735).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_add_library_root() != (-23677).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_close_client() != 14545.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_close_server() != 14284.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_connect() != (-13627).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_delete_all_transcodes() != 248.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_delete_unused_transcodes() != 5062.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_deny_connection() != (-6009).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_download_all() != (-28113).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_download_partial() != 18844.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_get_library_model() != 2860.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_get_node_model() != 2731.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_prioritize_transcodes() != (-11564).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_remove_library_root() != 21346.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_rescan_library() != 8675.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_reset_caches() != 19716.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_reset_database() != 19904.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_set_download_directory() != 20456.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_set_transcode_policy() != 10792.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_shutdown() != (-1828).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_trust_node() != 21682.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_untrust_node() != (-5058).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_write_test_file() != 13472.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            // Checksums are checked for the error type's message method, the counter model and the
            // event handler as well, not only for the core methods.
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_coreerror_message() != (-17231).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_countermodel_get() != (-23755).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_eventhandler_on_library_model_snapshot() != (-31910).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_eventhandler_on_node_model_snapshot() != (-24016).toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            // The two constructor checksums are checked last. Once every earlier check has passed,
            // this pair decides whether initialization finishes.
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_constructor_core_start() != 25716.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
            if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_constructor_countermodel_new() != 7243.toShort()) {
                throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
            }
        }

    @JvmStatic
    external fun uniffi_dalvovio_checksum_func_get_device_name(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_func_log_debug(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_func_log_error(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_func_log_info(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_func_log_trace(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_func_log_warn(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_func_pick_folder(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_func_pick_folders(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_accept_connection(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_accept_connection_and_trust(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_add_library_root(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_close_client(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_close_server(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_connect(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_delete_all_transcodes(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_delete_unused_transcodes(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_deny_connection(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_download_all(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_download_partial(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_get_library_model(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_get_node_model(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_prioritize_transcodes(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_remove_library_root(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_rescan_library(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_reset_caches(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_reset_database(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_set_download_directory(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_set_transcode_policy(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_shutdown(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_trust_node(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_untrust_node(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_core_write_test_file(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_coreerror_message(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_countermodel_get(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_eventhandler_on_library_model_snapshot(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_method_eventhandler_on_node_model_snapshot(
    ): Short
    /**
     * The constructor checksum externals are declared after the method ones, in the same order in
     * which uniffiCheckApiChecksums calls them.
     */
    @JvmStatic
    external fun uniffi_dalvovio_checksum_constructor_core_start(
    ): Short
    @JvmStatic
    external fun uniffi_dalvovio_checksum_constructor_countermodel_new(
    ): Short
    /**
     * This is the only external that returns Int. uniffiCheckContractApiVersion reads it before
     * any checksum external is called.
     */
    @JvmStatic
    external fun ffi_dalvovio_uniffi_contract_version(
    ): Int
    
}
