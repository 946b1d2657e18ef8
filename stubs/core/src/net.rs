//! Loopback protocol between nodes. A frame is: u32 payload length, u8 type, payload (big-endian,
//! strings as i32 length + UTF-8). The client opens with HELLO(id, name) and the server answers
//! HELLO_REPLY(id, name); then ACCEPTED(index) or DENIED; the client sends GET_FILE(job, root, path)
//! and the server answers FILE_START(job, size), FILE_DATA(job, bytes)*, FILE_END(job) or
//! FILE_ERROR(job, reason); either side may send CLOSE. One reader thread per connection.

use crate::core::{is_downloaded, list_files, now, safe_rel, Inner, Item, Job, PState, Peer, Progress};
use crate::ser::{R, W};
use crate::{lock, Counter};
use std::collections::HashMap;
use std::fs::{self, File};
use std::io::{self, Read, Write};
use std::net::{Shutdown, TcpListener, TcpStream};
use std::path::PathBuf;
use std::sync::atomic::Ordering;
use std::sync::{Arc, Mutex};
use std::thread;
use std::time::{Duration, Instant};

const HELLO: u8 = 1;
const HELLO_REPLY: u8 = 2;
const ACCEPTED: u8 = 3;
const DENIED: u8 = 4;
const GET_FILE: u8 = 5;
const FILE_START: u8 = 6;
const FILE_DATA: u8 = 7;
const FILE_END: u8 = 8;
const FILE_ERROR: u8 = 9;
const CLOSE: u8 = 10;
const MAX_FRAME: usize = 256 << 20;
const CHUNK: usize = 64 << 10;

pub struct Conn {
    pub id: u64,
    ctl: TcpStream,
    w: Mutex<TcpStream>,
}

fn write_frame(s: &mut TcpStream, inner: &Inner, ty: u8, payload: &[u8]) -> io::Result<()> {
    let mut f = Vec::with_capacity(payload.len() + 5);
    f.extend_from_slice(&(payload.len() as u32).to_be_bytes());
    f.push(ty);
    f.extend_from_slice(payload);
    s.write_all(&f)?;
    inner.sent.fetch_add(f.len() as u64, Ordering::Relaxed);
    Ok(())
}

fn read_frame(s: &mut TcpStream, inner: &Inner) -> io::Result<(u8, Vec<u8>)> {
    let mut h = [0u8; 5];
    s.read_exact(&mut h)?;
    let len = u32::from_be_bytes([h[0], h[1], h[2], h[3]]) as usize;
    if len > MAX_FRAME {
        return Err(io::Error::new(io::ErrorKind::InvalidData, "frame too large"));
    }
    let mut p = vec![0u8; len];
    s.read_exact(&mut p)?;
    inner.recv.fetch_add(5 + len as u64, Ordering::Relaxed);
    Ok((h[4], p))
}

impl Conn {
    fn new(inner: &Inner, s: &TcpStream) -> io::Result<Arc<Conn>> {
        s.set_nodelay(true)?;
        s.set_write_timeout(Some(Duration::from_secs(15)))?;
        Ok(Arc::new(Conn { id: inner.next_id(), ctl: s.try_clone()?, w: Mutex::new(s.try_clone()?) }))
    }
    pub fn send(&self, inner: &Inner, ty: u8, payload: &[u8]) -> io::Result<()> {
        write_frame(&mut lock(&self.w), inner, ty, payload)
    }
    /// Closes the socket, first telling the peer when `notify` (skipped if a write is in progress).
    pub fn close(&self, inner: &Inner, notify: bool) {
        if notify {
            if let Ok(mut w) = self.w.try_lock() {
                let _ = write_frame(&mut w, inner, CLOSE, &[]);
            }
        }
        let _ = self.ctl.shutdown(Shutdown::Both);
    }
}

fn unknown_server(id: &str) -> String { format!("unknown node id: {id} (no incoming connection from it)") }
fn unknown_client(id: &str) -> String { format!("unknown node id: {id} (not connected to it)") }

pub fn listen(inner: Arc<Inner>, listener: TcpListener) {
    for s in listener.incoming() {
        if inner.is_shut() {
            break;
        }
        if let Ok(s) = s {
            let i = inner.clone();
            thread::spawn(move || serve(i, s));
        }
    }
}

