//! Node state: identity, library, trusted nodes, recent servers, connections, snapshots.

use crate::net::Conn;
use crate::ser::{R, W};
use crate::{counter_ptr, lock, log, Counter, Handler};
use std::collections::BTreeMap;
use std::fs;
use std::io::Read;
use std::net::{TcpListener, TcpStream};
use std::path::{Component, Path, PathBuf};
use std::sync::atomic::{AtomicBool, AtomicU64, Ordering};
use std::sync::mpsc::{channel, Sender};
use std::sync::{Arc, Mutex};
use std::time::{Duration, Instant, SystemTime, UNIX_EPOCH};

/// The object behind a `Core` pointer. Dropping the last reference shuts the node down.
pub struct Core {
    pub inner: Arc<Inner>,
}

impl Drop for Core {
    fn drop(&mut self) {
        self.inner.shutdown();
    }
}

pub struct Inner {
    pub node_id: String,
    pub name: String,
    pub port: u16,
    pub discovery_dir: PathBuf,
    data_dir: PathBuf,
    transcodes_dir: PathBuf,
    in_memory: bool,
    pub state: Mutex<State>,
    events: Mutex<Option<Sender<(bool, Option<Sender<()>>)>>>, // true = library snapshot, false = node snapshot; then who waits for it
    pub sent: AtomicU64,
    pub recv: AtomicU64,
    pub conn_success: AtomicU64,
    pub conn_direct: AtomicU64,
    transcode_counters: [Arc<Counter>; 4],
    shut: AtomicBool,
    next_id: AtomicU64,
    t0: Instant,
    last_progress: AtomicU64,
}

#[derive(Default)]
pub struct State {
    pub roots: Vec<Root>,
    pub trusted: Vec<String>,
    pub recent: Vec<(String, u64)>,
    pub download_dir: Option<String>,
    pub policy: i32,
    /// Peers connected to us (we serve them), by their node id.
    pub servers: BTreeMap<String, Peer>,
    /// Peers we connected to, by their node id.
    pub clients: BTreeMap<String, Peer>,
}

pub struct Root {
    pub name: String,
    pub path: String,
    pub num_files: u64,
}

#[derive(Clone, PartialEq)]
pub enum PState {
    Pending,
    Accepted,
    Closed(Option<String>),
}

pub struct Peer {
    pub name: String,
    pub node_id: String,
    pub connected_at: u64,
    pub state: PState,
    pub latency: Option<u64>,
    pub index: Option<Vec<Item>>,
    pub jobs: Vec<Job>,
    pub conn: Option<Arc<Conn>>,
}

pub struct Item {
    pub root: String,
    pub path: String,
    pub size: u64,
    pub downloaded: bool,
}

pub struct Job {
    pub id: u64,
    pub root: String,
    pub path: String,
    pub size: Option<u64>,
    pub progress: Progress,
    pub dest: Option<PathBuf>,
}

pub enum Progress {
    Requested,
    InProgress(u64, Arc<Counter>),
    Finished(u64),
    Failed(String),
}

impl Peer {
    pub fn new(name: String, node_id: &str, state: PState, latency: Option<u64>, conn: Arc<Conn>) -> Self {
        Peer { name, node_id: node_id.into(), connected_at: now(), state, latency, index: None, jobs: vec![], conn: Some(conn) }
    }
    pub fn conn_id(&self) -> Option<u64> { self.conn.as_ref().map(|c| c.id) }
    /// Marks the connection closed (keeping an earlier reason) and fails unfinished jobs.
    pub fn close(&mut self, reason: Option<String>) -> Option<Arc<Conn>> {
        if !matches!(self.state, PState::Closed(_)) {
            self.state = PState::Closed(reason);
        }
        for j in &mut self.jobs {
            if matches!(j.progress, Progress::Requested | Progress::InProgress(..)) {
                j.progress = Progress::Failed("connection closed".into());
            }
        }
        self.conn.take()
    }
    pub fn job(&mut self, id: u64) -> Option<&mut Job> { self.jobs.iter_mut().find(|j| j.id == id) }
}

