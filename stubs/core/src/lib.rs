// Stand-in for the app's native core (the real one is not in this repository): it does the real work on one machine, with nodes talking over loopback TCP.
//!
//! Exports every symbol the Kotlin bindings (`UniffiLib`, `IntegrityCheckingUniffiLib`) bind, with
//! uniffi's ABI (contract version 29): RustBuffers, call statuses, Arc-backed objects, futures and
//! the `EventHandler` callback vtable. `core.rs` holds the node state, `net.rs` the loopback
//! protocol, `api.rs` the exported `Core` methods.

mod api;
mod core;
mod net;
mod ser;

use std::ffi::c_void;
use std::panic::{catch_unwind, AssertUnwindSafe};
use std::sync::atomic::{AtomicU64, Ordering};
use std::sync::{Arc, Mutex, MutexGuard};

pub(crate) use crate::core::Core;

// ---------------------------------------------------------------- buffers and call status

#[repr(C)]
pub struct RustBuffer {
    pub capacity: u64,
    pub len: u64,
    pub data: *mut u8,
}

impl RustBuffer {
    /// Null buffer, only returned next to an error status.
    pub fn empty() -> Self { RustBuffer { capacity: 0, len: 0, data: std::ptr::null_mut() } }
    pub fn from_vec(v: Vec<u8>) -> Self {
        let mut v = std::mem::ManuallyDrop::new(v);
        RustBuffer { capacity: v.capacity() as u64, len: v.len() as u64, data: v.as_mut_ptr() }
    }
    /// Takes ownership back (the buffer must come from `from_vec` / `rustbuffer_alloc`).
    pub fn into_vec(self) -> Vec<u8> {
        if self.data.is_null() {
            return Vec::new();
        }
        unsafe { Vec::from_raw_parts(self.data, self.len as usize, self.capacity as usize) }
    }
    /// A top-level String argument: raw UTF-8 filling the buffer.
    pub fn into_string(self) -> String { String::from_utf8_lossy(&self.into_vec()).into_owned() }
}

#[repr(C)]
pub struct ForeignBytes {
    pub len: i32,
    pub data: *const u8,
}

#[repr(C)]
pub struct RustCallStatus {
    pub code: i8,
    pub error_buf: RustBuffer,
}

/// Status code 1 with a `CoreError` object (8-byte big-endian pointer) in the error buffer.
pub fn set_error(st: *mut RustCallStatus, msg: String) {
    if let Some(st) = unsafe { st.as_mut() } {
        let p = Arc::into_raw(Arc::new(CoreError { msg })) as u64;
        st.code = 1;
        st.error_buf = RustBuffer::from_vec(p.to_be_bytes().to_vec());
    } else {
        log("ERROR", &msg);
    }
}

/// Status code 2 (unexpected) with the message as a raw UTF-8 string buffer.
pub fn set_panic(st: *mut RustCallStatus, msg: &str) {
    if let Some(st) = unsafe { st.as_mut() } {
        st.code = 2;
        st.error_buf = RustBuffer::from_vec(msg.as_bytes().to_vec());
    }
}

fn panic_text(p: Box<dyn std::any::Any + Send>) -> String {
    let s = p.downcast_ref::<&str>().map(|s| s.to_string()).or_else(|| p.downcast_ref::<String>().cloned());
    format!("panic in the native core: {}", s.unwrap_or_default())
}

/// Runs `f`, turning `Err` into a CoreError status and a panic into an unexpected-error status.
pub fn guard<R>(st: *mut RustCallStatus, dflt: R, f: impl FnOnce() -> Result<R, String>) -> R {
    match catch_unwind(AssertUnwindSafe(f)) {
        Ok(Ok(v)) => v,
        Ok(Err(m)) => {
            set_error(st, m);
            dflt
        }
        Err(p) => {
            set_panic(st, &panic_text(p));
            dflt
        }
    }
}

pub fn lock<T>(m: &Mutex<T>) -> MutexGuard<'_, T> { m.lock().unwrap_or_else(|e| e.into_inner()) }

pub fn log(level: &str, msg: &str) { eprintln!("[{level}] {msg}") }

#[no_mangle]
pub extern "C" fn ffi_dalvovio_uniffi_contract_version() -> u32 { 29 }

#[no_mangle]
pub extern "C" fn ffi_dalvovio_rustbuffer_alloc(size: u64, _st: *mut RustCallStatus) -> RustBuffer {
    RustBuffer::from_vec(vec![0u8; size as usize])
}

