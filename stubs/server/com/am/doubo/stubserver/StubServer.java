package com.am.doubo.stubserver;

// Stand-in for the app's servers on one loopback HTTP port: the backend API (/api, see Backend), uploaded
// files (/files), the KS3 object store (/<bucket>/<key>), the Baidu translate API and the web pages (/regi/).

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String BUCKET = "video-bucket";
    static final String KS3_ACCESS_KEY = "AKLTSTUBSERVER0001";
    private static final String KS3_SECRET = "stub-ks3-secret-key";
    private static final String TRANS_APP_ID = System.getProperty("doubo.translate.appid", "YOUR_APP_ID");
    private static final String TRANS_KEY = System.getProperty("doubo.translate.key", "YOUR_SECURITY_KEY");

    static class Part {
        String name, filename, contentType;
        byte[] data;
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    final Backend mBackend;
    private final File mDir;
    private final String mBaseUrl;
    private final String mPayKey = UUID.randomUUID().toString().replace("-", "");
    private KeyPair mRsaKeys;

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mDir = Files.createTempDirectory("stubserver").toFile();
        new File(mDir, "files").mkdirs();
        mBackend = new Backend(this);
        writeMusic();
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.mServer.start();
        return s;
    }

    /** http://127.0.0.1:PORT: the host part of every URL of the app's servers. */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /** The value for the property doubo.base.url. */
    public String getApiUrl() {
        return mBaseUrl + "/api";
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** Stops serving and removes the stored files. */
    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
        delete(mDir);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /** Test hook: the SMS code last sent to this phone (null when none is pending). */
    public String lastCode(String phone) {
        synchronized (mBackend) {
            return mBackend.smsCodes.get(phone);
        }
    }

    /** Test hook: the target language of the latest translate request. */
    public String lastTranslateTo() {
        return mLastTranslateTo;
    }

    /** Test hook: the id of the latest coin order. */
    public String lastOrderId() {
        synchronized (mBackend) {
            return mBackend.lastOrderId;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + s.getBaseUrl() + "  (-Ddoubo.base.url=" + s.getApiUrl()
                + " -Ddoubo.web.url=" + s.getBaseUrl() + " -Ddoubo.ks3.endpoint=" + s.getBaseUrl()
                + " -Ddoubo.translate.url=" + s.getBaseUrl() + "/api/trans/vip/translate)");
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api/trans/vip/translate")) {
                translate(ex);
            } else if (path.startsWith("/api/")) {
                if ("POST".equals(method)) api(ex, path.substring(4));
                else send(ex, 405, "text/plain", "method not allowed".getBytes(UTF8));
            } else if (path.equals("/regi") || path.startsWith("/regi/")) {
                send(ex, 200, "text/html;charset=UTF-8", WEB_PAGE.getBytes(UTF8));
            } else if (path.startsWith("/files/")) {
                sendFile(ex, safeFile(new File(mDir, "files"), path.substring("/files/".length())));
            } else if (path.startsWith("/" + BUCKET + "/")) {
                ks3(ex, path.substring(BUCKET.length() + 2));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
            } catch (IOException ignored) {
                // answer already started
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Backend.Route route = mBackend.routes.get(path);
        if (route == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            return;
        }
        Backend.Request r = new Backend.Request();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> answer = new LinkedHashMap<>();
        Object result;
        try {
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                r.parts = parseMultipart(body, type);
                r.body = new JsonObject();
                for (Part p : r.parts) if (p.filename == null) r.body.addProperty(p.name, new String(p.data, UTF8));
            } else {
                String text = new String(body, UTF8).trim();
                JsonElement json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                r.body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            }
            r.token = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (mBackend) {
                r.user = mBackend.userByToken(r.token);
                if (route.needsUser && r.user == null) throw new Backend.ApiException(Backend.NEED_LOGIN, "请先登录");
                result = route.endpoint.call(r);
            }
            answer.put("code", Backend.SUCCESS);
            answer.put("msg", "成功");
            if (result instanceof Backend.Raw) {
                sendJson(ex, ((Backend.Raw) result).json);
                return;
            } else if (result instanceof Backend.Paged) {
                answer.put("data", ((Backend.Paged) result).list);
                answer.put("total", ((Backend.Paged) result).total);
            } else if (result != null) {
                answer.put("data", result);
            }
        } catch (Backend.ApiException e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.put("code", Backend.SERVER_ERR);
            answer.put("msg", "服务器错误");
        }
        sendJson(ex, answer);
    }

    // ---------------------------------------------------------------- files

    /** Stores an uploaded file and gives the URL it is served at. */
    String saveUpload(Part p) {
        String ext = "";
        int dot = p.filename.lastIndexOf('.');
        if (dot >= 0 && p.filename.length() - dot <= 6) ext = p.filename.substring(dot).toLowerCase(Locale.ROOT);
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        try {
            write(new File(new File(mDir, "files"), name), p.data);
        } catch (IOException e) {
            throw new Backend.ApiException(Backend.SERVER_ERR, "保存文件失败");
        }
        return mBaseUrl + "/files/" + name;
    }

    String objectUrl(String bucket, String key) {
        return mBaseUrl + "/" + bucket + "/" + key;
    }

    private static File safeFile(File root, String relative) {
        if (relative.isEmpty() || relative.contains("..") || relative.contains("\\")) return new File(root, "\u0000none");
        return new File(root, relative);
    }

    private static void write(File f, byte[] data) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        String t = URLConnection.guessContentTypeFromName(n);
        return t == null ? "application/octet-stream" : t;
    }

    /** GET/HEAD of a stored file, with single byte ranges for players. */
    private void sendFile(HttpExchange ex, File f) throws IOException {
        String method = ex.getRequestMethod();
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            send(ex, 405, "text/plain", "method not allowed".getBytes(UTF8));
            return;
        }
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            return;
        }
        long len = f.length();
        long start = 0;
        long end = len - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",") && len > 0) {
            String[] se = range.substring(6).trim().split("-", -1);
            try {
                if (se[0].isEmpty()) {
                    start = Math.max(0, len - Long.parseLong(se[1]));
                } else {
                    start = Long.parseLong(se[0]);
                    if (!se[1].isEmpty()) end = Math.min(end, Long.parseLong(se[1]));
                }
            } catch (NumberFormatException e) {
                start = len;
            }
            if (start >= len || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        }
        long count = len == 0 ? 0 : end - start + 1;
        ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(method) || count == 0) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buf = new byte[64 * 1024];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) break;
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }

    /** Background music catalogue: short generated tones, one per track. */
    private void writeMusic() throws IOException {
        String[][] tracks = {
                {"清晨的风", "林小雨", "15"}, {"夏日海边", "海蓝乐队", "20"}, {"城市夜色", "阿杰", "18"},
                {"轻快节拍", "节奏工坊", "12"}, {"温柔时光", "苏晴", "25"}, {"奔跑吧少年", "火花组合", "16"}};
        for (int i = 0; i < tracks.length; i++) {
            int seconds = Integer.parseInt(tracks[i][2]);
            String name = "music_" + (i + 1) + ".wav";
            write(new File(new File(mDir, "files"), name), tone(220 + 55 * i, seconds));
            mBackend.addMusic(i + 1, tracks[i][0], tracks[i][1], seconds, mBaseUrl + "/files/" + name);
        }
    }

    private static byte[] tone(int hz, int seconds) {
        int rate = 8000;
        int n = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        writeAscii(out, "RIFF");
        writeLe(out, 36 + n, 4);
        writeAscii(out, "WAVEfmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, rate, 4);
        writeLe(out, rate, 4);
        writeLe(out, 1, 2);
        writeLe(out, 8, 2);
        writeAscii(out, "data");
        writeLe(out, n, 4);
        for (int i = 0; i < n; i++) out.write(128 + (int) (60 * Math.sin(2 * Math.PI * hz * i / rate)));
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(UTF8);
        out.write(b, 0, b.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    // ---------------------------------------------------------------- KS3 object store

    /** KS3 string to sign: method, Content-MD5, Content-Type, Date, canonical x-kss- headers, resource. */
    static String ks3StringToSign(String method, String md5, String type, String date, String headers, String resource) {
        return nz(method) + "\n" + nz(md5) + "\n" + nz(type) + "\n" + nz(date) + "\n" + nz(headers) + nz(resource);
    }

    /** "KSS <access key>:<Base64 HMAC-SHA1 of the string to sign>" with this server's secret. */
    String ks3Authorization(String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(KS3_SECRET.getBytes(UTF8), "HmacSHA1"));
            return "KSS " + KS3_ACCESS_KEY + ":" + Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(UTF8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** PUT stores an object when its Authorization matches the signature of the request; GET/HEAD serve it. */
    private void ks3(HttpExchange ex, String key) throws IOException {
        File f = safeFile(new File(mDir, "ks3/" + BUCKET), key);
        if (!"PUT".equals(ex.getRequestMethod())) {
            sendFile(ex, f);
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        TreeMap<String, String> kss = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-kss-")) kss.put(name, String.join(",", h.getValue()).trim());
        }
        StringBuilder headers = new StringBuilder();
        for (Map.Entry<String, String> h : kss.entrySet()) headers.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
        String expected = ks3Authorization(ks3StringToSign("PUT", md5, ex.getRequestHeaders().getFirst("Content-Type"),
                ex.getRequestHeaders().getFirst("Date"), headers.toString(), ex.getRequestURI().getRawPath()));
        if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            sendKs3Error(ex, 403, "SignatureDoesNotMatch");
            return;
        }
        byte[] digest = md5(body);
        if (md5 != null && !md5.isEmpty() && !md5.equals(Base64.getEncoder().encodeToString(digest))) {
            sendKs3Error(ex, 400, "BadDigest");
            return;
        }
        if (f.getName().equals("\u0000none")) {
            sendKs3Error(ex, 400, "InvalidKey");
            return;
        }
        write(f, body);
        ex.getResponseHeaders().set("ETag", "\"" + hex(digest) + "\"");
        send(ex, 200, "text/plain", new byte[0]);
    }

    private static void sendKs3Error(HttpExchange ex, int status, String code) throws IOException {
        send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code
                + "</Code></Error>").getBytes(UTF8));
    }

    // ---------------------------------------------------------------- Baidu translate

    /** Checks sign = MD5(appid + q + salt + key); no engine here, so each line comes back unchanged. */
    private volatile String mLastTranslateTo;

    private void translate(HttpExchange ex) throws IOException {
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(parseQuery(new String(readAll(ex.getRequestBody()), UTF8)));
        }
        String text = q.get("q");
        String appid = q.get("appid");
        String salt = q.get("salt");
        String sign = q.get("sign");
        String from = q.get("from");
        String to = q.get("to");
        mLastTranslateTo = to;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (text == null || text.isEmpty() || from == null || to == null || to.isEmpty()) {
            answer.put("error_code", "54000");
            answer.put("error_msg", "PARAM_FROM_TO_OR_Q_EMPTY");
        } else if (!TRANS_APP_ID.equals(appid)) {
            answer.put("error_code", "52003");
            answer.put("error_msg", "UNAUTHORIZED USER");
        } else if (sign == null || !sign.equalsIgnoreCase(md5Hex(appid + text + salt + TRANS_KEY))) {
            answer.put("error_code", "54001");
            answer.put("error_msg", "Invalid Sign");
        } else {
            List<Object> results = new ArrayList<>();
            for (String line : text.split("\n")) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("src", line);
                one.put("dst", line);
                results.add(one);
            }
            answer.put("from", "auto".equals(from) ? (text.matches("(?s).*[\\u4e00-\\u9fa5].*") ? "zh" : "en") : from);
            answer.put("to", to);
            answer.put("trans_result", results);
        }
        sendJson(ex, answer);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    // ---------------------------------------------------------------- payment signing

    String payKey() {
        return mPayKey;
    }

    /** SHA256withRSA with a key pair of this server (the Alipay order string's sign). */
    synchronized String rsaSign(String content) {
        try {
            if (mRsaKeys == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                mRsaKeys = g.generateKeyPair();
            }
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(mRsaKeys.getPrivate());
            s.update(content.getBytes(UTF8));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String s) {
        return hex(md5(s.getBytes(UTF8)));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[64 * 1024];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, Object json) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(json).getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body.length == 0) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** multipart/form-data parts in order; a part with a filename is a file. */
    static List<Part> parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        List<Part> parts = new ArrayList<>();
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        byte[] crlf2 = "\r\n\r\n".getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headerEnd = indexOf(body, crlf2, start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headerEnd - start, UTF8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = headerParam(line, "name");
                    part.filename = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = Math.max(headerEnd + 4, next - 2);
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, dataEnd);
            if (part.name != null) parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- web pages

    /** One page for UrlHelper.WEB_*: the part after "#/" picks the section. */
    private static final String WEB_PAGE = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>协议</title>"
            + "<style>body{font-family:sans-serif;padding:12px;line-height:1.6}section{display:none}"
            + "section.on{display:block}</style></head><body>"
            + "<section id=\"privacy\"><h2>隐私政策</h2><p>我们仅收集提供服务所必需的信息，包括手机号、昵称、头像及您发布的视频。"
            + "未经您的同意，我们不会向第三方提供您的个人信息。</p></section>"
            + "<section id=\"Cn\"><h2>用户服务协议</h2><p>欢迎使用本应用。注册即表示您同意遵守本协议及相关法律法规，"
            + "不得发布违法、侵权或不良内容。</p></section>"
            + "<section id=\"material\"><h2>素材使用条款</h2><p>下载的素材仅限个人使用，未经作者授权不得用于商业用途。</p></section>"
            + "<section id=\"video\"><h2>视频下载条款</h2><p>下载的视频版权归原作者所有，转发时请注明出处。</p></section>"
            + "<section id=\"En\"><h2>User Agreement</h2><p>By registering you agree to follow this agreement and the law, "
            + "and not to publish illegal or infringing content.</p></section>"
            + "<script>var id=(location.hash||'#/Cn').replace('#/','');var s=document.getElementById(id)"
            + "||document.getElementById('Cn');s.className='on';</script></body></html>";
}
