/*
 * Keeps users, login tokens, SMS codes, videos, comments, replies, notices, music, orders and
 * withdrawals in memory, and answers the app's JSON calls from those maps. The constructor fills
 * the coin catalogue, then registers every endpoint in routes under its path, with a flag saying
 * whether it needs a logged-in user. Each endpoint gets a Request holding the parsed body, any
 * uploaded parts, the user and the token. It reads parameters through the opt and req helpers,
 * which raise ApiException with a result code when a value is missing or malformed, builds its
 * answer from the view methods, and cuts lists with page. Likes, comments, replies and video
 * purchases can add notices, which the msg endpoints list, count and mark as read through the read
 * and counted flags.
 */
package com.am.doubo.stubserver;

// Stand-in for the app's backend: in-memory data and the JSON endpoints under /api (served by StubServer).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Backend {

    static final String SUCCESS = "200";
    static final String NEED_LOGIN = "401";
    static final String SERVER_ERR = "500";
    static final String CODE_ERR = "601";
    static final String NO_OTHER = "603";

    /** Coins bought for one yuan; a sold video earns its creator price / COIN_RATE yuan. */
    static final int COIN_RATE = 10;
    static final String SERVICE_WECHAT = "kefu_service01";
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WECHAT_PARTNER_ID = "1900000109";
    static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";

    static final int KIND_SYSTEM = 0;
    static final int KIND_PRAISE = 1;
    static final int KIND_COMMENT = 2;

    interface Endpoint {
        Object call(Request r);
    }

    static class Request {
        JsonObject body;
        List<StubServer.Part> parts;
        User user;
        String token;

        StubServer.Part file(String name) {
            if (parts != null) {
                for (StubServer.Part p : parts) {
                    if (p.name.equals(name) && p.filename != null) return p;
                }
            }
            throw new ApiException(NO_OTHER, "请选择文件");
        }
    }

    static class ApiException extends RuntimeException {
        final String code;

        ApiException(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A list answer that also carries the top-level "total". */
    static class Paged {
        final List<?> list;
        final int total;

        Paged(List<?> list, int total) {
            this.list = list;
            this.total = total;
        }
    }

    /** An answer written as it is, without the {code,msg,data} envelope. */
    static class Raw {
        final Object json;

        Raw(Object json) {
            this.json = json;
        }
    }

    static class Route {
        final Endpoint endpoint;
        final boolean needsUser;

        Route(Endpoint endpoint, boolean needsUser) {
            this.endpoint = endpoint;
            this.needsUser = needsUser;
        }
    }

    static class User {
        int id;
        String phone, areaCode, country, nickName, icoUrl, sign, sex, star = "0", registerTime, lastLogin;
        Integer age;
        int willNumber;
        String imPwd;
        double coin, coinShare, incomeNow, incomeTotal;
        String isComment = "1", isPraise = "1", isPrivate = "1";
        final LinkedHashSet<Integer> following = new LinkedHashSet<>();
        final LinkedHashSet<Integer> likedVideos = new LinkedHashSet<>();
        final Set<Integer> hiddenVideos = new LinkedHashSet<>();
        final Set<Integer> favoriteMusic = new LinkedHashSet<>();
    }

    static class Video {
        int id, createBy, lockType, isLookExp, lookCount, isMaterial;
        double price, income;
        String text, coverUrl, coverUrl2, url, createtime, lng, lat, addr, originalVideoNickName, bucketName, objKey;
        Integer musicId, originalVideoId, musicStartAt;
        List<Integer> toUserIds = new ArrayList<>();
        final LinkedHashSet<Integer> likers = new LinkedHashSet<>();
        final Set<Integer> buyers = new LinkedHashSet<>();
    }

    static class Comment {
        int id, videoId, userId;
        String comment, createtime;
        final Set<Integer> praisers = new LinkedHashSet<>();
    }

    static class Reply {
        int id, commentId, userId, receiveId, type;
        String comment, createtime;
    }

    static class Notice {
        int id, kind, ownerId, fromUserId;
        Integer videoId, commentId, replyId;
        String sysType, createtime;
        double price, val;
        // read: shown in its list (the row's dot); counted: left out of /msg/count
        boolean read, counted;
    }

    static class Music {
        int id, duration;
        String title, author, url;
    }

    static class Coin {
        int id;
        double price, val;

        Coin(int id, double price, double val) {
            this.id = id;
            this.price = price;
            this.val = val;
        }
    }

    static class Order {
        String id, createtime, channel;
        int userId, coinId, status;
        double price, val;
    }

    static class Withdraw {
        int userId, isPay;
        double price;
        String aliNum, createtime;
    }

    static class Report {
        int userId, busiId, reason;
        String kind, content, createtime;
    }

    private final StubServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    final Map<String, Route> routes = new HashMap<>();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Reply> replies = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Music> musics = new ArrayList<>();
    final List<Coin> coins = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Withdraw> withdraws = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<int[]> shares = new ArrayList<>();
    String lastOrderId;
    // Ids are not handed out again in a later run: the XMPP server (prosody) keeps its accounts, named by user id.
    private int mNextId = 1 + 10000 * new SecureRandom().nextInt(100000);

    Backend(StubServer server) {
        mServer = server;
        // catalogue: coin packs (yuan -> coins)
        coins.add(new Coin(1, 6, 6 * COIN_RATE));
        coins.add(new Coin(2, 30, 30 * COIN_RATE));
        coins.add(new Coin(3, 68, 68 * COIN_RATE));
        coins.add(new Coin(4, 128, 128 * COIN_RATE));
        coins.add(new Coin(5, 328, 328 * COIN_RATE));
        coins.add(new Coin(6, 648, 648 * COIN_RATE));
        registerRoutes();
    }

    /** Catalogue of background music; the audio files are written by StubServer. */
    void addMusic(int id, String title, String author, int duration, String url) {
        Music m = new Music();
        m.id = id;
        m.title = title;
        m.author = author;
        m.duration = duration;
        m.url = url;
        musics.add(m);
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    private int nextId() {
        return mNextId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(mRandom.nextInt(10));
        return sb.toString();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- request values

    static Integer optInt(JsonObject b, String k) {
        JsonElement e = b.get(k);
        if (e == null || e.isJsonNull()) return null;
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            try {
                return (int) Double.parseDouble(e.getAsString());
            } catch (RuntimeException ex2) {
                throw new ApiException(NO_OTHER, "参数错误：" + k);
            }
        }
    }

    static int reqInt(JsonObject b, String k) {
        Integer v = optInt(b, k);
        if (v == null) throw new ApiException(NO_OTHER, "缺少参数：" + k);
        return v;
    }

    static Double optDouble(JsonObject b, String k) {
        JsonElement e = b.get(k);
        if (e == null || e.isJsonNull()) return null;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            throw new ApiException(NO_OTHER, "参数错误：" + k);
        }
    }

    static String optStr(JsonObject b, String k) {
        JsonElement e = b.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String reqStr(JsonObject b, String k) {
        String v = optStr(b, k);
        if (v == null || v.trim().isEmpty()) throw new ApiException(NO_OTHER, "缺少参数：" + k);
        return v;
    }

    static <T> List<T> page(List<T> all, JsonObject b) {
        Integer num = optInt(b, "pageNum");
        Integer size = optInt(b, "pageSize");
        if (size == null || size <= 0) return all;
        int from = (Math.max(num == null ? 1 : num, 1) - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T t : items) list.add(t);
        Collections.reverse(list);
        return list;
    }

    User user(int id) {
        User u = users.get(id);
        if (u == null) throw new ApiException(NO_OTHER, "用户不存在");
        return u;
    }

    Video video(int id) {
        Video v = videos.get(id);
        if (v == null) throw new ApiException(NO_OTHER, "视频已删除");
        return v;
    }

    // ---------------------------------------------------------------- relations and views

    List<Integer> fansOf(int userId) {
        List<Integer> fans = new ArrayList<>();
        for (User u : users.values()) if (u.following.contains(userId)) fans.add(u.id);
        return fans;
    }

    /** 0 none, 1 viewer follows target, 2 target follows viewer, 3 both. */
    static int relation(User viewer, User target) {
        if (viewer == null || viewer.id == target.id) return 0;
        int r = 0;
        if (viewer.following.contains(target.id)) r += 1;
        if (target.following.contains(viewer.id)) r += 2;
        return r;
    }

    private int uploadCount(int userId) {
        int n = 0;
        for (Video v : videos.values()) if (v.createBy == userId) n++;
        return n;
    }

    private int praisedSum(int userId) {
        int n = 0;
        for (Video v : videos.values()) if (v.createBy == userId) n += v.likers.size();
        return n;
    }

    Map<String, Object> userView(User u, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        boolean self = viewer != null && viewer.id == u.id;
        int rel = relation(viewer, u);
        m.put("id", u.id);
        m.put("nickName", u.nickName);
        m.put("icoUrl", u.icoUrl);
        m.put("sign", u.sign);
        m.put("sex", u.sex);
        m.put("age", u.age);
        m.put("country", u.country);
        m.put("star", u.star);
        m.put("willNumber", u.willNumber);
        m.put("attentionCount", u.following.size());
        m.put("beAttentionedCount", fansOf(u.id).size());
        m.put("flowerCount", 0);
        m.put("uploadCount", uploadCount(u.id));
        m.put("praisedCountSum", String.valueOf(praisedSum(u.id)));
        m.put("isAttention", (rel & 1) != 0 ? "1" : "0");
        m.put("isBothAttention", String.valueOf(rel));
        m.put("isVIP", 0);
        m.put("isAdmin", 0);
        m.put("isCompanyer", 0);
        m.put("status", "1");
        m.put("registerTime", u.registerTime);
        if (self) {
            m.put("phone", u.phone);
            m.put("areaCode", u.areaCode);
            m.put("lastLogin", u.lastLogin);
            m.put("coin", u.coin);
            m.put("coinShare", u.coinShare);
        }
        return m;
    }

    Map<String, Object> attentionView(User u, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        int rel = relation(viewer, u);
        m.put("id", u.id);
        m.put("nickName", u.nickName);
        m.put("icoUrl", u.icoUrl);
        m.put("sign", u.sign);
        m.put("attentionStatus", rel);
        m.put("isAttention", rel & 1);
        m.put("beAttentionedCount", fansOf(u.id).size());
        m.put("uploadCount", uploadCount(u.id));
        return m;
    }

    int hotScore(Video v) {
        return v.likers.size() * 3 + commentCount(v.id) * 2 + v.lookCount + v.buyers.size() * 5;
    }

    private int commentCount(int videoId) {
        int n = 0;
        for (Comment c : comments.values()) if (c.videoId == videoId) n++;
        return n;
    }

    Map<String, Object> videoView(Video v, User viewer) {
        User creator = users.get(v.createBy);
        boolean own = viewer != null && viewer.id == v.createBy;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.id);
        m.put("text", v.text);
        m.put("coverUrl", v.coverUrl);
        m.put("url", v.url);
        m.put("createBy", v.createBy);
        m.put("createtime", v.createtime);
        m.put("lockType", v.lockType);
        m.put("isLookExp", v.isLookExp);
        m.put("price", v.price);
        m.put("lookCount", v.lookCount);
        m.put("hotScore", hotScore(v));
        m.put("verified", 1);
        m.put("nickName", creator == null ? null : creator.nickName);
        m.put("iconUrl", creator == null ? null : creator.icoUrl);
        m.put("willNumber", creator == null ? null : creator.willNumber);
        m.put("isCompanyer", 0);
        m.put("isUnlock", own || (viewer != null && v.buyers.contains(viewer.id)) ? 1 : 0);
        m.put("isParise", viewer != null && v.likers.contains(viewer.id) ? 1 : 0);
        m.put("isAttention", viewer != null && creator != null && viewer.following.contains(creator.id) ? 1 : 0);
        m.put("defriendStatus", 0);
        m.put("commentCount", commentCount(v.id));
        m.put("pariseCount", v.likers.size());
        m.put("musicId", v.musicId);
        m.put("musicStartAt", v.musicStartAt);
        m.put("originalVideoId", v.originalVideoId);
        m.put("originalVideoNickName", v.originalVideoNickName);
        for (Music mu : musics) if (mu.id == (v.musicId == null ? -1 : v.musicId)) m.put("musicUrl", mu.url);
        m.put("isMaterial", v.isMaterial);
        if (own) m.put("income", v.income);
        return m;
    }

    private List<Object> videoViews(List<Video> list, User viewer) {
        List<Object> out = new ArrayList<>();
        for (Video v : list) out.add(videoView(v, viewer));
        return out;
    }

    private int replyCount(int commentId) {
        int n = 0;
        for (Reply r : replies.values()) if (r.commentId == commentId) n++;
        return n;
    }

    Map<String, Object> commentView(Comment c, User viewer) {
        User u = users.get(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("videoId", c.videoId);
        m.put("userId", c.userId);
        m.put("nickName", u == null ? null : u.nickName);
        m.put("icoUrl", u == null ? null : u.icoUrl);
        m.put("comment", c.comment);
        m.put("createtime", c.createtime);
        m.put("praiseCount", c.praisers.size());
        m.put("commentCount", replyCount(c.id));
        m.put("isPraise", viewer != null && c.praisers.contains(viewer.id) ? "1" : "0");
        return m;
    }

    Map<String, Object> replyView(Reply r) {
        User u = users.get(r.userId);
        User to = users.get(r.receiveId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("commentId", r.commentId);
        m.put("type", r.type);
        m.put("userId", r.userId);
        m.put("userNickName", u == null ? null : u.nickName);
        m.put("receiveId", r.receiveId);
        m.put("receiveNickName", to == null ? null : to.nickName);
        m.put("comment", r.comment);
        m.put("createtime", r.createtime);
        return m;
    }

    private Map<String, Object> noticeView(Notice n, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        Video v = n.videoId == null ? null : videos.get(n.videoId);
        User from = users.get(n.fromUserId);
        // a deleted video shows as a notice without video
        m.put("videoId", v == null ? null : v.id);
        m.put("videoCoverUrl", v == null ? null : v.coverUrl);
        if (v != null) m.put("createby", v.createBy);
        m.put("createtime", n.createtime);
        if (n.kind == KIND_SYSTEM) {
            m.put("sysType", n.sysType);
            m.put("readed", n.read ? 1 : 0);
            m.put("price", n.price);
            m.put("val", n.val);
            if (from != null) {
                m.put("userNickName", from.nickName);
                m.put("userIcoUrl", from.icoUrl);
            }
            return m;
        }
        if (n.kind == KIND_PRAISE) {
            m.put("userId", n.fromUserId);
            m.put("userNickName", from == null ? null : from.nickName);
            m.put("userIcoUrl", from == null ? null : from.icoUrl);
            return m;
        }
        Comment c = comments.get(n.commentId);
        User author = users.get(c.userId);
        m.put("commentId", c.id);
        m.put("userId", c.userId);
        m.put("userNickName", author == null ? null : author.nickName);
        m.put("userIcoUrl", author == null ? null : author.icoUrl);
        m.put("comment", c.comment);
        m.put("createtime", c.createtime);
        m.put("praiseCount", c.praisers.size());
        m.put("commentCount", replyCount(c.id));
        m.put("isPraise", viewer != null && c.praisers.contains(viewer.id) ? 1 : 0);
        if (n.replyId != null) {
            Reply r = replies.get(n.replyId);
            User to = users.get(r.receiveId);
            m.put("secondId", r.id);
            m.put("secondType", r.type);
            m.put("secondCommentId", r.commentId);
            m.put("senondUserId", r.userId);
            m.put("secondUserNickName", from == null ? null : from.nickName);
            m.put("secondUserIcoUrl", from == null ? null : from.icoUrl);
            m.put("secondComment", r.comment);
            m.put("secondCreatetime", r.createtime);
            m.put("secondReceiveId", r.receiveId);
            m.put("secondReceiveNickName", to == null ? null : to.nickName);
        }
        return m;
    }

    /** Notices of one kind for the owner, newest first; comment notices whose comment is gone are dropped. */
    private List<Notice> noticesOf(int ownerId, int kind) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) {
            if (n.ownerId != ownerId || n.kind != kind) continue;
            if (n.kind == KIND_COMMENT && (!comments.containsKey(n.commentId)
                    || (n.replyId != null && !replies.containsKey(n.replyId)))) continue;
            list.add(n);
        }
        Collections.reverse(list);
        return list;
    }

    Notice notice(int kind, int ownerId, int fromUserId, Integer videoId) {
        Notice n = new Notice();
        n.id = nextId();
        n.kind = kind;
        n.ownerId = ownerId;
        n.fromUserId = fromUserId;
        n.videoId = videoId;
        n.createtime = now();
        notices.add(n);
        return n;
    }

    private Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- endpoints

    private void open(String path, Endpoint e) {
        routes.put(path, new Route(e, false));
    }

    private void auth(String path, Endpoint e) {
        routes.put(path, new Route(e, true));
    }

    private void registerRoutes() {
        // ---- login
        open("/addVerifyCode", r -> {
            String phone = reqStr(r.body, "phone").trim();
            if (!phone.matches("\\d{5,15}")) throw new ApiException(NO_OTHER, "手机号格式不正确");
            String code = randomDigits(6);
            smsCodes.put(phone, code);
            // SMS gateway stand-in: the code is only logged (tests read it with StubServer.lastCode)
            System.out.println("[sms] " + optStr(r.body, "areaCode") + " " + phone + " 验证码 " + code);
            return null;
        });
        open("/login", r -> {
            String phone = reqStr(r.body, "phone").trim();
            checkCode(phone, optStr(r.body, "idCode"));
            User u = null;
            for (User x : users.values()) if (phone.equals(x.phone)) u = x;
            if (u == null) {
                u = new User();
                u.id = nextId();
                u.phone = phone;
                u.areaCode = optStr(r.body, "areaCode");
                u.country = optStr(r.body, "country");
                u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                u.willNumber = 100000 + u.id;
                u.imPwd = randomHex(8);
                u.registerTime = now();
                users.put(u.id, u);
            }
            u.lastLogin = now();
            String token = randomHex(16);
            tokens.put(token, u.id);
            Map<String, Object> t = map("ai", u.id,
                    "imPwd", Base64.getEncoder().encodeToString(u.imPwd.getBytes(StubServer.UTF8)),
                    "sing", token);
            // the app parses data as a JSON string
            return StubServer.GSON.toJson(t);
        });
        auth("/logout", r -> {
            tokens.remove(r.token);
            return null;
        });

        // ---- users
        open("/userDetail", r -> {
            Integer id = optInt(r.body, "id");
            if (id == null) {
                if (r.user == null) throw new ApiException(NEED_LOGIN, "请先登录");
                id = r.user.id;
            }
            return userView(user(id), r.user);
        });
        auth("/userUpdate", r -> {
            User u = r.user;
            String nickName = optStr(r.body, "nickName");
            if (nickName != null) {
                if (nickName.trim().isEmpty()) throw new ApiException(NO_OTHER, "昵称不能为空");
                u.nickName = nickName.trim();
            }
            if (optStr(r.body, "sex") != null) u.sex = optStr(r.body, "sex");
            if (optInt(r.body, "age") != null) u.age = optInt(r.body, "age");
            if (optStr(r.body, "country") != null) u.country = optStr(r.body, "country");
            if (optStr(r.body, "star") != null) u.star = optStr(r.body, "star");
            return null;
        });
        auth("/userUpdateSign", r -> {
            String sign = optStr(r.body, "sign");
            r.user.sign = sign == null ? "" : sign;
            return null;
        });
        auth("/userUpdatePhone", r -> {
            String phone = reqStr(r.body, "phone").trim();
            checkCode(phone, optStr(r.body, "idCode"));
            for (User x : users.values()) {
                if (phone.equals(x.phone) && x.id != r.user.id) throw new ApiException(NO_OTHER, "该手机号已被绑定");
            }
            r.user.phone = phone;
            if (optStr(r.body, "areaCode") != null) r.user.areaCode = optStr(r.body, "areaCode");
            return null;
        });
        auth("/userUpdateIco", r -> {
            r.user.icoUrl = mServer.saveUpload(r.file("imageData"));
            return map("icoUrl", r.user.icoUrl, "userId", String.valueOf(r.user.id));
        });
        auth("/userSearch", r -> {
            String will = optStr(r.body, "willNumber");
            String nick = optStr(r.body, "nickName");
            List<Object> out = new ArrayList<>();
            for (User u : users.values()) {
                boolean hit = will != null ? !will.trim().isEmpty() && String.valueOf(u.willNumber).contains(will.trim())
                        : nick != null && !nick.trim().isEmpty() && u.nickName != null
                        && u.nickName.toLowerCase(Locale.ROOT).contains(nick.trim().toLowerCase(Locale.ROOT));
                if (hit) out.add(userView(u, r.user));
            }
            return page(out, r.body);
        });
        auth("/userAddressList", r -> {
            Set<String> phones = new LinkedHashSet<>();
            JsonElement list = r.body.get("addressList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : (JsonArray) list) {
                    if (e.isJsonObject() && optStr(e.getAsJsonObject(), "phone") != null) {
                        phones.add(optStr(e.getAsJsonObject(), "phone").replaceAll("\\D", ""));
                    }
                }
            }
            List<Object> out = new ArrayList<>();
            for (User u : users.values()) {
                if (u.id == r.user.id || u.phone == null) continue;
                String full = (u.areaCode == null ? "" : u.areaCode.replaceAll("\\D", "")) + u.phone;
                if (phones.contains(u.phone) || phones.contains(full)) {
                    Map<String, Object> m = attentionView(u, r.user);
                    // the number as the app sent it, which the app pairs with its contact
                    m.put("phone", phones.contains(u.phone) ? u.phone : full);
                    out.add(m);
                }
            }
            return out;
        });
        auth("/userAttentionAdd", r -> {
            int id = reqInt(r.body, "attentionedId");
            user(id);
            if (id == r.user.id) throw new ApiException(NO_OTHER, "不能关注自己");
            r.user.following.remove(id);
            r.user.following.add(id);
            return null;
        });
        auth("/userAttentionCancel", r -> {
            r.user.following.remove(reqInt(r.body, "attentionedId"));
            return null;
        });
        // "my attention" screen: the users that userId follows, newest first
        open("/userBeAttentionedList", r -> {
            User owner = user(reqInt(r.body, "userId"));
            List<Object> out = new ArrayList<>();
            for (Integer id : newestFirst(owner.following)) {
                if (users.containsKey(id)) out.add(attentionView(users.get(id), r.user));
            }
            return page(out, r.body);
        });
        // "my fans" screen: the users that follow userId, newest first
        open("/userAttentionerList", r -> {
            User owner = user(reqInt(r.body, "userId"));
            List<Object> out = new ArrayList<>();
            for (Integer id : newestFirst(fansOf(owner.id))) out.add(attentionView(users.get(id), r.user));
            return page(out, r.body);
        });

        // ---- videos
        open("/rwxv/videoList", r -> {
            Integer id = optInt(r.body, "id");
            if (id != null) {
                // by id: a list of one (empty when deleted)
                List<Object> one = new ArrayList<>();
                if (videos.containsKey(id)) one.add(videoView(videos.get(id), r.user));
                return one;
            }
            String key = optStr(r.body, "keyWord");
            List<Video> list = new ArrayList<>();
            for (Video v : newestFirst(videos.values())) {
                if (r.user != null && r.user.hiddenVideos.contains(v.id)) continue;
                if (key != null && !key.isEmpty() && (v.text == null || !v.text.contains(key))) continue;
                list.add(v);
            }
            return videoViews(page(list, r.body), r.user);
        });
        open("/rwxv/videoList/hotspot", r -> {
            List<Video> list = new ArrayList<>();
            for (Video v : newestFirst(videos.values())) {
                if (r.user == null || !r.user.hiddenVideos.contains(v.id)) list.add(v);
            }
            Collections.sort(list, new Comparator<Video>() {
                @Override
                public int compare(Video a, Video b) {
                    return hotScore(b) - hotScore(a);
                }
            });
            return videoViews(page(list, r.body), r.user);
        });
        open("/rwxv/videoList/uploaded", r -> {
            int userId = reqInt(r.body, "userId");
            Integer lockType = optInt(r.body, "lockType");
            List<Video> list = new ArrayList<>();
            for (Video v : newestFirst(videos.values())) {
                if (v.createBy == userId && (lockType == null || v.lockType == lockType)) list.add(v);
            }
            return videoViews(page(list, r.body), r.user);
        });
        open("/rwxv/videoList/parise", r -> {
            User owner = user(reqInt(r.body, "userId"));
            List<Video> list = new ArrayList<>();
            for (Integer id : newestFirst(owner.likedVideos)) if (videos.containsKey(id)) list.add(videos.get(id));
            return videoViews(page(list, r.body), r.user);
        });
        open("/originalVideoList", r -> {
            Integer type = optInt(r.body, "type");
            Integer musicId = optInt(r.body, "musicId");
            Integer originalId = optInt(r.body, "originalVideoId");
            List<Video> list = new ArrayList<>();
            if (type != null && type == 0) {
                for (Video v : newestFirst(videos.values())) if (musicId != null && musicId.equals(v.musicId)) list.add(v);
            } else if (originalId != null) {
                // the original first, then the videos made with its sound
                if (videos.containsKey(originalId)) list.add(videos.get(originalId));
                for (Video v : newestFirst(videos.values())) if (originalId.equals(v.originalVideoId)) list.add(v);
            }
            return new Paged(videoViews(page(list, r.body), r.user), list.size());
        });
        auth("/videoAdd", r -> {
            Video v = new Video();
            v.objKey = reqStr(r.body, "url");
            v.bucketName = reqStr(r.body, "bucketName");
            v.url = mServer.objectUrl(v.bucketName, v.objKey);
            String xml = optStr(r.body, "xmlDescription");
            v.text = xml != null ? xml : optStr(r.body, "description");
            v.coverUrl = optStr(r.body, "coverPicUrl");
            v.coverUrl2 = optStr(r.body, "coverPicUrl2");
            JsonElement to = r.body.get("toUserIds");
            if (to != null && to.isJsonArray()) for (JsonElement e : (JsonArray) to) v.toUserIds.add(e.getAsInt());
            v.musicId = optInt(r.body, "musicId");
            v.musicStartAt = optInt(r.body, "musicStartAt");
            v.lng = optStr(r.body, "lng");
            v.lat = optStr(r.body, "lat");
            v.addr = optStr(r.body, "addr");
            Integer original = optInt(r.body, "originalVideoId");
            v.originalVideoId = original == null || original == 0 ? null : original;
            v.originalVideoNickName = optStr(r.body, "originalVideoNickName");
            v.isLookExp = 1;
            return addVideo(v, r.user);
        });
        auth("/rwxv/videoList/add", r -> {
            Video v = new Video();
            v.url = reqStr(r.body, "url");
            v.text = optStr(r.body, "text");
            v.coverUrl = optStr(r.body, "coverUrl");
            Integer lockType = optInt(r.body, "lockType");
            Integer isLookExp = optInt(r.body, "isLookExp");
            Double price = optDouble(r.body, "price");
            v.lockType = lockType == null ? 0 : lockType;
            v.isLookExp = isLookExp == null ? 1 : isLookExp;
            v.price = price == null ? 0 : price;
            // material (its saving needs both terms accepted) is marked by whoever adds it; the app never does
            Integer isMaterial = optInt(r.body, "isMaterial");
            v.isMaterial = isMaterial == null ? 0 : isMaterial;
            if (v.lockType == 1 && v.price <= 0) throw new ApiException(NO_OTHER, "请设置视频价格");
            return addVideo(v, r.user);
        });
        auth("/rwxv/videoList/delete", r -> {
            Video v = video(reqInt(r.body, "id"));
            if (v.createBy != r.user.id) {
                // someone else's video: "not interested", hidden from this user's lists
                r.user.hiddenVideos.add(v.id);
                return null;
            }
            videos.remove(v.id);
            for (Iterator<Comment> it = comments.values().iterator(); it.hasNext(); ) {
                Comment c = it.next();
                if (c.videoId == v.id) {
                    it.remove();
                    for (Iterator<Reply> ir = replies.values().iterator(); ir.hasNext(); ) {
                        if (ir.next().commentId == c.id) ir.remove();
                    }
                }
            }
            for (User u : users.values()) u.likedVideos.remove(v.id);
            return null;
        });
        auth("/rwxv/videoList/parise/add", r -> {
            Video v = video(reqInt(r.body, "id"));
            if (v.likers.add(r.user.id)) {
                r.user.likedVideos.add(v.id);
                User owner = users.get(v.createBy);
                if (owner != null && owner.id != r.user.id && "1".equals(owner.isPraise)) {
                    notice(KIND_PRAISE, owner.id, r.user.id, v.id);
                }
            }
            return null;
        });
        auth("/rwxv/videoList/parise/cancel", r -> {
            Video v = video(reqInt(r.body, "id"));
            v.likers.remove(r.user.id);
            r.user.likedVideos.remove(v.id);
            return null;
        });
        open("/rwxv/videoList/look/add", r -> {
            video(reqInt(r.body, "id")).lookCount++;
            return null;
        });
        auth("/rwxv/video/upload/img", r -> {
            String url = mServer.saveUpload(r.file("file"));
            return map("url", url, "coverUrl", url);
        });
        auth("/rwxv/video/upload/video", r -> map("url", mServer.saveUpload(r.file("file"))));
        auth("/pic/upload", r -> map("url", mServer.saveUpload(r.file("file"))));
        auth("/videoReportAdd", r -> {
            video(reqInt(r.body, "busiId"));
            return addReport("video", r);
        });
        auth("/videoShareAdd", r -> {
            Video v = video(reqInt(r.body, "videoId"));
            User to = user(reqInt(r.body, "toUserId"));
            shares.add(new int[]{r.user.id, v.id, to.id});
            return null;
        });

        // ---- comments
        open("/videoCommentList", r -> {
            int videoId = reqInt(r.body, "videoId");
            List<Object> out = new ArrayList<>();
            for (Comment c : newestFirst(comments.values())) if (c.videoId == videoId) out.add(commentView(c, r.user));
            return page(out, r.body);
        });
        auth("/videoCommentAdd", r -> {
            Video v = video(reqInt(r.body, "videoId"));
            Comment c = new Comment();
            c.id = nextId();
            c.videoId = v.id;
            c.userId = r.user.id;
            c.comment = reqStr(r.body, "comment");
            c.createtime = now();
            comments.put(c.id, c);
            User owner = users.get(v.createBy);
            if (owner != null && owner.id != r.user.id && "1".equals(owner.isComment)) {
                notice(KIND_COMMENT, owner.id, r.user.id, v.id).commentId = c.id;
            }
            return commentView(c, r.user);
        });
        auth("/videoCommentDelete", r -> {
            Comment c = comment(reqInt(r.body, "id"));
            Video v = videos.get(c.videoId);
            if (c.userId != r.user.id && (v == null || v.createBy != r.user.id)) {
                throw new ApiException(NO_OTHER, "无权删除该评论");
            }
            comments.remove(c.id);
            for (Iterator<Reply> it = replies.values().iterator(); it.hasNext(); ) {
                if (it.next().commentId == c.id) it.remove();
            }
            return null;
        });
        auth("/videoCommentPraiseAdd", r -> {
            comment(reqInt(r.body, "commentId")).praisers.add(r.user.id);
            return null;
        });
        auth("/videoCommentPraiseCancel", r -> {
            comment(reqInt(r.body, "commentId")).praisers.remove(r.user.id);
            return null;
        });
        auth("/videoCommentSecondAdd", r -> {
            Comment c = comment(reqInt(r.body, "commentId"));
            Reply rp = new Reply();
            rp.id = nextId();
            rp.commentId = c.id;
            rp.userId = r.user.id;
            Integer type = optInt(r.body, "type");
            rp.type = type == null ? 0 : type;
            Integer receiveId = optInt(r.body, "receiveId");
            rp.receiveId = receiveId == null ? c.userId : user(receiveId).id;
            rp.comment = reqStr(r.body, "comment");
            rp.createtime = now();
            replies.put(rp.id, rp);
            User to = users.get(rp.receiveId);
            if (to != null && to.id != r.user.id && "1".equals(to.isComment)) {
                Notice n = notice(KIND_COMMENT, to.id, r.user.id, c.videoId);
                n.commentId = c.id;
                n.replyId = rp.id;
            }
            return replyView(rp);
        });
        open("/videoCommentSecondQuery", r -> {
            int commentId = reqInt(r.body, "commentId");
            List<Object> out = new ArrayList<>();
            for (Reply rp : replies.values()) if (rp.commentId == commentId) out.add(replyView(rp));
            return page(out, r.body);
        });
        auth("/videoCommentSecondDelete", r -> {
            Reply rp = replies.get(reqInt(r.body, "id"));
            if (rp == null) throw new ApiException(NO_OTHER, "评论已删除");
            Comment c = comments.get(rp.commentId);
            Video v = c == null ? null : videos.get(c.videoId);
            if (rp.userId != r.user.id && (v == null || v.createBy != r.user.id)) {
                throw new ApiException(NO_OTHER, "无权删除该评论");
            }
            replies.remove(rp.id);
            return null;
        });
        auth("/videoCommentReportAdd", r -> {
            comment(reqInt(r.body, "busiId"));
            return addReport("comment", r);
        });

        // ---- messages
        auth("/msg/videoPraise/list", r -> noticeList(r, KIND_PRAISE));
        auth("/msg/videoMessage/list", r -> noticeList(r, KIND_COMMENT));
        auth("/msg/system/list", r -> noticeList(r, KIND_SYSTEM));
        auth("/msg/count", r -> map(
                "videoPraiseCount", unread(r.user.id, KIND_PRAISE),
                "videoMessageCount", unread(r.user.id, KIND_COMMENT),
                "systemMsgCount", unread(r.user.id, KIND_SYSTEM)));
        // type 0 system, 1 likes, 2 comments: clears their unread count
        auth("/msg/clean", r -> {
            Integer type = optInt(r.body, "type");
            int kind = type == null ? KIND_SYSTEM : type;
            for (Notice n : notices) if (n.ownerId == r.user.id && n.kind == kind) n.counted = true;
            return null;
        });
        auth("/msg/manage", r -> map("userId", r.user.id, "isComment", r.user.isComment,
                "isPraise", r.user.isPraise, "isPrivate", r.user.isPrivate));
        auth("/msg/manage/modify", r -> {
            r.user.isComment = flag(r.body, "isComment", r.user.isComment);
            r.user.isPraise = flag(r.body, "isPraise", r.user.isPraise);
            r.user.isPrivate = flag(r.body, "isPrivate", r.user.isPrivate);
            return null;
        });

        // ---- music
        open("/musicList", r -> {
            String key = optStr(r.body, "keyWord");
            List<Object> out = new ArrayList<>();
            for (Music m : musics) if (matches(m, key)) out.add(musicView(m, r.user));
            return page(out, r.body);
        });
        auth("/musicFavoriteList", r -> {
            String key = optStr(r.body, "keyWord");
            List<Object> out = new ArrayList<>();
            for (Integer id : newestFirst(r.user.favoriteMusic)) {
                Music m = music(id);
                if (matches(m, key)) out.add(musicView(m, r.user));
            }
            return page(out, r.body);
        });
        auth("/musicAddFavorite", r -> {
            int id = music(reqInt(r.body, "musicId")).id;
            r.user.favoriteMusic.remove(id);
            r.user.favoriteMusic.add(id);
            return null;
        });
        auth("/musicCancelFavorite", r -> {
            r.user.favoriteMusic.remove(reqInt(r.body, "musicId"));
            return null;
        });

        // ---- wallet
        open("/rwxv/base/coinList", r -> {
            List<Object> out = new ArrayList<>();
            for (Coin c : coins) out.add(map("id", c.id, "price", c.price, "val", c.val));
            return out;
        });
        auth("/rwxv/order/submit/coin", r -> {
            int coinId = reqInt(r.body, "coinId");
            Coin coin = null;
            for (Coin c : coins) if (c.id == coinId) coin = c;
            if (coin == null) throw new ApiException(NO_OTHER, "充值套餐不存在");
            Order o = new Order();
            o.id = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + randomDigits(6);
            o.userId = r.user.id;
            o.coinId = coin.id;
            o.price = coin.price;
            o.val = coin.val;
            o.createtime = now();
            orders.put(o.id, o);
            lastOrderId = o.id;
            return map("orderId", o.id);
        });
        auth("/rwxv/pay/wxapp/preorder/app", r -> {
            Order o = order(r);
            o.channel = "wechat";
            Map<String, String> p = new java.util.TreeMap<>();
            p.put("appid", WECHAT_APP_ID);
            p.put("partnerid", WECHAT_PARTNER_ID);
            p.put("prepayid", "wx" + o.id);
            p.put("package", "Sign=WXPay");
            p.put("noncestr", randomHex(16));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            s.append("key=").append(mServer.payKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.putAll(p);
            m.put("sign", StubServer.md5Hex(s.toString()).toUpperCase(Locale.ROOT));
            return m;
        });
        auth("/rwxv/pay/ali/preorder/app", r -> {
            Order o = order(r);
            o.channel = "alipay";
            Map<String, String> p = new java.util.TreeMap<>();
            p.put("app_id", ALIPAY_APP_ID);
            p.put("method", "alipay.trade.app.pay");
            p.put("charset", "utf-8");
            p.put("sign_type", "RSA2");
            p.put("timestamp", now());
            p.put("version", "1.0");
            p.put("biz_content", StubServer.GSON.toJson(map("out_trade_no", o.id,
                    "total_amount", String.format(Locale.ROOT, "%.2f", o.price),
                    "subject", "金币充值", "product_code", "QUICK_MSECURITY_PAY")));
            StringBuilder content = new StringBuilder();
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (content.length() > 0) {
                    content.append('&');
                    query.append('&');
                }
                content.append(e.getKey()).append('=').append(e.getValue());
                query.append(e.getKey()).append('=').append(StubServer.urlEncode(e.getValue()));
            }
            query.append("&sign=").append(StubServer.urlEncode(mServer.rsaSign(content.toString())));
            return map("orderString", query.toString());
        });
        auth("/rwxv/order/detail", r -> {
            String id = reqStr(r.body, "id");
            Order o = orders.get(id);
            if (o == null || o.userId != r.user.id) throw new ApiException(NO_OTHER, "订单不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", o.id);
            m.put("orderType", "coin");
            m.put("orderStatus", o.status);
            m.put("coinId", o.coinId);
            m.put("price", o.price);
            m.put("userId", o.userId);
            m.put("userName", r.user.nickName);
            m.put("userIcon", r.user.icoUrl);
            m.put("channel", o.channel);
            m.put("createtime", o.createtime);
            // balances after the order
            m.put("coin", r.user.coin);
            m.put("coinShare", r.user.coinShare);
            return m;
        });
        auth("/rwxv/orderCoin/submit/video", r -> {
            Video v = video(reqInt(r.body, "videoId"));
            User buyer = r.user;
            if (v.lockType != 1 || v.createBy == buyer.id || v.buyers.contains(buyer.id)) return null;
            if (buyer.coin >= v.price) {
                buyer.coin -= v.price;
            } else if (buyer.coinShare >= v.price) {
                buyer.coinShare -= v.price;
            } else {
                throw new ApiException(NO_OTHER, "金币不足，请先充值");
            }
            v.buyers.add(buyer.id);
            double earned = v.price / COIN_RATE;
            v.income += earned;
            User creator = users.get(v.createBy);
            if (creator != null) {
                creator.incomeNow += earned;
                creator.incomeTotal += earned;
            }
            Notice n = notice(KIND_SYSTEM, buyer.id, v.createBy, v.id);
            n.sysType = "2";
            n.price = v.price;
            return null;
        });
        auth("/rwxv/user/income", r -> map("incomeNow", r.user.incomeNow, "incomeTotal", r.user.incomeTotal));
        auth("/rwxv/incomePay/add", r -> {
            Double price = optDouble(r.body, "price");
            String aliNum = reqStr(r.body, "aliNum");
            if (price == null || price <= 0) throw new ApiException(NO_OTHER, "请输入提现金额");
            if (price > r.user.incomeNow) throw new ApiException(NO_OTHER, "可提现余额不足");
            r.user.incomeNow -= price;
            Withdraw w = new Withdraw();
            w.userId = r.user.id;
            w.price = price;
            w.aliNum = aliNum;
            w.createtime = now();
            withdraws.add(w);
            return null;
        });
        auth("/rwxv/incomePay/list", r -> {
            Integer isPay = optInt(r.body, "isPay");
            List<Object> out = new ArrayList<>();
            for (Withdraw w : newestFirst(withdraws)) {
                if (w.userId != r.user.id || (isPay != null && w.isPay != isPay)) continue;
                out.add(map("createtime", w.createtime, "aliNum", w.aliNum, "isPay", w.isPay, "price", w.price));
            }
            return page(out, r.body);
        });
        open("/rwx/wechatServer/get", r -> map("wechatNum", SERVICE_WECHAT));

        // ---- KS3 upload
        auth("/videoUploadConfig", r -> map(
                "bucketName", StubServer.BUCKET,
                "objKey", "video/" + r.user.id + "/" + System.currentTimeMillis() + "_" + randomHex(4) + ".mp4"));
        auth("/videoUploadAuth", r -> {
            String date = optStr(r.body, "date");
            String toSign = StubServer.ks3StringToSign(optStr(r.body, "httpMethod"), optStr(r.body, "contentMd5"),
                    optStr(r.body, "contentType"), date, optStr(r.body, "headers"), optStr(r.body, "resource"));
            Map<String, Object> data = map("authorization6", mServer.ks3Authorization(toSign), "date", date);
            return new Raw(map("code", 200, "msg", "成功", "data", data));
        });
    }

    private void checkCode(String phone, String code) {
        String expected = smsCodes.get(phone);
        if (expected == null || code == null || !expected.equals(code.trim())) {
            throw new ApiException(CODE_ERR, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private Object addVideo(Video v, User creator) {
        v.id = nextId();
        v.createBy = creator.id;
        v.createtime = now();
        videos.put(v.id, v);
        return map("id", v.id);
    }

    private Object addReport(String kind, Request r) {
        Report rep = new Report();
        rep.kind = kind;
        rep.userId = r.user.id;
        rep.busiId = reqInt(r.body, "busiId");
        Integer reason = optInt(r.body, "reason");
        rep.reason = reason == null ? 0 : reason;
        rep.content = optStr(r.body, "content");
        rep.createtime = now();
        reports.add(rep);
        return null;
    }

    private Comment comment(int id) {
        Comment c = comments.get(id);
        if (c == null) throw new ApiException(NO_OTHER, "评论已删除");
        return c;
    }

    private Music music(int id) {
        for (Music m : musics) if (m.id == id) return m;
        throw new ApiException(NO_OTHER, "音乐不存在");
    }

    private static boolean matches(Music m, String key) {
        return key == null || key.isEmpty() || m.title.contains(key) || m.author.contains(key);
    }

    private Map<String, Object> musicView(Music m, User viewer) {
        return map("id", m.id, "title", m.title, "author", m.author, "duration", m.duration, "url", m.url,
                "isFavorite", viewer != null && viewer.favoriteMusic.contains(m.id) ? "1" : "0");
    }

    private Order order(Request r) {
        Order o = orders.get(reqStr(r.body, "orderId"));
        if (o == null || o.userId != r.user.id) throw new ApiException(NO_OTHER, "订单不存在");
        if (o.status == 1) throw new ApiException(NO_OTHER, "订单已支付");
        return o;
    }

    private static String flag(JsonObject b, String k, String old) {
        String v = optStr(b, k);
        return v == null ? old : ("0".equals(v) ? "0" : "1");
    }

    private int unread(int userId, int kind) {
        int n = 0;
        for (Notice x : noticesOf(userId, kind)) if (!x.counted) n++;
        return n;
    }

    /** A page of notices as they stand; those shown are read afterwards. */
    private Object noticeList(Request r, int kind) {
        List<Notice> list = page(noticesOf(r.user.id, kind), r.body);
        List<Object> out = new ArrayList<>();
        for (Notice n : list) out.add(noticeView(n, r.user));
        for (Notice n : list) n.read = n.counted = true;
        return out;
    }
}