#[no_mangle]
pub extern "C" fn ffi_dalvovio_rustbuffer_from_bytes(b: ForeignBytes, _st: *mut RustCallStatus) -> RustBuffer {
    let v = if b.data.is_null() || b.len <= 0 {
        Vec::new()
    } else {
        unsafe { std::slice::from_raw_parts(b.data, b.len as usize) }.to_vec()
    };
    RustBuffer::from_vec(v)
}

#[no_mangle]
pub extern "C" fn ffi_dalvovio_rustbuffer_free(buf: RustBuffer, _st: *mut RustCallStatus) { drop(buf.into_vec()) }

#[no_mangle]
pub extern "C" fn ffi_dalvovio_rustbuffer_reserve(buf: RustBuffer, additional: u64, _st: *mut RustCallStatus) -> RustBuffer {
    let mut v = buf.into_vec();
    v.reserve(additional as usize);
    RustBuffer::from_vec(v)
}

// ---------------------------------------------------------------- checksums

macro_rules! checksums {
    ($($name:ident = $v:expr;)*) => {
        $(#[no_mangle] pub extern "C" fn $name() -> i16 { $v })*
    };
}

checksums! {
    uniffi_dalvovio_checksum_func_get_device_name = 13617;
    uniffi_dalvovio_checksum_func_log_debug = 15978;
    uniffi_dalvovio_checksum_func_log_error = 30851;
    uniffi_dalvovio_checksum_func_log_info = -28094;
    uniffi_dalvovio_checksum_func_log_trace = -13353;
    uniffi_dalvovio_checksum_func_log_warn = 27914;
    uniffi_dalvovio_checksum_func_pick_folder = -27152;
    uniffi_dalvovio_checksum_func_pick_folders = 22763;
    uniffi_dalvovio_checksum_method_core_accept_connection = 7607;
    uniffi_dalvovio_checksum_method_core_accept_connection_and_trust = -6735;
    uniffi_dalvovio_checksum_method_core_add_library_root = -23677;
    uniffi_dalvovio_checksum_method_core_close_client = 14545;
    uniffi_dalvovio_checksum_method_core_close_server = 14284;
    uniffi_dalvovio_checksum_method_core_connect = -13627;
    uniffi_dalvovio_checksum_method_core_delete_all_transcodes = 248;
    uniffi_dalvovio_checksum_method_core_delete_unused_transcodes = 5062;
    uniffi_dalvovio_checksum_method_core_deny_connection = -6009;
    uniffi_dalvovio_checksum_method_core_download_all = -28113;
    uniffi_dalvovio_checksum_method_core_download_partial = 18844;
    uniffi_dalvovio_checksum_method_core_get_library_model = 2860;
    uniffi_dalvovio_checksum_method_core_get_node_model = 2731;
    uniffi_dalvovio_checksum_method_core_prioritize_transcodes = -11564;
    uniffi_dalvovio_checksum_method_core_remove_library_root = 21346;
    uniffi_dalvovio_checksum_method_core_rescan_library = 8675;
    uniffi_dalvovio_checksum_method_core_reset_caches = 19716;
    uniffi_dalvovio_checksum_method_core_reset_database = 19904;
    uniffi_dalvovio_checksum_method_core_set_download_directory = 20456;
    uniffi_dalvovio_checksum_method_core_set_transcode_policy = 10792;
    uniffi_dalvovio_checksum_method_core_shutdown = -1828;
    uniffi_dalvovio_checksum_method_core_trust_node = 21682;
    uniffi_dalvovio_checksum_method_core_untrust_node = -5058;
    uniffi_dalvovio_checksum_method_core_write_test_file = 13472;
    uniffi_dalvovio_checksum_method_coreerror_message = -17231;
    uniffi_dalvovio_checksum_method_countermodel_get = -23755;
    uniffi_dalvovio_checksum_method_eventhandler_on_library_model_snapshot = -31910;
    uniffi_dalvovio_checksum_method_eventhandler_on_node_model_snapshot = -24016;
    uniffi_dalvovio_checksum_constructor_core_start = 25716;
    uniffi_dalvovio_checksum_constructor_countermodel_new = 7243;
}

// ---------------------------------------------------------------- Arc-backed objects

/// A method receives its own clone of the pointer and consumes it.
unsafe fn take_arc<T>(ptr: *mut c_void) -> Arc<T> { Arc::from_raw(ptr as *const T) }

macro_rules! arc_object {
    ($t:ty, $clone:ident, $free:ident) => {
        #[no_mangle]
        pub extern "C" fn $clone(ptr: *mut c_void, _st: *mut RustCallStatus) -> *mut c_void {
            unsafe { Arc::increment_strong_count(ptr as *const $t) };
            ptr
        }
        #[no_mangle]
        pub extern "C" fn $free(ptr: *mut c_void, _st: *mut RustCallStatus) {
            if !ptr.is_null() {
                unsafe { Arc::decrement_strong_count(ptr as *const $t) };
            }
        }
    };
}

arc_object!(Core, uniffi_dalvovio_fn_clone_core, uniffi_dalvovio_fn_free_core);

pub struct CoreError {
    msg: String,
}
arc_object!(CoreError, uniffi_dalvovio_fn_clone_coreerror, uniffi_dalvovio_fn_free_coreerror);

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_coreerror_message(ptr: *mut c_void, _st: *mut RustCallStatus) -> RustBuffer {
    let e: Arc<CoreError> = unsafe { take_arc(ptr) };
    RustBuffer::from_vec(e.msg.as_bytes().to_vec())
}

/// `CounterModel`: a live counter shared with whatever updates it.
pub type Counter = AtomicU64;
arc_object!(Counter, uniffi_dalvovio_fn_clone_countermodel, uniffi_dalvovio_fn_free_countermodel);

/// Pointer for a counter written into a model buffer (Kotlin owns and frees it).
pub fn counter_ptr(c: &Arc<Counter>) -> u64 { Arc::into_raw(c.clone()) as u64 }

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_constructor_countermodel_new(n: i64, _st: *mut RustCallStatus) -> *mut c_void {
    Arc::into_raw(Arc::new(Counter::new(n as u64))) as *mut c_void
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_countermodel_get(ptr: *mut c_void, _st: *mut RustCallStatus) -> i64 {
    let c: Arc<Counter> = unsafe { take_arc(ptr) };
    c.load(Ordering::Relaxed) as i64
}

// ---------------------------------------------------------------- EventHandler callback interface

type SnapshotFn = extern "C" fn(u64, RustBuffer, *mut c_void, *mut RustCallStatus);

#[repr(C)]
#[derive(Clone, Copy)]
pub struct VTableEventHandler {
    on_library_model_snapshot: SnapshotFn,
    on_node_model_snapshot: SnapshotFn,
    uniffi_free: extern "C" fn(u64),
}

static VTABLE: Mutex<Option<VTableEventHandler>> = Mutex::new(None);

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_init_callback_vtable_eventhandler(vtable: *const VTableEventHandler) {
    if let Some(v) = unsafe { vtable.as_ref() } {
        *lock(&VTABLE) = Some(*v);
    }
}

pub fn vtable() -> Option<VTableEventHandler> { *lock(&VTABLE) }

/// A foreign `EventHandler` handle; dropping the last reference tells Kotlin to release it.
pub struct Handler(pub u64);

impl Handler {
    /// Hands `model` (a serialized LibraryModel or NodeModel) to Kotlin, which frees it.
    pub fn send(&self, library: bool, model: Vec<u8>) {
        let Some(vt) = vtable() else { return };
        let f = if library { vt.on_library_model_snapshot } else { vt.on_node_model_snapshot };
        let mut ret = 0u8;
        let mut st = RustCallStatus { code: 0, error_buf: RustBuffer::empty() };
        f(self.0, RustBuffer::from_vec(model), &mut ret as *mut u8 as *mut c_void, &mut st);
        if st.code != 0 {
            let text = String::from_utf8_lossy(&st.error_buf.into_vec()).into_owned();
            log("WARN", &format!("event handler failed (code {}): {text}", st.code));
        }
    }
}

impl Drop for Handler {
    fn drop(&mut self) {
        if let Some(vt) = vtable() {
            (vt.uniffi_free)(self.0);
        }
    }
}

arc_object!(Handler, uniffi_dalvovio_fn_clone_eventhandler, uniffi_dalvovio_fn_free_eventhandler);

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_eventhandler_on_library_model_snapshot(ptr: *mut c_void, model: RustBuffer, _st: *mut RustCallStatus) {
    let h: Arc<Handler> = unsafe { take_arc(ptr) };
    h.send(true, model.into_vec());
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_eventhandler_on_node_model_snapshot(ptr: *mut c_void, model: RustBuffer, _st: *mut RustCallStatus) {
    let h: Arc<Handler> = unsafe { take_arc(ptr) };
    h.send(false, model.into_vec());
}

// ---------------------------------------------------------------- futures

pub enum FutVal {
    Unit,
    Core(Arc<Core>),
    Buf(Vec<u8>),
}

type PollCallback = extern "C" fn(u64, i8);
const POLL_READY: i8 = 0;

#[derive(Default)]
struct FutState {
    result: Option<Result<FutVal, String>>,
    cancelled: bool,
    waker: Option<(PollCallback, u64)>,
}

/// A future whose work runs on its own thread; the handle is an `Arc<Future>` pointer.
pub struct Future(Mutex<FutState>);

pub fn spawn_future(work: impl FnOnce() -> Result<FutVal, String> + Send + 'static) -> u64 {
    let fut = Arc::new(Future(Mutex::new(FutState::default())));
    let f2 = fut.clone();
    std::thread::spawn(move || {
        let r = catch_unwind(AssertUnwindSafe(work)).unwrap_or_else(|p| Err(panic_text(p)));
        let waker = {
            let mut s = lock(&f2.0);
            s.result = Some(r);
            s.waker.take()
        };
        if let Some((cb, data)) = waker {
            cb(data, POLL_READY);
        }
    });
    Arc::into_raw(fut) as u64
}

fn fut_ref<'a>(h: u64) -> &'a Future { unsafe { &*(h as *const Future) } }

fn fut_poll(h: u64, cb: PollCallback, data: u64) {
    let ready = {
        let mut s = lock(&fut_ref(h).0);
        if s.result.is_some() || s.cancelled {
            true
        } else {
            s.waker = Some((cb, data));
            false
        }
    };
    if ready {
        cb(data, POLL_READY);
    }
}

fn fut_cancel(h: u64) {
    let waker = {
        let mut s = lock(&fut_ref(h).0);
        s.cancelled = true;
        s.waker.take()
    };
    if let Some((cb, data)) = waker {
        cb(data, POLL_READY);
    }
}

fn fut_free(h: u64) {
    if h != 0 {
        drop(unsafe { Arc::from_raw(h as *const Future) });
    }
}

fn fut_complete(h: u64, st: *mut RustCallStatus) -> Option<FutVal> {
    let mut s = lock(&fut_ref(h).0);
    if s.cancelled {
        set_panic(st, "the call was cancelled");
        return None;
    }
    match s.result.take() {
        Some(Ok(v)) => Some(v),
        Some(Err(m)) => {
            set_error(st, m);
            None
        }
        None => {
            set_panic(st, "the future is not ready (or was already completed)");
            None
        }
    }
}

macro_rules! future_family {
    ($poll:ident, $cancel:ident, $free:ident, $complete:ident, $t:ty, $conv:expr) => {
        #[no_mangle]
        pub extern "C" fn $poll(h: u64, cb: PollCallback, data: u64) { fut_poll(h, cb, data) }
        #[no_mangle]
        pub extern "C" fn $cancel(h: u64) { fut_cancel(h) }
        #[no_mangle]
        pub extern "C" fn $free(h: u64) { fut_free(h) }
        #[no_mangle]
        pub extern "C" fn $complete(h: u64, st: *mut RustCallStatus) -> $t {
            let conv: fn(Option<FutVal>) -> $t = $conv;
            conv(fut_complete(h, st))
        }
    };
}

use FutVal as V;
future_family!(ffi_dalvovio_rust_future_poll_u8, ffi_dalvovio_rust_future_cancel_u8, ffi_dalvovio_rust_future_free_u8, ffi_dalvovio_rust_future_complete_u8, u8, |_| 0);
future_family!(ffi_dalvovio_rust_future_poll_i8, ffi_dalvovio_rust_future_cancel_i8, ffi_dalvovio_rust_future_free_i8, ffi_dalvovio_rust_future_complete_i8, i8, |_| 0);
future_family!(ffi_dalvovio_rust_future_poll_u16, ffi_dalvovio_rust_future_cancel_u16, ffi_dalvovio_rust_future_free_u16, ffi_dalvovio_rust_future_complete_u16, u16, |_| 0);
future_family!(ffi_dalvovio_rust_future_poll_i16, ffi_dalvovio_rust_future_cancel_i16, ffi_dalvovio_rust_future_free_i16, ffi_dalvovio_rust_future_complete_i16, i16, |_| 0);
future_family!(ffi_dalvovio_rust_future_poll_u32, ffi_dalvovio_rust_future_cancel_u32, ffi_dalvovio_rust_future_free_u32, ffi_dalvovio_rust_future_complete_u32, u32, |_| 0);
future_family!(ffi_dalvovio_rust_future_poll_i32, ffi_dalvovio_rust_future_cancel_i32, ffi_dalvovio_rust_future_free_i32, ffi_dalvovio_rust_future_complete_i32, i32, |_| 0);
future_family!(ffi_dalvovio_rust_future_poll_u64, ffi_dalvovio_rust_future_cancel_u64, ffi_dalvovio_rust_future_free_u64, ffi_dalvovio_rust_future_complete_u64, u64, |_| 0);
future_family!(ffi_dalvovio_rust_future_poll_i64, ffi_dalvovio_rust_future_cancel_i64, ffi_dalvovio_rust_future_free_i64, ffi_dalvovio_rust_future_complete_i64, i64, |_| 0);
future_family!(ffi_dalvovio_rust_future_poll_f32, ffi_dalvovio_rust_future_cancel_f32, ffi_dalvovio_rust_future_free_f32, ffi_dalvovio_rust_future_complete_f32, f32, |_| 0.0);
future_family!(ffi_dalvovio_rust_future_poll_f64, ffi_dalvovio_rust_future_cancel_f64, ffi_dalvovio_rust_future_free_f64, ffi_dalvovio_rust_future_complete_f64, f64, |_| 0.0);
future_family!(ffi_dalvovio_rust_future_poll_void, ffi_dalvovio_rust_future_cancel_void, ffi_dalvovio_rust_future_free_void, ffi_dalvovio_rust_future_complete_void, (), |_| ());
future_family!(
    ffi_dalvovio_rust_future_poll_pointer, ffi_dalvovio_rust_future_cancel_pointer, ffi_dalvovio_rust_future_free_pointer,
    ffi_dalvovio_rust_future_complete_pointer, *mut c_void,
    |v| if let Some(V::Core(c)) = v { Arc::into_raw(c) as *mut c_void } else { std::ptr::null_mut() }
);
future_family!(
    ffi_dalvovio_rust_future_poll_rust_buffer, ffi_dalvovio_rust_future_cancel_rust_buffer, ffi_dalvovio_rust_future_free_rust_buffer,
    ffi_dalvovio_rust_future_complete_rust_buffer, RustBuffer,
    |v| if let Some(V::Buf(b)) = v { RustBuffer::from_vec(b) } else { RustBuffer::empty() }
);

// ---------------------------------------------------------------- free functions

pub fn device_name() -> String {
    ["/proc/sys/kernel/hostname", "/etc/hostname"]
        .iter()
        .filter_map(|p| std::fs::read_to_string(p).ok())
        .map(|s| s.trim().to_string())
        .find(|s| !s.is_empty())
        .unwrap_or_else(|| "localhost".into())
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_func_get_device_name(st: *mut RustCallStatus) -> RustBuffer {
    guard(st, RustBuffer::empty(), || Ok(RustBuffer::from_vec(device_name().into_bytes())))
}

macro_rules! log_fn {
    ($name:ident, $level:expr) => {
        #[no_mangle]
        pub extern "C" fn $name(message: RustBuffer, _st: *mut RustCallStatus) {
            log($level, &message.into_string());
        }
    };
}
log_fn!(uniffi_dalvovio_fn_func_log_debug, "DEBUG");
log_fn!(uniffi_dalvovio_fn_func_log_info, "INFO");
log_fn!(uniffi_dalvovio_fn_func_log_warn, "WARN");
log_fn!(uniffi_dalvovio_fn_func_log_error, "ERROR");
log_fn!(uniffi_dalvovio_fn_func_log_trace, "TRACE");

/// Runs zenity's folder dialog and returns the chosen folders.
fn zenity(multiple: bool) -> Result<Vec<String>, String> {
    let mut cmd = std::process::Command::new("zenity");
    cmd.args(["--file-selection", "--directory"]);
    if multiple {
        cmd.args(["--multiple", "--separator=\n"]);
    }
    let out = cmd.output().map_err(|e| format!("cannot run zenity: {e}"))?;
    let text = String::from_utf8_lossy(&out.stdout);
    let picked: Vec<String> = text.lines().map(str::trim).filter(|s| !s.is_empty()).map(String::from).collect();
    if !out.status.success() || picked.is_empty() {
        return Err("no folder selected".into());
    }
    Ok(picked)
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_func_pick_folder() -> u64 {
    spawn_future(|| Ok(V::Buf(zenity(false)?.remove(0).into_bytes())))
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_func_pick_folders() -> u64 {
    spawn_future(|| {
        let mut w = ser::W::new();
        w.strs(&zenity(true)?);
        Ok(V::Buf(w.0))
    })
}
