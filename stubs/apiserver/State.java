/*
 * In-memory state of the stand-in for the app's HTTP API (see ApiServer): accounts, sessions,
 * verification codes, follows and blacklists with their change log, lives, gifts, coin orders,
 * withdrawals and uploaded files, plus the fixed catalogue read from catalog.json.
 * ApiServer runs every handler while holding this object's lock.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

final class State {

    static final int PAGE = 10;
    private static final Gson GSON = new Gson();

    static final class User {
        int uid, gender = 2, status = 1, isauth, userauth, coinnum, beannum, sendcoinnum, push = 1;
        String nickname, password, phone = "", sign = "", birthday = "", avatartime = "", authreason = "";
        String addtime, rctoken, livesign;
        long moneyTime;
        JsonObject extrinfo;
    }

    static final class Live {
        String liveid, livedesc, livelocation, chatgroupid, pushliveurl, playurl, addtime;
        int uid, isliving = 1, diggcount, income;
        long start, end;
        final LinkedHashSet<Integer> viewers = new LinkedHashSet<>(), allViewers = new LinkedHashSet<>();
        final Map<Integer, Integer> chat = new HashMap<>();
        final List<String> shares = new ArrayList<>();
    }

    /** One entry of the relation change log that the sync calls read. */
    static final class Change {
        int owner, target;
        String listtype;
        long time;
    }

    static final class GiftEvent {
        int from, to, coins;
        String liveid, gift;
        long time;
    }

    static final class Order {
        String orderNo, chargeId, channel, addtime, status = "0";
        int uid, amount, coin;
        long created;
    }

    static final class Withdraw {
        String orderNo, addtime, alipayuser, phone, username, status = "0", reason = "";
        int uid, money;
    }

    final JsonObject catalog;
    final long catalogTime = System.currentTimeMillis();
    private final SecureRandom rnd = new SecureRandom();
    private long lastStamp;
    int nextUid = 10001, nextLive = 1, nextOrder = 1;

    final Map<Integer, User> users = new LinkedHashMap<>();
    /** "phone:", "qq:", "wb:" or "wx:" plus the identity, to the uid that signs in with it. */
    final Map<String, Integer> logins = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** purpose + ":" + phone to {code, expiry ms}. */
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<Integer, LinkedHashMap<Integer, Long>> following = new HashMap<>(), blacks = new HashMap<>();
    final List<Change> changes = new ArrayList<>();
    final Map<String, Live> lives = new LinkedHashMap<>();
    final List<GiftEvent> gifts = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Withdraw> withdraws = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final List<String[]> reports = new ArrayList<>(), actionLogs = new ArrayList<>();

    State() {
        try (InputStream in = ApiServer.class.getResourceAsStream("catalog.json")) {
            if (in == null) throw new IllegalStateException("catalog.json is not on the class path beside ApiServer");
            catalog = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers ----

    /** A JSON object from key/value pairs; values are converted with Gson (null stays null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Milliseconds, strictly increasing across calls, so change times never tie. */
    long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    int cat(String key) {
        return catalog.get(key).getAsInt();
    }

    /** The items after position startflag ("" or "0" = first page), size at most, each given its 1-based listflag. */
    static <T> JsonArray page(List<T> all, String startflag, int size, BiFunction<T, Integer, JsonObject> f) {
        int from;
        try {
            from = startflag.isEmpty() ? 0 : Math.max(0, Integer.parseInt(startflag));
        } catch (NumberFormatException e) {
            throw new ApiServer.Fail(1, "The paging flag \"" + startflag + "\" is not valid.");
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(f.apply(all.get(i), i + 1));
        return out;
    }

    // ---- accounts ----

    User user(int uid) {
        User u = users.get(uid);
        if (u == null) throw new ApiServer.Fail(1, "This user does not exist.");
        return u;
    }

    User user(String uid) {
        try {
            return user(Integer.parseInt(uid));
        } catch (NumberFormatException e) {
            throw new ApiServer.Fail(1, "This user does not exist.");
        }
    }

    User newUser(String nickname) {
        User u = new User();
        u.uid = nextUid++;
        u.nickname = nickname == null || nickname.isEmpty() || nicknameTaken(nickname, u.uid) ? "user" + u.uid : nickname;
        u.addtime = time(System.currentTimeMillis());
        u.rctoken = token(16);
        users.put(u.uid, u);
        return u;
    }

    boolean nicknameTaken(String nickname, int except) {
        for (User o : users.values()) if (o.uid != except && o.nickname.equals(nickname)) return true;
        return false;
    }

    /** Opens a session for u, sets its cookie on the answer and returns u as seen by itself. */
    JsonObject login(User u, ApiServer.Req r) {
        String t = token(20);
        sessions.put(t, u.uid);
        r.setCookie = "LIVESESSION=" + t + "; Path=/";
        return userJson(u, u.uid);
    }

    String sendCode(String purpose, String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        long until = System.currentTimeMillis() + cat("codevalidseconds") * 1000L;
        codes.put(purpose + ":" + phone, new String[]{code, String.valueOf(until)});
        lastCodes.put(phone, code);
        return code;
    }

    /** Fails unless code is the unexpired code last sent to phone for purpose; consume removes it. */
    void checkCode(String purpose, String phone, String code, boolean consume) {
        String[] c = codes.get(purpose + ":" + phone);
        if (code.isEmpty()) throw new ApiServer.Fail(1, "Please enter the verification code.");
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis())
            throw new ApiServer.Fail(1, "The verification code is wrong or has expired.");
        if (consume) codes.remove(purpose + ":" + phone);
    }

    // ---- levels and money ----

    int level(int spent) {
        JsonArray scores = catalog.getAsJsonArray("levelscores");
        int level = 0;
        for (int i = 0; i < scores.size(); i++) if (spent >= scores.get(i).getAsInt()) level = i;
        return level;
    }

    JsonObject levelInfo(User u) {
        JsonArray scores = catalog.getAsJsonArray("levelscores");
        int level = level(u.sendcoinnum), next = Math.min(level + 1, scores.size() - 1);
        int cur = scores.get(level).getAsInt(), need = scores.get(next).getAsInt();
        int rate = next == level ? 100 : (int) ((u.sendcoinnum - cur) * 100L / (need - cur));
        return obj("level", level, "nextlevel", next, "levelrate", rate, "differscores", Math.max(0, need - u.sendcoinnum));
    }

    int incomemoney(User u) {
        return u.beannum / cat("beansperyuan");
    }

    /** Income not yet withdrawn or asked for (refused withdrawals, status "2", give it back). */
    int maxmoney(User u) {
        int taken = 0;
        for (Withdraw w : withdraws) if (w.uid == u.uid && !"2".equals(w.status)) taken += w.money;
        return incomemoney(u) - taken;
    }

    // ---- relations ----

    static LinkedHashMap<Integer, Long> of(Map<Integer, LinkedHashMap<Integer, Long>> m, int uid) {
        return m.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    boolean follows(int a, int b) {
        return of(following, a).containsKey(b);
    }

    boolean blacked(int a, int b) {
        return of(blacks, a).containsKey(b);
    }

    /** 0 none, 1 target follows viewer, 2 viewer follows target, 3 both, 4 self. */
    int relation(Integer viewer, int target) {
        if (viewer == null) return 0;
        if (viewer == target) return 4;
        return (follows(viewer, target) ? 2 : 0) + (follows(target, viewer) ? 1 : 0);
    }

    private void log(int owner, int target, String listtype) {
        Change c = new Change();
        c.owner = owner;
        c.target = target;
        c.listtype = listtype;
        c.time = stamp();
        changes.add(c);
    }

    void setFollow(int a, int b, boolean on) {
        if (on == follows(a, b)) return;
        if (on) of(following, a).put(b, System.currentTimeMillis());
        else of(following, a).remove(b);
        log(a, b, on ? "follow" : "unfollow");
    }

    /** Blacklisting also ends the follows between the two users. */
    void setBlack(int a, int b, boolean on) {
        if (on == blacked(a, b)) return;
        if (on) {
            of(blacks, a).put(b, System.currentTimeMillis());
            setFollow(a, b, false);
            setFollow(b, a, false);
        } else {
            of(blacks, a).remove(b);
        }
        log(a, b, on ? "black" : "unblack");
    }

    /** The entries of m ordered by their value, largest (newest, for times) first, as {key, value}. */
    static List<long[]> largestFirst(Map<Integer, Long> m) {
        List<long[]> l = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : m.entrySet()) l.add(new long[]{e.getKey(), e.getValue()});
        l.sort(Comparator.comparingLong((long[] x) -> -x[1]));
        return l;
    }

    /** Who follows uid, newest first, as {uid, time}. */
    List<long[]> fans(int uid) {
        Map<Integer, Long> m = new HashMap<>();
        for (Map.Entry<Integer, LinkedHashMap<Integer, Long>> e : following.entrySet())
            if (e.getValue().containsKey(uid)) m.put(e.getKey(), e.getValue().get(uid));
        return largestFirst(m);
    }

    long lastChange(Integer owner, String kind) {
        long t = 0;
        for (Change c : changes) if (owner != null && c.owner == owner && c.listtype.endsWith(kind)) t = c.time;
        return t;
    }

    // ---- JSON shapes ----

    /** USER as seen by viewer; rctoken, bindphone, coinnum and incomemoney only for the user itself. */
    JsonObject userJson(User u, Integer viewer) {
        JsonObject o = obj("uid", u.uid, "nickname", u.nickname, "avatartime", u.avatartime, "addtime", u.addtime,
                "nicknamemd5", md5(u.nickname), "gender", u.gender, "isauth", u.isauth, "userauth", u.userauth,
                "authreason", u.authreason, "richlevel", level(u.sendcoinnum), "sign", u.sign, "birthday", u.birthday,
                "status", u.status, "relation", relation(viewer, u.uid), "fansnum", fans(u.uid).size(),
                "follownum", of(following, u.uid).size(), "sendcoinnum", u.sendcoinnum, "beannum", u.beannum);
        if (viewer != null && viewer == u.uid) {
            o.addProperty("rctoken", u.rctoken);
            o.addProperty("bindphone", u.phone);
            o.addProperty("coinnum", u.coinnum);
            o.addProperty("incomemoney", incomemoney(u));
        }
        return o;
    }

    Live live(String liveid) {
        Live l = lives.get(liveid);
        if (l == null) throw new ApiServer.Fail(1, "This live show does not exist.");
        return l;
    }

    JsonObject liveJson(Live l, Integer viewer) {
        return obj("liveid", l.liveid, "uid", l.uid, "livedesc", l.livedesc, "playurl", l.playurl,
                "pushliveurl", viewer != null && viewer == l.uid ? l.pushliveurl : "", "chatgroupid", l.chatgroupid,
                "isliving", l.isliving, "addtime", l.addtime, "livelocation", l.livelocation,
                "viewercount", l.viewers.size(), "diggcount", l.diggcount, "liveincomebeannum", l.income,
                "userinfo", userJson(users.get(l.uid), viewer));
    }

    void endLive(Live l) {
        l.isliving = 0;
        l.end = System.currentTimeMillis();
        l.viewers.clear();
    }

    /** Coins given, summed per sender (rich=true) or per receiver, since a time, for gifts matching filter; largest first. */
    List<long[]> totals(long since, boolean bySender, java.util.function.Predicate<GiftEvent> filter) {
        Map<Integer, Long> sum = new LinkedHashMap<>();
        for (GiftEvent g : gifts)
            if (g.time >= since && filter.test(g)) sum.merge(bySender ? g.from : g.to, (long) g.coins, Long::sum);
        return largestFirst(sum);
    }

    /** The people who gave gifts (to a user or in a live), as ContributeTopEntity/MemberInfo rows. */
    JsonArray contributors(java.util.function.Predicate<GiftEvent> filter, String startflag, Integer viewer) {
        return page(totals(0, true, filter), startflag, PAGE, (t, flag) ->
                obj("listflag", flag, "presentcount", t[1], "userinfo", userJson(users.get((int) t[0]), viewer)));
    }
}
