//! Exported `Core` constructor and methods. Each method consumes the (cloned) pointer it is given.

use crate::core::{start, Core, Inner};
use crate::ser::R;
use crate::{guard, spawn_future, FutVal, Handler, RustBuffer, RustCallStatus};
use std::ffi::c_void;
use std::sync::Arc;

fn inner_of(ptr: *mut c_void) -> Arc<Inner> {
    let core = unsafe { Arc::from_raw(ptr as *const Core) };
    core.inner.clone()
}

fn call<T>(ptr: *mut c_void, st: *mut RustCallStatus, dflt: T, f: impl FnOnce(&Arc<Inner>) -> Result<T, String>) -> T {
    let inner = inner_of(ptr);
    guard(st, dflt, || f(&inner))
}

/// `ptr, status` methods.
macro_rules! m0 {
    ($($name:ident => |$i:ident| $body:expr;)*) => {$(
        #[no_mangle]
        pub extern "C" fn $name(ptr: *mut c_void, st: *mut RustCallStatus) {
            call(ptr, st, (), |$i| $body)
        }
    )*};
}

/// `ptr, string, status` methods.
macro_rules! m1 {
    ($($name:ident => |$i:ident, $s:ident| $body:expr;)*) => {$(
        #[no_mangle]
        pub extern "C" fn $name(ptr: *mut c_void, arg: RustBuffer, st: *mut RustCallStatus) {
            let $s = arg.into_string();
            call(ptr, st, (), |$i| $body)
        }
    )*};
}

m0! {
    uniffi_dalvovio_fn_method_core_delete_all_transcodes => |i| i.clear_transcodes();
    uniffi_dalvovio_fn_method_core_delete_unused_transcodes => |i| i.clear_transcodes();
    uniffi_dalvovio_fn_method_core_reset_caches => |i| i.clear_transcodes();
    uniffi_dalvovio_fn_method_core_reset_database => |i| i.reset_database();
    uniffi_dalvovio_fn_method_core_rescan_library => |i| i.rescan_library();
    uniffi_dalvovio_fn_method_core_shutdown => |i| { i.shutdown(); Ok(()) };
}

m1! {
    uniffi_dalvovio_fn_method_core_accept_connection => |i, id| i.accept(&id, false);
    uniffi_dalvovio_fn_method_core_accept_connection_and_trust => |i, id| i.accept(&id, true);
    uniffi_dalvovio_fn_method_core_deny_connection => |i, id| i.deny(&id);
    uniffi_dalvovio_fn_method_core_close_client => |i, id| i.close_peer(&id, true);
    uniffi_dalvovio_fn_method_core_close_server => |i, id| i.close_peer(&id, false);
    uniffi_dalvovio_fn_method_core_download_all => |i, id| i.download(&id, None);
    uniffi_dalvovio_fn_method_core_remove_library_root => |i, name| i.remove_library_root(name);
    uniffi_dalvovio_fn_method_core_set_download_directory => |i, dir| i.set_download_directory(dir);
    uniffi_dalvovio_fn_method_core_trust_node => |i, id| i.trust(&id);
    uniffi_dalvovio_fn_method_core_untrust_node => |i, id| i.untrust(&id);
    uniffi_dalvovio_fn_method_core_write_test_file => |i, root| i.write_test_file(root);
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_core_add_library_root(ptr: *mut c_void, name: RustBuffer, path: RustBuffer, st: *mut RustCallStatus) {
    let (name, path) = (name.into_string(), path.into_string());
    call(ptr, st, (), |i| i.add_library_root(name, path))
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_core_download_partial(ptr: *mut c_void, id: RustBuffer, items: RustBuffer, st: *mut RustCallStatus) {
    let (id, items) = (id.into_string(), items.into_vec());
    call(ptr, st, (), |i| {
        // DownloadPartialItemModel: nodeId, root, path
        let items = R::new(&items).seq(|r| Ok((r.str()?, r.str()?, r.str()?)))?;
        i.download(&id, Some(items.into_iter().map(|(_, root, path)| (root, path)).collect()))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_core_prioritize_transcodes(ptr: *mut c_void, paths: RustBuffer, st: *mut RustCallStatus) {
    let paths = paths.into_vec();
    call(ptr, st, (), |i| {
        i.check()?;
        R::new(&paths).seq(|r| r.str()).map(|_| ()) // accepted; nothing is transcoded
    })
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_core_set_transcode_policy(ptr: *mut c_void, policy: RustBuffer, st: *mut RustCallStatus) {
    let policy = policy.into_vec();
    call(ptr, st, (), |i| i.set_transcode_policy(policy))
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_core_get_library_model(ptr: *mut c_void, st: *mut RustCallStatus) -> RustBuffer {
    call(ptr, st, RustBuffer::empty(), |i| Ok(RustBuffer::from_vec(i.library_model())))
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_core_get_node_model(ptr: *mut c_void, st: *mut RustCallStatus) -> RustBuffer {
    call(ptr, st, RustBuffer::empty(), |i| Ok(RustBuffer::from_vec(i.node_model())))
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_core_connect(ptr: *mut c_void, id: RustBuffer) -> u64 {
    let (inner, id) = (inner_of(ptr), id.into_string());
    spawn_future(move || crate::net::connect(inner, id).map(|_| FutVal::Unit))
}

/// `event_handler` is the foreign handle (a number, not an address) of the Kotlin EventHandler.
#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_constructor_core_start(event_handler: *mut c_void, options: RustBuffer) -> u64 {
    let (handler, options) = (Handler(event_handler as u64), options.into_vec());
    spawn_future(move || start(handler, options).map(FutVal::Core))
}