/// Marks the peer closed with `reason` if `conn` is still its connection, and closes the socket.
fn conn_ended(inner: &Inner, client: bool, pid: &str, conn: &Conn, reason: &str) {
    let changed = {
        let mut st = lock(&inner.state);
        let map = if client { &mut st.clients } else { &mut st.servers };
        map.get_mut(pid).filter(|p| p.conn_id() == Some(conn.id)).map(|p| p.close(Some(reason.into()))).is_some()
    };
    conn.close(inner, false);
    if changed {
        inner.emit(false);
    }
}

// ---------------------------------------------------------------- serving side

fn serve(inner: Arc<Inner>, mut s: TcpStream) {
    let _ = s.set_read_timeout(Some(Duration::from_secs(10)));
    let Ok((HELLO, p)) = read_frame(&mut s, &inner) else { return };
    let mut r = R::new(&p);
    let (Ok(pid), Ok(pname)) = (r.str(), r.str()) else { return };
    let _ = s.set_read_timeout(None);
    let Ok(conn) = Conn::new(&inner, &s) else { return };
    if conn.send(&inner, HELLO_REPLY, &W::new().str(&inner.node_id).str(&inner.name).0).is_err() {
        return;
    }
    inner.conn_success.fetch_add(1, Ordering::Relaxed);
    inner.conn_direct.fetch_add(1, Ordering::Relaxed);
    let (trusted, old) = {
        let mut st = lock(&inner.state);
        if inner.is_shut() {
            drop(st);
            return conn.close(&inner, true);
        }
        let trusted = st.trusted.contains(&pid);
        let state = if trusted { PState::Accepted } else { PState::Pending };
        let old = st.servers.insert(pid.clone(), Peer::new(pname, &pid, state, None, conn.clone()));
        (trusted, old.and_then(|mut o| o.close(None)))
    };
    if let Some(o) = old {
        o.close(&inner, true);
    }
    inner.emit(false);
    if trusted {
        send_index(&inner, &conn);
    }
    let reason = loop {
        match read_frame(&mut s, &inner) {
            Ok((GET_FILE, p)) => serve_file(&inner, &pid, &conn, &p),
            Ok((CLOSE, _)) => break "connection closed by peer",
            Ok(_) => {}
            Err(_) => break "connection lost",
        }
    };
    conn_ended(&inner, false, &pid, &conn, reason);
}

/// Sends ACCEPTED with every regular file under the library roots.
fn send_index(inner: &Inner, conn: &Conn) {
    let roots: Vec<(String, String)> = lock(&inner.state).roots.iter().map(|r| (r.name.clone(), r.path.clone())).collect();
    let mut items = vec![];
    for (name, path) in roots {
        items.extend(list_files(path.as_ref()).into_iter().map(|(rel, size)| (name.clone(), rel, size)));
    }
    let mut w = W::new();
    w.i32(items.len() as i32);
    for (root, path, size) in &items {
        w.str(root).str(path).u64(*size);
    }
    let _ = conn.send(inner, ACCEPTED, &w.0);
}

fn with_server_job(inner: &Inner, pid: &str, conn: &Conn, job: u64, f: impl FnOnce(&mut Job)) {
    if let Some(p) = lock(&inner.state).servers.get_mut(pid).filter(|p| p.conn_id() == Some(conn.id)) {
        p.job(job).map(f);
    }
}

fn serve_file(inner: &Inner, pid: &str, conn: &Conn, p: &[u8]) {
    let mut r = R::new(p);
    let (Ok(job), Ok(root), Ok(path)) = (r.u64(), r.str(), r.str()) else { return };
    let sid = inner.next_id();
    let resolved: Result<PathBuf, String> = {
        let mut st = lock(&inner.state);
        let root_dir = st.roots.iter().find(|r| r.name == root).map(|r| PathBuf::from(&r.path));
        let Some(peer) = st.servers.get_mut(pid).filter(|p| p.conn_id() == Some(conn.id)) else { return };
        let progress = Progress::Requested;
        peer.jobs.push(Job { id: sid, root: root.clone(), path: path.clone(), size: None, progress, dest: None });
        if peer.state != PState::Accepted {
            Err("the connection is not accepted".into())
        } else if !safe_rel(&path) {
            Err(format!("path escapes the library root: {path}"))
        } else {
            root_dir.map(|d| d.join(&path)).ok_or_else(|| format!("no library root named '{root}'"))
        }
    };
    inner.emit(false);
    let progress = match resolved.and_then(|file| send_file(inner, pid, conn, job, sid, &file, &path)) {
        Ok(()) => Progress::Finished(now()),
        Err(e) => {
            let _ = conn.send(inner, FILE_ERROR, &W::new().u64(job).str(&e).0);
            Progress::Failed(e)
        }
    };
    with_server_job(inner, pid, conn, sid, |j| j.progress = progress);
    inner.emit(false);
}