pub fn now() -> u64 {
    SystemTime::now().duration_since(UNIX_EPOCH).map(|d| d.as_secs()).unwrap_or(0)
}

/// A relative path made only of plain components (no `..`, no absolute part).
pub fn safe_rel(p: &str) -> bool {
    !p.is_empty() && Path::new(p).components().all(|c| matches!(c, Component::Normal(_)))
}

pub fn is_downloaded(dir: &Option<String>, root: &str, path: &str, size: u64) -> bool {
    let Some(d) = dir else { return false };
    fs::metadata(Path::new(d).join(root).join(path)).map_or(false, |m| m.is_file() && m.len() == size)
}

/// Regular files under `dir` (symlinks not followed): '/'-separated relative path and size.
pub fn walk(dir: &Path, rel: &str, out: &mut Vec<(String, u64)>) {
    let Ok(rd) = fs::read_dir(dir) else { return };
    for e in rd.flatten() {
        let Ok(ft) = e.file_type() else { continue };
        let name = e.file_name().to_string_lossy().into_owned();
        let r = if rel.is_empty() { name } else { format!("{rel}/{name}") };
        if ft.is_dir() {
            walk(&e.path(), &r, out);
        } else if ft.is_file() {
            out.push((r, e.metadata().map(|m| m.len()).unwrap_or(0)));
        }
    }
}

pub fn list_files(dir: &Path) -> Vec<(String, u64)> {
    let mut v = vec![];
    walk(dir, "", &mut v);
    v.sort();
    v
}

fn write_ctx(path: &Path, data: &[u8]) -> Result<(), String> {
    fs::write(path, data).map_err(|e| format!("cannot write {}: {e}", path.display()))
}

// ---------------------------------------------------------------- start

struct Options {
    init_logging: bool,
    in_memory: bool,
    dirs: Option<(String, String)>,
    policy: i32,
}

fn parse_options(b: &[u8]) -> Result<Options, String> {
    let mut r = R::new(b);
    let init_logging = r.bool()?;
    let in_memory = r.bool()?;
    let dirs = if r.bool()? { Some((r.str()?, r.str()?)) } else { None };
    Ok(Options { init_logging, in_memory, dirs, policy: r.i32()? })
}

fn default_data_dir() -> PathBuf {
    if let Some(d) = std::env::var_os("DALVOVIO_DATA_DIR").filter(|d| !d.is_empty()) {
        return d.into();
    }
    let base = std::env::var_os("XDG_DATA_HOME").filter(|d| !d.is_empty()).map(PathBuf::from).unwrap_or_else(|| {
        PathBuf::from(std::env::var_os("HOME").unwrap_or_else(|| "/tmp".into())).join(".local/share")
    });
    base.join("dalvovio")
}

pub fn discovery_dir() -> PathBuf {
    std::env::var_os("DALVOVIO_DISCOVERY_DIR")
        .filter(|d| !d.is_empty())
        .map(PathBuf::from)
        .unwrap_or_else(|| std::env::temp_dir().join("dalvovio-nodes"))
}

fn load_node_id(data: &Path) -> Result<String, String> {
    let file = data.join("node_id");
    if let Ok(s) = fs::read_to_string(&file) {
        let s = s.trim().to_lowercase();
        if s.len() == 64 && s.chars().all(|c| c.is_ascii_hexdigit()) {
            return Ok(s);
        }
    }
    let mut bytes = [0u8; 32];
    fs::File::open("/dev/urandom")
        .and_then(|mut f| f.read_exact(&mut bytes))
        .map_err(|e| format!("cannot read /dev/urandom: {e}"))?;
    let id: String = bytes.iter().map(|b| format!("{b:02x}")).collect();
    write_ctx(&file, format!("{id}\n").as_bytes())?;
    Ok(id)
}

