//! Big-endian (de)serialization in uniffi's buffer format, also used for the wire protocol.
//! Strings inside a buffer are an i32 byte length followed by UTF-8.

pub struct W(pub Vec<u8>);

impl W {
    pub fn new() -> Self { W(Vec::new()) }
    pub fn u8(&mut self, v: u8) -> &mut Self { self.0.push(v); self }
    pub fn bool(&mut self, v: bool) -> &mut Self { self.u8(v as u8) }
    pub fn i32(&mut self, v: i32) -> &mut Self { self.0.extend_from_slice(&v.to_be_bytes()); self }
    pub fn u64(&mut self, v: u64) -> &mut Self { self.0.extend_from_slice(&v.to_be_bytes()); self }
    pub fn str(&mut self, s: &str) -> &mut Self { self.i32(s.len() as i32).0.extend_from_slice(s.as_bytes()); self }
    pub fn opt_str(&mut self, s: Option<&str>) -> &mut Self { match s { Some(s) => self.u8(1).str(s), None => self.u8(0) } }
    pub fn opt_u64(&mut self, v: Option<u64>) -> &mut Self { match v { Some(v) => self.u8(1).u64(v), None => self.u8(0) } }
    pub fn strs(&mut self, v: &[String]) -> &mut Self { self.i32(v.len() as i32); v.iter().for_each(|s| { self.str(s); }); self }
}

pub struct R<'a> { b: &'a [u8], p: usize }

impl<'a> R<'a> {
    pub fn new(b: &'a [u8]) -> Self { R { b, p: 0 } }
    fn take(&mut self, n: usize) -> Result<&'a [u8], String> {
        if self.b.len() - self.p < n {
            return Err("malformed buffer: unexpected end of data".into());
        }
        self.p += n;
        Ok(&self.b[self.p - n..self.p])
    }
    pub fn rest(&mut self) -> &'a [u8] { let r = &self.b[self.p..]; self.p = self.b.len(); r }
    pub fn u8(&mut self) -> Result<u8, String> { Ok(self.take(1)?[0]) }
    pub fn bool(&mut self) -> Result<bool, String> { Ok(self.u8()? != 0) }
    pub fn i32(&mut self) -> Result<i32, String> { Ok(i32::from_be_bytes(self.take(4)?.try_into().unwrap())) }
    pub fn u64(&mut self) -> Result<u64, String> { Ok(u64::from_be_bytes(self.take(8)?.try_into().unwrap())) }
    pub fn str(&mut self) -> Result<String, String> {
        let n = usize::try_from(self.i32()?).map_err(|_| "malformed buffer: negative length")?;
        String::from_utf8(self.take(n)?.to_vec()).map_err(|_| "malformed buffer: invalid UTF-8".into())
    }
    pub fn seq<T>(&mut self, mut f: impl FnMut(&mut Self) -> Result<T, String>) -> Result<Vec<T>, String> {
        (0..self.i32()?.max(0)).map(|_| f(self)).collect()
    }
}