fn send_file(inner: &Inner, pid: &str, conn: &Conn, job: u64, sid: u64, file: &PathBuf, path: &str) -> Result<(), String> {
    let lost = |e: io::Error| format!("connection lost: {e}");
    let mut f = File::open(file).map_err(|e| format!("cannot open {path}: {e}"))?;
    let size = f.metadata().ok().filter(|m| m.is_file()).ok_or_else(|| format!("not a file: {path}"))?.len();
    conn.send(inner, FILE_START, &W::new().u64(job).u64(size).0).map_err(lost)?;
    let counter = Arc::new(Counter::new(0));
    let c = counter.clone();
    with_server_job(inner, pid, conn, sid, |j| {
        j.size = Some(size);
        j.progress = Progress::InProgress(now(), c);
    });
    inner.emit(false);
    let mut buf = vec![0u8; CHUNK + 8];
    buf[..8].copy_from_slice(&job.to_be_bytes());
    loop {
        if inner.is_shut() {
            return Err("the node is shutting down".into());
        }
        let n = f.read(&mut buf[8..]).map_err(|e| format!("cannot read {path}: {e}"))?;
        if n == 0 {
            break;
        }
        conn.send(inner, FILE_DATA, &buf[..8 + n]).map_err(lost)?;
        counter.fetch_add(n as u64, Ordering::Relaxed);
        inner.progress();
    }
    conn.send(inner, FILE_END, &job.to_be_bytes()).map_err(lost)
}

impl Inner {
    pub fn accept(self: &Arc<Self>, id: &str, trust: bool) -> Result<(), String> {
        self.check()?;
        let conn = {
            let mut st = lock(&self.state);
            let p = st.servers.get_mut(id).ok_or_else(|| unknown_server(id))?;
            if let PState::Closed(_) = p.state {
                return Err(format!("the connection from node {id} is closed"));
            }
            let conn = if p.state == PState::Pending { p.conn.clone() } else { None };
            p.state = PState::Accepted;
            if trust && !st.trusted.iter().any(|t| t == id) {
                st.trusted.push(id.into());
                self.save(&st)?;
            }
            conn
        };
        if let Some(c) = conn {
            let i = self.clone();
            thread::spawn(move || send_index(&i, &c));
        }
        self.emit(false);
        Ok(())
    }

    pub fn deny(&self, id: &str) -> Result<(), String> {
        self.check()?;
        let conn = {
            let mut st = lock(&self.state);
            let p = st.servers.get_mut(id).ok_or_else(|| unknown_server(id))?;
            if let PState::Closed(_) = p.state {
                return Err(format!("the connection from node {id} is already closed"));
            }
            p.close(Some("denied".into()))
        };
        if let Some(c) = conn {
            let _ = c.send(self, DENIED, &[]);
            let _ = c.ctl.shutdown(Shutdown::Write);
        }
        self.emit(false);
        Ok(())
    }

    /// `client`: close our connection to server `id`; else close the connection `id` made to us.
    pub fn close_peer(&self, id: &str, client: bool) -> Result<(), String> {
        self.check()?;
        let conn = {
            let mut st = lock(&self.state);
            let map = if client { &mut st.clients } else { &mut st.servers };
            let p = map.get_mut(id).ok_or_else(|| if client { unknown_client(id) } else { unknown_server(id) })?;
            p.close(None)
        };
        if let Some(c) = conn {
            c.close(self, true);
        }
        self.emit(false);
        Ok(())
    }

    // ------------------------------------------------------------ client side