fn lines(dir: &Path, file: &str) -> Vec<Vec<String>> {
    let text = fs::read_to_string(dir.join(file)).unwrap_or_default();
    text.lines().filter(|l| !l.trim().is_empty()).map(|l| l.split('\t').map(String::from).collect()).collect()
}

pub fn start(handler: Handler, options: Vec<u8>) -> Result<Arc<Core>, String> {
    let o = parse_options(&options)?;
    let data_dir = o.dirs.as_ref().map(|d| PathBuf::from(&d.0)).unwrap_or_else(default_data_dir);
    let cache_dir = o.dirs.as_ref().map(|d| PathBuf::from(&d.1)).unwrap_or_else(|| data_dir.clone());
    let transcodes_dir = cache_dir.join("transcodes");
    for d in [&data_dir, &transcodes_dir] {
        fs::create_dir_all(d).map_err(|e| format!("cannot create folder {}: {e}", d.display()))?;
    }
    let node_id = load_node_id(&data_dir)?;
    let mut st = State { policy: o.policy, ..State::default() };
    if !o.in_memory {
        for l in lines(&data_dir, "library_roots.tsv") {
            if l.len() >= 2 {
                st.roots.push(Root { name: l[0].clone(), path: l[1].clone(), num_files: 0 });
            }
        }
        st.trusted = lines(&data_dir, "trusted_nodes.txt").into_iter().map(|l| l[0].clone()).collect();
        for l in lines(&data_dir, "recent_servers.tsv") {
            st.recent.push((l[0].clone(), l.get(1).and_then(|t| t.parse().ok()).unwrap_or(0)));
        }
        for l in lines(&data_dir, "settings.tsv") {
            match (l[0].as_str(), l.get(1)) {
                ("download_dir", Some(v)) => st.download_dir = Some(v.clone()),
                ("transcode_policy", Some(v)) => st.policy = v.parse().unwrap_or(o.policy),
                _ => {}
            }
        }
    }
    for r in &mut st.roots {
        r.num_files = list_files(Path::new(&r.path)).len() as u64;
    }

    let discovery_dir = discovery_dir();
    fs::create_dir_all(&discovery_dir).map_err(|e| format!("cannot create folder {}: {e}", discovery_dir.display()))?;
    let disc_file = discovery_dir.join(&node_id);
    let listener = TcpListener::bind("127.0.0.1:0").map_err(|e| format!("cannot listen on 127.0.0.1: {e}"))?;
    let port = listener.local_addr().map_err(|e| e.to_string())?.port();
    write_ctx(&disc_file, format!("{port}\n").as_bytes())?;

    let (tx, rx) = channel::<(bool, Option<Sender<()>>)>();
    let inner = Arc::new(Inner {
        node_id,
        name: crate::device_name(),
        port,
        discovery_dir,
        data_dir,
        transcodes_dir,
        in_memory: o.in_memory,
        state: Mutex::new(st),
        events: Mutex::new(Some(tx)),
        sent: AtomicU64::new(0),
        recv: AtomicU64::new(0),
        conn_success: AtomicU64::new(0),
        conn_direct: AtomicU64::new(0),
        transcode_counters: Default::default(),
        shut: AtomicBool::new(false),
        next_id: AtomicU64::new(1),
        t0: Instant::now(),
        last_progress: AtomicU64::new(0),
    });
    if o.init_logging {
        log("INFO", &format!("node {} listening on 127.0.0.1:{port}", inner.node_id));
    }
    let i = inner.clone();
    std::thread::spawn(move || crate::net::listen(i, listener));
    // One thread delivers snapshots in order, coalescing bursts; it never holds the state lock
    // while calling into Kotlin. When the sender is dropped (shutdown) it ends and frees the handler.
    let i = inner.clone();
    std::thread::spawn(move || {
        while let Ok(first) = rx.recv() {
            let (mut lib, mut node, mut waiting) = (first.0, !first.0, Vec::from_iter(first.1));
            while let Ok(e) = rx.try_recv() {
                lib |= e.0;
                node |= !e.0;
                waiting.extend(e.1);
            }
            if crate::vtable().is_some() {
                if lib {
                    handler.send(true, i.library_model());
                }
                if node {
                    handler.send(false, i.node_model());
                }
            }
            waiting.into_iter().for_each(|w| { let _ = w.send(()); });
        }
        drop(handler);
    });
    inner.emit(false);
    inner.emit(true);
    Ok(Arc::new(Core { inner }))
}

