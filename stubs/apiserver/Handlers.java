/*
 * The paths of the stand-in for the app's HTTP API (see ApiServer), one handler per LiveApi path,
 * each answering from State. Failures throw ApiServer.Fail with a text the app shows as it is.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer.Fail;
import apiserver.ApiServer.Handler;
import apiserver.ApiServer.Req;
import apiserver.State.GiftEvent;
import apiserver.State.Live;
import apiserver.State.Order;
import apiserver.State.User;
import apiserver.State.Withdraw;

import static apiserver.State.obj;

final class Handlers {

    private Handlers() {
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    static String phone(Req r, String key) {
        String ph = r.need(key, "your phone number");
        if (!ph.matches("\\+?\\d{5,15}")) throw fail("\"" + ph + "\" is not a valid phone number.");
        return ph;
    }

    static String sent(State s, Req r, String purpose, String ph) {
        s.sendCode(purpose, ph);
        r.msg = "A verification code has been sent to " + ph + ".";
        return ph;
    }

    static User registered(State s, String ph) {
        Integer uid = s.logins.get("phone:" + ph);
        if (uid == null) throw fail("No account uses the phone number " + ph + ". Please register first.");
        return s.users.get(uid);
    }

    /** Signs in with a QQ, Weibo or WeChat identity; the first sign-in creates the account. */
    static JsonElement third(State s, Req r, String kind, String id, String nickname) {
        Integer uid = s.logins.get(kind + ":" + id);
        User u = uid == null ? s.newUser(nickname) : s.users.get(uid);
        s.logins.put(kind + ":" + id, u.uid);
        return s.login(u, r);
    }

    static JsonObject blackList(State s, User u, String startflag) {
        return obj("blackuserlist", State.page(State.largestFirst(State.of(s.blacks, u.uid)), startflag, State.PAGE,
                (t, flag) -> obj("listflag", String.valueOf(flag), "userinfo", s.userJson(s.users.get((int) t[0]), u.uid))));
    }

    static JsonArray sync(State s, Req r, String kind) {
        User u = r.me(s);
        long since;
        try {
            since = Long.parseLong(r.s("locallasttime").isEmpty() ? "0" : r.s("locallasttime"));
        } catch (NumberFormatException e) {
            throw fail("The time \"" + r.s("locallasttime") + "\" is not valid.");
        }
        if (since < 100000000000L) since *= 1000; // a time in seconds was sent
        JsonArray a = new JsonArray();
        for (State.Change c : s.changes)
            if (c.owner == u.uid && c.listtype.endsWith(kind) && c.time > since)
                a.add(obj("uptime", c.time, "listtype", c.listtype, "userinfo", s.userJson(s.users.get(c.target), u.uid)));
        return a;
    }

    static JsonArray ranks(State s, Req r, boolean rich) {
        Integer v = r.viewer(s);
        String type = r.s("ranktype");
        long since = type.contains("day") || type.contains("daily")
                ? LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                : type.contains("week") ? System.currentTimeMillis() - 7L * 86400000
                : type.contains("month") ? System.currentTimeMillis() - 30L * 86400000 : 0;
        return State.page(s.totals(since, rich, g -> true), "", State.PAGE, (t, n) -> obj("userinfo",
                s.userJson(s.users.get((int) t[0]), v), "ranknum", n, rich ? "coinnumcount" : "beannumcount", t[1]));
    }

    /** Items after the one numbered start (all when empty or unknown), at most len. */
    static <T> List<T> after(List<T> newest, String start, int len, java.util.function.Function<T, String> no) {
        int from = 0;
        for (int i = 0; i < newest.size(); i++) if (no.apply(newest.get(i)).equals(start)) from = i + 1;
        return newest.subList(Math.min(from, newest.size()), Math.min(newest.size(), from + len));
    }

    static JsonObject chargeJson(Order o) {
        return obj("id", o.chargeId, "object", "charge", "created", o.created / 1000, "livemode", false,
                "paid", "1".equals(o.status), "channel", o.channel, "order_no", o.orderNo, "amount", o.amount,
                "currency", "cny", "subject", o.coin + " coins", "body", o.coin + " coins for user " + o.uid,
                "credential", obj("object", "credential", o.channel, obj("orderInfo", o.orderNo)));
    }

    static JsonObject withdrawJson(Withdraw w) {
        return obj("order_no", w.orderNo, "money", String.valueOf(w.money), "addtime", w.addtime, "status", w.status,
                "reason", w.reason, "alipayuser", w.alipayuser);
    }

    static Map<String, Handler> routes() {
        Map<String, Handler> m = new HashMap<>();

        // ---- accounts (sso/*) ----
        m.put("/sso/getverifycode.php", (s, r) -> obj("phonenumber", sent(s, r, "verify", phone(r, "phonenumber"))));
        m.put("/sso/checkregvcode.php", (s, r) -> {
            String ph = phone(r, "phonenumber");
            if (s.logins.containsKey("phone:" + ph)) throw fail("The phone number " + ph + " is already registered.");
            s.checkCode("verify", ph, r.s("vcode"), false);
            return obj("phonenumber", ph);
        });
        m.put("/sso/phonereg.php", (s, r) -> {
            String ph = phone(r, "phonenumber");
            if (s.logins.containsKey("phone:" + ph)) throw fail("The phone number " + ph + " is already registered.");
            String pw = r.need("password", "a password");
            s.checkCode("verify", ph, r.s("vcode"), true);
            User u = s.newUser(null);
            u.phone = ph;
            u.password = pw;
            s.logins.put("phone:" + ph, u.uid);
            return s.login(u, r);
        });
        m.put("/sso/phonesmslogin.php", (s, r) -> {
            String ph = phone(r, "phonenumber");
            User u = registered(s, ph);
            s.checkCode("verify", ph, r.s("vcode"), true);
            return s.login(u, r);
        });
        m.put("/sso/login.php", (s, r) -> {
            String name = r.need("logname", "your account name"), pw = r.need("password", "your password");
            Integer uid = s.logins.get("phone:" + name);
            User u = uid != null ? s.users.get(uid) : null;
            for (User o : s.users.values()) if (u == null && o.nickname.equals(name)) u = o;
            if (u == null || !pw.equals(u.password)) throw fail("Wrong account name or password.");
            return s.login(u, r);
        });
        m.put("/sso/qqlogin.php", (s, r) -> third(s, r, "qq", r.need("openid", "the QQ openid"), null));
        m.put("/sso/wblogin.php", (s, r) -> third(s, r, "wb", r.need("wbuid", "the Weibo uid"), null));
        m.put("/sso/wechatlogin.php", (s, r) -> third(s, r, "wx", r.need("openId", "the WeChat openId"), r.s("nickName")));
        m.put("/sso/getresetpasswordvcode.php", (s, r) -> {
            String ph = phone(r, "phonenumber");
            registered(s, ph);
            return obj("phonenumber", sent(s, r, "reset", ph));
        });
        m.put("/sso/checkresetpasswordvcode.php", (s, r) -> {
            String ph = phone(r, "phonenumber");
            registered(s, ph);
            s.checkCode("reset", ph, r.s("vcode"), false);
            return obj("phonenumber", ph);
        });
        m.put("/sso/resetpasswordvcode.php", (s, r) -> {
            String ph = phone(r, "phonenumber");
            User u = registered(s, ph);
            String pw = r.need("newpassword", "a new password");
            s.checkCode("reset", ph, r.s("vcode"), true);
            u.password = pw;
            return s.login(u, r);
        });
        m.put("/sso/getlivesign.php", (s, r) -> {
            User u = r.me(s);
            if (u.livesign == null) u.livesign = s.token(8);
            return obj("livesign", u.livesign);
        });

        // ---- users ----
        m.put("/user/getuserinfo.php", (s, r) -> {
            Integer v = r.viewer(s);
            User t = s.user(r.s("uid"));
            JsonObject o = obj("userinfo", s.userJson(t, v));
            Live l = s.lives.get(r.s("fromliveid"));
            if (l != null) o.addProperty("livechatstatus", l.chat.getOrDefault(t.uid, 1));
            if ("1".equals(r.s("getpresentlist"))) o.add("presentlist", s.contributors(g -> g.to == t.uid, "", v));
            return o;
        });
        m.put("/user/getuserpresentlist.php", (s, r) -> {
            User t = s.user(r.s("uid"));
            return obj("presentlist", s.contributors(g -> g.to == t.uid, r.s("startflag"), r.viewer(s)), "totalbeannum", t.beannum);
        });
        m.put("/user/setuserinfo.php", (s, r) -> {
            User u = r.me(s);
            String nick = r.s("nickname");
            if (!nick.isEmpty() && s.nicknameTaken(nick, u.uid)) throw fail("The nickname \"" + nick + "\" is already taken.");
            if (!r.s("gender").isEmpty() && !r.s("gender").matches("[012]")) throw fail("Please choose a gender.");
            if (!nick.isEmpty()) u.nickname = nick;
            if (!r.s("gender").isEmpty()) u.gender = r.i("gender", u.gender);
            if (!r.s("avatartime").isEmpty()) u.avatartime = r.s("avatartime");
            if (r.p.containsKey("sign")) u.sign = r.s("sign");
            return obj("userinfo", s.userJson(u, u.uid));
        });
        m.put("/user/getlivelevel.php", (s, r) -> {
            User u = r.me(s);
            return obj("userinfo", s.userJson(u, u.uid), "levelinfo", s.levelInfo(u));
        });
        m.put("/user/getbindphonecode.php", (s, r) -> {
            User u = r.me(s);
            String ph = phone(r, "phonenumber");
            Integer owner = s.logins.get("phone:" + ph);
            if (owner != null && owner != u.uid) throw fail("The phone number " + ph + " is already bound to another account.");
            return obj("phonenumber", sent(s, r, "bind", ph));
        });
        m.put("/user/bindphone.php", (s, r) -> {
            User u = r.me(s);
            String ph = phone(r, "phonenumber");
            Integer owner = s.logins.get("phone:" + ph);
            if (owner != null && owner != u.uid) throw fail("The phone number " + ph + " is already bound to another account.");
            s.checkCode("bind", ph, r.s("vcode"), true);
            if (!u.phone.isEmpty()) s.logins.remove("phone:" + u.phone);
            u.phone = ph;
            s.logins.put("phone:" + ph, u.uid);
            r.msg = "The phone number " + ph + " is now bound to your account.";
            return obj("bindphone", ph);
        });
        m.put("/user/initsysinfo.php", (s, r) -> {
            Integer v = r.viewer(s);
            return obj("isdebug", s.catalog.get("isdebug"), "servertime", System.currentTimeMillis(),
                    "logintypelist", s.catalog.get("logintypes"), "paytypelist", s.catalog.get("paytypes"),
                    "adrversioninfo", s.catalog.get("versioninfo"), "syncdataserveruptime", obj(
                            "blackuserlist", s.lastChange(v, "black"), "followuserlist", s.lastChange(v, "follow"),
                            "giftlist", s.catalogTime));
        });
        m.put("/user/getpushoption.php", (s, r) -> obj("push", r.me(s).push));
        m.put("/user/setpush.php", (s, r) -> {
            User u = r.me(s);
            if (!r.s("push").matches("[01]")) throw fail("The push option must be 0 or 1.");
            u.push = r.i("push", u.push);
            return obj("push", u.push);
        });
        m.put("/user/sharelive.php", (s, r) -> {
            User u = r.me(s);
            s.live(r.s("liveid")).shares.add(u.uid + ":" + r.s("sharechannel"));
            return null;
        });
        m.put("/user/sysactionlog.php", (s, r) -> {
            s.actionLogs.add(new String[]{String.valueOf(r.viewer(s)), r.s("action"), r.s("content"), State.time(System.currentTimeMillis())});
            return null;
        });
        m.put("/user/usersearch.php", (s, r) -> {
            Integer v = r.viewer(s);
            String key = r.need("keyword", "a name to search for").toLowerCase();
            List<User> found = new ArrayList<>();
            for (User u : s.users.values()) if (u.nickname.toLowerCase().contains(key)) found.add(u);
            return State.page(found, r.s("startflag"), State.PAGE, (u, flag) -> obj("listflag", String.valueOf(flag), "userinfo", s.userJson(u, v)));
        });
        m.put("/user/getblackuserlist.php", (s, r) -> blackList(s, r.me(s), r.s("startflag")));
        m.put("/user/addblackuser.php", (s, r) -> {
            User u = r.me(s);
            User t = s.user(r.s("blackuid"));
            if (t.uid == u.uid) throw fail("You cannot add yourself to your blacklist.");
            s.setBlack(u.uid, t.uid, true);
            r.msg = t.nickname + " is now on your blacklist.";
            return blackList(s, u, "");
        });
        m.put("/user/delblackuser.php", (s, r) -> {
            User u = r.me(s);
            User t = s.user(r.s("blackuid"));
            s.setBlack(u.uid, t.uid, false);
            r.msg = t.nickname + " is no longer on your blacklist.";
            return blackList(s, u, "");
        });

        // ---- follows ----
        m.put("/follow/addfollow.php", (s, r) -> {
            User u = r.me(s);
            User t = s.user(r.s("followuid"));
            if (t.uid == u.uid) throw fail("You cannot follow yourself.");
            if (s.blacked(u.uid, t.uid)) throw fail(t.nickname + " is on your blacklist. Remove them from it first.");
            if (s.blacked(t.uid, u.uid)) throw fail("You cannot follow " + t.nickname + ".");
            s.setFollow(u.uid, t.uid, true);
            return new JsonPrimitive(s.relation(u.uid, t.uid));
        });
        m.put("/follow/delfollow.php", (s, r) -> {
            User u = r.me(s);
            User t = s.user(r.s("followuid"));
            s.setFollow(u.uid, t.uid, false);
            return new JsonPrimitive(s.relation(u.uid, t.uid));
        });
        m.put("/follow/getfollowlist.php", (s, r) -> {
            Integer v = r.viewer(s);
            User t = s.user(r.s("uid"));
            return obj("list", State.page(State.largestFirst(State.of(s.following, t.uid)), r.s("startflag"), State.PAGE, (e, flag) ->
                    obj("listflag", String.valueOf(flag), "followtime", State.time(e[1]), "userinfo", s.userJson(s.users.get((int) e[0]), v))));
        });
        m.put("/follow/getfanslist.php", (s, r) -> {
            Integer v = r.viewer(s);
            User t = s.user(r.s("uid"));
            return obj("list", State.page(s.fans(t.uid), r.s("startflag"), State.PAGE, (e, flag) ->
                    obj("listflag", String.valueOf(flag), "fanstime", State.time(e[1]), "userinfo", s.userJson(s.users.get((int) e[0]), v))));
        });
        m.put("/sync/syncfollowuserlist.php", (s, r) -> obj("syncfollowuserlist", sync(s, r, "follow")));
        m.put("/sync/syncblackuserlist.php", (s, r) -> obj("syncblackuserlist", sync(s, r, "black")));

        // ---- lives ----
        m.put("/live/checkcanlive.php", (s, r) -> {
            User u = r.me(s);
            if (u.status != 1) throw fail("Your account is frozen or banned, so you cannot start a live show.");
            return obj("jionroomsystemmsg", s.catalog.get("joinroommsg"));
        });
        m.put("/live/publishlive.php", (s, r) -> {
            User u = r.me(s);
            if (u.status != 1) throw fail("Your account is frozen or banned, so you cannot start a live show.");
            for (Live old : s.lives.values()) if (old.uid == u.uid && old.isliving == 1) s.endLive(old);
            Live l = new Live();
            l.liveid = String.valueOf(s.nextLive++);
            l.uid = u.uid;
            l.livedesc = r.s("livedesc");
            l.livelocation = r.s("livelocation");
            l.chatgroupid = r.s("chatgroupid").isEmpty() ? "live" + l.liveid : r.s("chatgroupid");
            l.playurl = "rtmp://" + r.host + "/live/" + l.liveid;
            l.pushliveurl = l.playurl + "?key=" + s.token(8);
            l.start = System.currentTimeMillis();
            l.addtime = State.time(l.start);
            s.lives.put(l.liveid, l);
            return s.liveJson(l, u.uid);
        });
        m.put("/live/joinliveroom.php", (s, r) -> {
            User u = r.me(s);
            Live l = s.live(r.s("liveid"));
            if (l.isliving == 1 && l.uid != u.uid) {
                l.viewers.remove(u.uid);
                l.viewers.add(u.uid);
                l.allViewers.add(u.uid);
            }
            return obj("liveinfo", s.liveJson(l, u.uid), "jionroomsystemmsg", s.catalog.get("joinroommsg"));
        });
        m.put("/live/exitliveroom.php", (s, r) -> {
            User u = r.me(s);
            Live l = s.live(r.s("liveid"));
            if (l.uid == u.uid) {
                if (l.isliving == 1) s.endLive(l);
            } else {
                l.viewers.remove(u.uid);
            }
            return null;
        });
        m.put("/live/getliveroommembers.php", (s, r) -> {
            Integer v = r.viewer(s);
            Live l = s.live(r.s("liveid"));
            List<Integer> newest = new ArrayList<>(l.viewers);
            Collections.reverse(newest);
            return obj("total", l.viewers.size(), "liveroomuserinfo", s.userJson(s.users.get(l.uid), v),
                    "list", State.page(newest, r.s("startflag"), State.PAGE, (uid, flag) ->
                            obj("listflag", String.valueOf(flag), "userinfo", s.userJson(s.users.get(uid), v))),
                    "incomebeannum", l.income, "diggcount", l.diggcount);
        });
        m.put("/live/livelight.php", (s, r) -> {
            r.me(s);
            Live l = s.live(r.s("liveid"));
            if (l.isliving != 1) throw fail("This live show has ended.");
            l.diggcount++;
            return null;
        });
        m.put("/live/getlivesummaryinfo.php", (s, r) -> {
            Live l = s.live(r.s("liveid"));
            long end = l.isliving == 1 ? System.currentTimeMillis() : l.end;
            return obj("liveuserinfo", s.userJson(s.users.get(l.uid), r.viewer(s)), "incomebeannum", l.income,
                    "livemins", String.valueOf((end - l.start) / 60000), "allviewercount", l.allViewers.size(),
                    "diggcount", l.diggcount);
        });
        m.put("/live/setlivechatstatus.php", (s, r) -> {
            User u = r.me(s);
            Live l = s.live(r.s("liveid"));
            if (l.uid != u.uid) throw fail("Only the host of this live show can change who may chat.");
            User t = s.user(r.s("touid"));
            if (!r.s("livechatstatus").matches("[01]")) throw fail("The chat status must be 0 or 1.");
            l.chat.put(t.uid, r.i("livechatstatus", 1));
            return null;
        });
        // Not a LiveApi path: the IM stand-in asks the caller's chat status in a chat group's live.
        m.put("/im/livechatstatus", (s, r) -> {
            Integer v = r.viewer(s);
            for (Live l : s.lives.values()) {
                if (v != null && r.s("groupid").equals(l.chatgroupid)) return obj("livechatstatus", l.chat.getOrDefault(v, 1));
            }
            return obj("livechatstatus", 1);
        });
        m.put("/live/getlivepresentlist.php", (s, r) -> {
            Live l = s.live(r.s("liveid"));
            return obj("presentlist", s.contributors(g -> g.liveid.equals(l.liveid), r.s("startflag"), r.viewer(s)),
                    "totalbeannum", l.income);
        });
        m.put("/live/getlivelist.php", (s, r) -> {
            Integer v = r.viewer(s);
            List<Live> living = new ArrayList<>();
            for (Live l : s.lives.values()) if (l.isliving == 1) living.add(l);
            living.sort((a, b) -> "newlive".equals(r.s("listtype")) || a.viewers.size() == b.viewers.size()
                    ? Long.compare(b.start, a.start) : b.viewers.size() - a.viewers.size());
            JsonArray list = new JsonArray();
            int expires = s.cat("liveexpires");
            for (int i = 0; i < living.size(); i++)
                list.add(obj("expirestime", expires, "sortvalue", living.size() - i, "liveinfo", s.liveJson(living.get(i), v)));
            JsonArray banners = new JsonArray();
            if ("0".equals(r.s("isgetbanner"))) {
                for (JsonElement b : s.catalog.getAsJsonArray("banners")) {
                    JsonObject o = b.getAsJsonObject().deepCopy();
                    o.addProperty("picurl", "http://" + r.host + o.get("picurl").getAsString());
                    banners.add(o);
                }
            }
            return obj("servertime", String.valueOf(System.currentTimeMillis()), "expirestime", expires, "livelist", list,
                    "bannerlist", banners, "fullscreenlivecount", s.catalog.get("fullscreenlivecount"));
        });
        m.put("/sync/syncgiftlist.php", (s, r) -> obj("giftlist", s.catalog.get("gifts"), "servertime", s.catalogTime));
        m.put("/gift/giftpresent.php", (s, r) -> {
            User u = r.me(s);
            Live l = s.live(r.s("liveid"));
            if (l.isliving != 1) throw fail("This live show has ended.");
            if (l.uid == u.uid) throw fail("You cannot send a gift to yourself.");
            JsonObject gift = null;
            for (JsonElement g : s.catalog.getAsJsonArray("gifts"))
                if (g.getAsJsonObject().get("picname").getAsString().equals(r.s("giftname"))) gift = g.getAsJsonObject();
            if (gift == null) throw fail("There is no gift called \"" + r.s("giftname") + "\".");
            int num = r.i("giftnum", 1);
            if (num < 1) throw fail("Please send at least one gift.");
            int cost = gift.get("coinnum").getAsInt() * num;
            if (u.coinnum < cost)
                throw fail("Not enough coins: " + gift.get("showname").getAsString() + " costs " + cost + " coins and you have " + u.coinnum + ".");
            User host = s.users.get(l.uid);
            u.coinnum -= cost;
            u.sendcoinnum += cost;
            host.beannum += cost;
            l.income += cost;
            u.moneyTime = host.moneyTime = System.currentTimeMillis();
            GiftEvent e = new GiftEvent();
            e.from = u.uid;
            e.to = host.uid;
            e.coins = cost;
            e.liveid = l.liveid;
            e.gift = r.s("giftname");
            e.time = u.moneyTime;
            s.gifts.add(e);
            return obj("userinfo", s.userJson(u, u.uid));
        });
        m.put("/common/reportuser.php", (s, r) -> {
            User u = r.me(s);
            User t = s.user(r.s("bereportuid"));
            s.reports.add(new String[]{String.valueOf(u.uid), String.valueOf(t.uid), State.time(System.currentTimeMillis())});
            r.msg = "Thank you. Your report about " + t.nickname + " has been received.";
            return null;
        });
        m.put("/common/starranklist.php", (s, r) -> ranks(s, r, false));
        m.put("/common/richranklist.php", (s, r) -> ranks(s, r, true));

        // ---- coins ----
        m.put("/pay/getcoinbuylist.php", (s, r) -> s.catalog.get("coinpackages"));
        m.put("/pay/livepaycharge.php", (s, r) -> {
            User u = r.me(s);
            String channel = r.need("channel", "a payment channel");
            int amount = r.i("amount", 0), coin = r.i("coin", 0);
            boolean known = false;
            for (JsonElement p : s.catalog.getAsJsonArray("coinpackages"))
                known |= p.getAsJsonObject().get("coinnum").getAsInt() == coin && p.getAsJsonObject().get("moneynum").getAsInt() == amount;
            if (!known) throw fail("There is no package of " + coin + " coins for " + amount + " fen.");
            Order o = new Order();
            o.created = System.currentTimeMillis();
            o.orderNo = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(o.created)) + (s.nextOrder++);
            o.chargeId = "ch_" + s.token(12);
            o.channel = channel;
            o.uid = u.uid;
            o.amount = amount;
            o.coin = coin;
            o.addtime = State.time(o.created);
            s.orders.put(o.orderNo, o);
            return chargeJson(o);
        });
        m.put("/pay/webhook", (s, r) -> {
            String key = r.s("order_no").isEmpty() ? r.s("id") : r.s("order_no");
            if (r.body.trim().startsWith("{")) {
                JsonObject ev = JsonParser.parseString(r.body).getAsJsonObject();
                if (!"charge.succeeded".equals(ev.get("type").getAsString())) throw fail("Only charge.succeeded events are handled.");
                JsonObject ch = ev.getAsJsonObject("data").getAsJsonObject("object");
                key = ch.has("order_no") ? ch.get("order_no").getAsString() : ch.get("id").getAsString();
            }
            Order o = s.orders.get(key);
            for (Order x : s.orders.values()) if (o == null && x.chargeId.equals(key)) o = x;
            if (o == null) throw fail("There is no charge " + key + ".");
            if ("0".equals(o.status)) {
                o.status = "1";
                User u = s.users.get(o.uid);
                u.coinnum += o.coin;
                u.moneyTime = System.currentTimeMillis();
            }
            return chargeJson(o);
        });
        m.put("/pay/getmybuylist.php", (s, r) -> {
            User u = r.me(s);
            List<Order> mine = new ArrayList<>();
            for (Order o : s.orders.values()) if (o.uid == u.uid) mine.add(0, o);
            JsonArray a = new JsonArray();
            for (Order o : after(mine, r.s("startorderno"), r.i("len", State.PAGE), o -> o.orderNo))
                a.add(obj("order_no", o.orderNo, "addtime", o.addtime, "coinnum", o.coin, "status", o.status));
            return a;
        });

        // ---- withdrawals ----
        m.put("/extract/getextrinfo.php", (s, r) -> {
            User u = r.me(s);
            return obj("extrinfo", u.extrinfo, "maxmoney", String.valueOf(s.maxmoney(u)), "virtualinfo", obj("uid", u.uid,
                    "beannum", u.beannum, "coinnum", u.coinnum, "incomemoney", s.incomemoney(u), "sendcoinnum", u.sendcoinnum,
                    "uptime", String.valueOf(u.moneyTime)));
        });
        m.put("/extract/getphonecode.php", (s, r) -> {
            r.me(s);
            return obj("phonenumber", sent(s, r, "withdraw", phone(r, "phone")));
        });
        m.put("/extract/userextraction.php", (s, r) -> {
            User u = r.me(s);
            String num = r.need("extrnum", "the amount to withdraw");
            if (!num.matches("\\d{1,9}") || Integer.parseInt(num) < 1) throw fail("Please enter a whole number of yuan to withdraw.");
            int money = Integer.parseInt(num), max = s.maxmoney(u);
            if (money > max) throw fail("You can withdraw at most " + max + " yuan.");
            String alipay = r.need("alipayuser", "your Alipay account"), ph = phone(r, "phone"), name = r.need("username", "your real name");
            s.checkCode("withdraw", ph, r.s("phonecode"), true);
            Withdraw w = new Withdraw();
            w.uid = u.uid;
            w.money = money;
            w.alipayuser = alipay;
            w.phone = ph;
            w.username = name;
            w.addtime = State.time(System.currentTimeMillis());
            w.orderNo = "W" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (s.nextOrder++);
            s.withdraws.add(w);
            u.extrinfo = obj("alipayuser", alipay, "phone", ph, "username", name);
            u.moneyTime = System.currentTimeMillis();
            r.msg = "Your request to withdraw " + money + " yuan has been submitted.";
            return withdrawJson(w);
        });
        m.put("/extract/getmyextrlist.php", (s, r) -> {
            User u = r.me(s);
            List<Withdraw> mine = new ArrayList<>();
            for (Withdraw w : s.withdraws) if (w.uid == u.uid) mine.add(0, w);
            JsonArray a = new JsonArray();
            for (Withdraw w : after(mine, r.s("startorderno"), r.i("len", State.PAGE), w -> w.orderNo)) a.add(withdrawJson(w));
            return a;
        });
        m.put("/extract/getmyextrtotal.php", (s, r) -> {
            User u = r.me(s);
            int ing = 0, pass = 0;
            for (Withdraw w : s.withdraws) {
                if (w.uid != u.uid) continue;
                if ("1".equals(w.status)) pass += w.money;
                else if (!"2".equals(w.status)) ing += w.money;
            }
            return obj("ing", String.valueOf(ing), "pass", String.valueOf(pass), "maxmoney", String.valueOf(s.maxmoney(u)));
        });
        return m;
    }
}