    /// Requests index files (all, or those matching `only` by root and path) into the download folder.
    pub fn download(self: &Arc<Self>, id: &str, only: Option<Vec<(String, String)>>) -> Result<(), String> {
        self.check()?;
        let (conn, reqs) = {
            let mut st = lock(&self.state);
            let dir = st.download_dir.clone().ok_or("no download directory set")?;
            let p = st.clients.get_mut(id).ok_or_else(|| unknown_client(id))?;
            match p.state {
                PState::Pending => return Err(format!("the connection to node {id} is not accepted yet")),
                PState::Closed(_) => return Err(format!("the connection to node {id} is closed")),
                PState::Accepted => {}
            }
            let conn = p.conn.clone().ok_or_else(|| format!("the connection to node {id} is closed"))?;
            let wanted: Vec<(String, String, u64)> = (p.index.iter().flatten())
                .filter(|it| only.as_ref().map_or(true, |v| v.iter().any(|(r, pa)| *r == it.root && *pa == it.path)))
                .map(|it| (it.root.clone(), it.path.clone(), it.size))
                .collect();
            let mut reqs = vec![];
            for (root, path, size) in wanted {
                let job = self.next_id();
                let ok = safe_rel(&root) && !root.contains('/') && safe_rel(&path);
                let dest = PathBuf::from(&dir).join(&root).join(&path);
                let progress = if ok { Progress::Requested } else { Progress::Failed(format!("unsafe path in the index: {root}/{path}")) };
                p.jobs.push(Job { id: job, root: root.clone(), path: path.clone(), size: Some(size), progress, dest: Some(dest) });
                if ok {
                    reqs.push((job, root, path));
                }
            }
            (conn, reqs)
        };
        let i = self.clone();
        thread::spawn(move || {
            for (job, root, path) in reqs {
                if conn.send(&i, GET_FILE, &W::new().u64(job).str(&root).str(&path).0).is_err() {
                    break;
                }
            }
        });
        self.emit(false);
        Ok(())
    }

    fn with_client<T>(&self, pid: &str, conn: &Conn, f: impl FnOnce(&mut Peer, &Option<String>) -> T) -> Option<T> {
        let mut st = lock(&self.state);
        let st = &mut *st;
        st.clients.get_mut(pid).filter(|p| p.conn_id() == Some(conn.id)).map(|p| f(p, &st.download_dir))
    }
}

/// Connects to node `id` (found in the discovery folder) and registers it as a Pending client.
pub fn connect(inner: Arc<Inner>, id: String) -> Result<(), String> {
    inner.check()?;
    let id = id.trim().to_lowercase();
    if id.len() != 64 || !id.chars().all(|c| c.is_ascii_hexdigit()) {
        return Err(format!("invalid node id: '{id}' (expected 64 hex characters)"));
    }
    let port = fs::read_to_string(inner.discovery_dir.join(&id)).ok().and_then(|s| s.trim().parse::<u16>().ok());
    let port = port.ok_or_else(|| format!("unknown node id: {id} (no running node with this id on this machine)"))?;
    let unreachable = |e: &dyn std::fmt::Display| format!("node unreachable: {id} ({e})");
    let mut s = TcpStream::connect_timeout(&([127, 0, 0, 1], port).into(), Duration::from_secs(3)).map_err(|e| unreachable(&e))?;
    let conn = Conn::new(&inner, &s).map_err(|e| unreachable(&e))?;
    let _ = s.set_read_timeout(Some(Duration::from_secs(10)));
    let t0 = Instant::now();
    conn.send(&inner, HELLO, &W::new().str(&inner.node_id).str(&inner.name).0).map_err(|e| unreachable(&e))?;
    let (ty, p) = read_frame(&mut s, &inner).map_err(|e| unreachable(&e))?;
    let latency = t0.elapsed().as_millis() as u64;
    let mut r = R::new(&p);
    let (rid, rname) = match ty {
        HELLO_REPLY => (r.str()?, r.str()?),
        _ => return Err(unreachable(&"unexpected answer")),
    };
    if rid != id {
        return Err(unreachable(&format!("port {port} now belongs to node {rid}")));
    }
    let _ = s.set_read_timeout(None);
    let old = {
        let mut st = lock(&inner.state);
        if inner.is_shut() {
            drop(st);
            conn.close(&inner, true);
            return Err("the core is shut down".into());
        }
        let old = st.clients.insert(id.clone(), Peer::new(rname, &id, PState::Pending, Some(latency), conn.clone()));
        st.recent.retain(|(r, _)| *r != id);
        st.recent.insert(0, (id.clone(), now()));
        if let Err(e) = inner.save(&st) {
            crate::log("WARN", &e);
        }
        old.and_then(|mut o| o.close(None))
    };
    if let Some(o) = old {
        o.close(&inner, true);
    }
    inner.conn_success.fetch_add(1, Ordering::Relaxed);
    inner.conn_direct.fetch_add(1, Ordering::Relaxed);
    let i = inner.clone();
    thread::spawn(move || client_loop(i, id, conn, s));
    // The caller reads the new client from the node state as soon as connect returns.
    inner.emit_and_wait();
    Ok(())
}