// ---------------------------------------------------------------- Inner

impl Inner {
    pub fn is_shut(&self) -> bool { self.shut.load(Ordering::SeqCst) }
    pub fn check(&self) -> Result<(), String> { if self.is_shut() { Err("the core is shut down".into()) } else { Ok(()) } }
    pub fn next_id(&self) -> u64 { self.next_id.fetch_add(1, Ordering::SeqCst) }
    /// Queues a snapshot: `true` = library, `false` = node.
    pub fn emit(&self, library: bool) {
        if let Some(tx) = &*lock(&self.events) {
            let _ = tx.send((library, None));
        }
    }
    /// Queues a node snapshot and waits until it has been delivered.
    pub fn emit_and_wait(&self) {
        let (tx, rx) = channel();
        if let Some(events) = &*lock(&self.events) {
            let _ = events.send((false, Some(tx)));
        } else {
            return; // shut down: no snapshot will come, and tx would keep recv waiting
        }
        let _ = rx.recv();
    }
    /// Node snapshot for transfer progress, at most one per 100 ms.
    pub fn progress(&self) {
        let t = self.t0.elapsed().as_millis() as u64;
        let last = self.last_progress.load(Ordering::Relaxed);
        if t >= last + 100 && self.last_progress.compare_exchange(last, t, Ordering::Relaxed, Ordering::Relaxed).is_ok() {
            self.emit(false);
        }
    }

    /// Writes the persisted state (nothing when running in memory).
    pub fn save(&self, st: &State) -> Result<(), String> {
        if self.in_memory {
            return Ok(());
        }
        let d = &self.data_dir;
        let roots: String = st.roots.iter().map(|r| format!("{}\t{}\n", r.name, r.path)).collect();
        write_ctx(&d.join("library_roots.tsv"), roots.as_bytes())?;
        let trusted: String = st.trusted.iter().map(|t| format!("{t}\n")).collect();
        write_ctx(&d.join("trusted_nodes.txt"), trusted.as_bytes())?;
        let recent: String = st.recent.iter().map(|(id, t)| format!("{id}\t{t}\n")).collect();
        write_ctx(&d.join("recent_servers.tsv"), recent.as_bytes())?;
        let mut settings = format!("transcode_policy\t{}\n", st.policy);
        if let Some(dl) = &st.download_dir {
            settings += &format!("download_dir\t{dl}\n");
        }
        write_ctx(&d.join("settings.tsv"), settings.as_bytes())
    }

    pub fn shutdown(&self) {
        if self.shut.swap(true, Ordering::SeqCst) {
            return;
        }
        let conns: Vec<Arc<Conn>> = {
            let mut st = lock(&self.state);
            let st = &mut *st;
            st.servers.values_mut().chain(st.clients.values_mut()).filter_map(|p| p.close(None)).collect()
        };
        for c in conns {
            c.close(self, true);
        }
        let _ = fs::remove_file(self.discovery_dir.join(&self.node_id));
        let _ = TcpStream::connect_timeout(&([127, 0, 0, 1], self.port).into(), Duration::from_millis(500));
        *lock(&self.events) = None;
    }

    // ------------------------------------------------------------ library

    fn rescan(&self) {
        let roots: Vec<(String, String)> = lock(&self.state).roots.iter().map(|r| (r.name.clone(), r.path.clone())).collect();
        let counts: Vec<(String, u64)> = roots.into_iter().map(|(n, p)| (n, list_files(Path::new(&p)).len() as u64)).collect();
        let mut st = lock(&self.state);
        for r in &mut st.roots {
            if let Some((_, c)) = counts.iter().find(|(n, _)| *n == r.name) {
                r.num_files = *c;
            }
        }
    }

    /// Checks the core is running, applies `f` to the state, persists it and queues a snapshot.
    fn change(&self, library: bool, f: impl FnOnce(&mut State) -> Result<(), String>) -> Result<(), String> {
        self.check()?;
        {
            let mut st = lock(&self.state);
            f(&mut st)?;
            self.save(&st)?;
        }
        self.emit(library);
        Ok(())
    }

    pub fn rescan_library(&self) -> Result<(), String> {
        self.check()?;
        self.rescan();
        self.emit(true);
        Ok(())
    }

    pub fn add_library_root(&self, name: String, path: String) -> Result<(), String> {
        if name.trim().is_empty() || !safe_rel(&name) || name.contains(['/', '\t']) || path.contains(['\t', '\n']) {
            return Err(format!("invalid library root name or path: '{name}', '{path}'"));
        }
        match fs::metadata(&path) {
            Err(_) => return Err(format!("folder does not exist: {path}")),
            Ok(m) if !m.is_dir() => return Err(format!("not a folder: {path}")),
            _ => {}
        }
        self.change(true, |st| {
            if st.roots.iter().any(|r| r.name == name) {
                return Err(format!("a library root named '{name}' already exists"));
            }
            st.roots.push(Root { name, path, num_files: 0 });
            Ok(())
        })?;
        self.rescan_library()
    }

    pub fn remove_library_root(&self, name: String) -> Result<(), String> {
        self.change(true, |st| {
            let n = st.roots.len();
            st.roots.retain(|r| r.name != name);
            if st.roots.len() == n { Err(format!("no library root named '{name}'")) } else { Ok(()) }
        })
    }

    pub fn write_test_file(&self, root: String) -> Result<(), String> {
        self.check()?;
        let dir = lock(&self.state).roots.iter().find(|r| r.name == root).map(|r| PathBuf::from(&r.path));
        let dir = dir.ok_or_else(|| format!("no library root named '{root}'"))?;
        let t = now();
        let file = (1..).map(|n| dir.join(format!("test-file-{t}-{n}.txt"))).find(|f| !f.exists()).unwrap();
        let mut text = format!("Test file written by node {}\nat unix time {t}\n", self.node_id);
        (1..=64u64).for_each(|i| text += &format!("line {i:02}: {:016x}\n", (t ^ i).wrapping_mul(0x9E37_79B9_7F4A_7C15)));
        write_ctx(&file, text.as_bytes())?;
        self.rescan_library()
    }

    pub fn set_transcode_policy(&self, buf: Vec<u8>) -> Result<(), String> {
        let p = R::new(&buf).i32()?;
        self.change(true, |st| {
            st.policy = p;
            Ok(())
        })
    }

    /// Empties the transcodes folder (no transcoding is done, so it only holds foreign files).
    pub fn clear_transcodes(&self) -> Result<(), String> {
        self.check()?;
        for e in fs::read_dir(&self.transcodes_dir).into_iter().flatten().flatten() {
            let p = e.path();
            let r = if e.file_type().map_or(false, |t| t.is_dir()) { fs::remove_dir_all(&p) } else { fs::remove_file(&p) };
            r.map_err(|err| format!("cannot delete {}: {err}", p.display()))?;
        }
        self.emit(true);
        Ok(())
    }

    /// Forgets library roots, trusted nodes and recent servers.
    pub fn reset_database(&self) -> Result<(), String> {
        self.change(true, |st| {
            st.roots.clear();
            st.trusted.clear();
            st.recent.clear();
            Ok(())
        })?;
        self.emit(false);
        Ok(())
    }