fn client_loop(inner: Arc<Inner>, pid: String, conn: Arc<Conn>, mut s: TcpStream) {
    let mut files: HashMap<u64, (File, Arc<Counter>, PathBuf)> = HashMap::new();
    let fail = |job: u64, e: String| {
        inner.with_client(&pid, &conn, |p, _| p.job(job).map(|j| j.progress = Progress::Failed(e)));
        inner.emit(false);
    };
    let reason = loop {
        let Ok((ty, p)) = read_frame(&mut s, &inner) else { break "connection lost" };
        let mut r = R::new(&p);
        match ty {
            ACCEPTED => {
                let Ok(items) = r.seq(|r| Ok((r.str()?, r.str()?, r.u64()?))) else { continue };
                inner.with_client(&pid, &conn, |p, dl| {
                    p.state = PState::Accepted;
                    let items = items.into_iter().map(|(root, path, size)| {
                        let downloaded = is_downloaded(dl, &root, &path, size);
                        Item { root, path, size, downloaded }
                    });
                    p.index = Some(items.collect());
                });
                inner.emit(false);
            }
            DENIED => {
                inner.with_client(&pid, &conn, |p, _| p.close(Some("connection denied".into())));
                conn.close(&inner, false);
                inner.emit(false);
                return;
            }
            FILE_START => {
                let (Ok(job), Ok(size)) = (r.u64(), r.u64()) else { continue };
                let Some(Some(dest)) = inner.with_client(&pid, &conn, |p, _| p.job(job).and_then(|j| j.dest.clone())) else { continue };
                let opened = dest.parent().map_or(Ok(()), fs::create_dir_all).and_then(|_| File::create(&dest));
                let opened = opened.map_err(|e| format!("cannot write {}: {e}", dest.display()));
                let counter = Arc::new(Counter::new(0));
                inner.with_client(&pid, &conn, |p, _| {
                    if let Some(j) = p.job(job) {
                        j.size = Some(size);
                        j.progress = match &opened {
                            Ok(_) => Progress::InProgress(now(), counter.clone()),
                            Err(e) => Progress::Failed(e.clone()),
                        };
                    }
                });
                if let Ok(f) = opened {
                    files.insert(job, (f, counter, dest));
                }
                inner.emit(false);
            }
            FILE_DATA => {
                let Ok(job) = r.u64() else { continue };
                let data = r.rest();
                let Some((f, counter, dest)) = files.get_mut(&job) else { continue };
                match f.write_all(data) {
                    Ok(()) => {
                        counter.fetch_add(data.len() as u64, Ordering::Relaxed);
                        inner.progress();
                    }
                    Err(e) => {
                        let msg = format!("cannot write {}: {e}", dest.display());
                        files.remove(&job);
                        fail(job, msg);
                    }
                }
            }
            FILE_END => {
                let Ok(job) = r.u64() else { continue };
                let Some((f, _, _)) = files.remove(&job) else { continue };
                let _ = f.sync_all();
                drop(f);
                inner.with_client(&pid, &conn, |p, dl| {
                    let Some(j) = p.job(job) else { return };
                    j.progress = Progress::Finished(now());
                    let (root, path) = (j.root.clone(), j.path.clone());
                    for it in p.index.iter_mut().flatten().filter(|it| it.root == root && it.path == path) {
                        it.downloaded = is_downloaded(dl, &it.root, &it.path, it.size);
                    }
                });
                inner.emit(false);
            }
            FILE_ERROR => {
                let (Ok(job), Ok(reason)) = (r.u64(), r.str()) else { continue };
                if let Some((f, _, dest)) = files.remove(&job) {
                    drop(f);
                    let _ = fs::remove_file(dest);
                }
                fail(job, reason);
            }
            CLOSE => break "connection closed by peer",
            _ => {}
        }
    };
    conn_ended(&inner, true, &pid, &conn, reason);
}