    pub fn set_download_directory(&self, dir: String) -> Result<(), String> {
        if dir.trim().is_empty() || dir.contains('\n') {
            return Err(format!("invalid download directory: '{dir}'"));
        }
        fs::create_dir_all(&dir).map_err(|e| format!("cannot create download directory {dir}: {e}"))?;
        self.change(false, |st| {
            st.download_dir = Some(dir);
            for it in st.clients.values_mut().flat_map(|p| p.index.iter_mut().flatten()) {
                it.downloaded = is_downloaded(&st.download_dir, &it.root, &it.path, it.size);
            }
            Ok(())
        })
    }

    pub fn trust(&self, id: &str) -> Result<(), String> {
        if id.trim().is_empty() || id.contains(['\t', '\n']) {
            return Err(format!("invalid node id: '{id}'"));
        }
        self.change(false, |st| {
            if !st.trusted.iter().any(|t| t == id) {
                st.trusted.push(id.into());
            }
            Ok(())
        })
    }

    pub fn untrust(&self, id: &str) -> Result<(), String> {
        self.change(false, |st| {
            let n = st.trusted.len();
            st.trusted.retain(|t| t != id);
            if st.trusted.len() == n { Err(format!("node is not trusted: {id}")) } else { Ok(()) }
        })
    }

    // ------------------------------------------------------------ snapshots

    pub fn library_model(&self) -> Vec<u8> {
        let st = lock(&self.state);
        let mut w = W::new();
        w.i32(st.roots.len() as i32);
        for r in &st.roots {
            w.str(&r.name).str(&r.path).u64(r.num_files);
        }
        let size: u64 = list_files(&self.transcodes_dir).iter().map(|f| f.1).sum();
        w.str(&self.transcodes_dir.to_string_lossy()).i32(3).u64(size);
        for c in &self.transcode_counters {
            w.u64(counter_ptr(c));
        }
        w.i32(st.policy);
        w.0
    }

    pub fn node_model(&self) -> Vec<u8> {
        let st = lock(&self.state);
        let mut w = W::new();
        let c = |a: &AtomicU64| a.load(Ordering::Relaxed);
        w.str(&self.node_id).str(&format!("loopback 127.0.0.1:{}", self.port));
        w.u64(c(&self.sent)).u64(0).u64(0).u64(c(&self.recv)).u64(0).u64(0);
        w.u64(c(&self.conn_success)).u64(c(&self.conn_direct));
        for (map, client) in [(&st.servers, false), (&st.clients, true)] {
            w.i32(map.len() as i32);
            for (k, p) in map {
                w.str(k);
                write_peer(&mut w, p, client);
            }
        }
        w.strs(&st.trusted).i32(st.recent.len() as i32);
        for (id, t) in &st.recent {
            w.str(id).u64(*t);
        }
        w.0
    }
}

/// ServerModel, or ClientModel (which adds the index) when `client`.
fn write_peer(w: &mut W, p: &Peer, client: bool) {
    w.str(&p.name).str(&p.node_id).u64(p.connected_at);
    match &p.state {
        PState::Pending => w.i32(1),
        PState::Accepted => w.i32(2),
        PState::Closed(e) => w.i32(3).opt_str(e.as_deref()),
    };
    w.str("direct").opt_u64(p.latency);
    if client {
        match &p.index {
            None => {
                w.u8(0);
            }
            Some(items) => {
                w.u8(1).i32(items.len() as i32);
                for it in items {
                    w.str(&p.node_id).str(&it.root).str(&it.path).i32(3).u64(it.size).bool(it.downloaded);
                }
            }
        }
    }
    w.i32(p.jobs.len() as i32);
    for j in &p.jobs {
        w.u64(j.id).str(&j.root).str(&j.path).opt_u64(j.size);
        match &j.progress {
            Progress::Requested => w.i32(1),
            Progress::InProgress(t, c) => w.i32(4).u64(*t).u64(counter_ptr(c)),
            Progress::Finished(t) => w.i32(5).u64(*t),
            Progress::Failed(e) => w.i32(6).str(e),
        };
    }
}
