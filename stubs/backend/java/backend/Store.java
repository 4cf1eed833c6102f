// Part of the stand-in backend in stubs/: the state in memory, loaded from stubs/backend/seed.json, and the JSON shapes shared by the areas.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class Store {
    static Store s;
    static final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    static final Random rnd = new Random();
    static final long DAY = 86400;

    static class User {
        int uid;
        String name, avatar = "", mobile, empwd, withdrawPwd;
        double money;
        int card;
        List<JsonObject> income = new ArrayList<>(), willIn = new ArrayList<>(), withdraw = new ArrayList<>();
    }

    static class Shop {
        int id, area;
        String name, branch, tel, address, yield;
        double lat, lng;
        int[] p;
        String[] types;
        List<String> benefits = new ArrayList<>();
    }

    static class Project {
        int id, shop, cat, during, num;
        String name;
        double price, orgin, rent, first;
    }

    static class Card {
        int id, uid, shop, type, cardType, status = 2;
        double money, total;
        String discount = "9.0", holder = "", mobile = "";
        long passTime;
        boolean window;
        Map<Integer, int[]> nums = new LinkedHashMap<>();
        List<JsonObject> consume = new ArrayList<>(), numConsume = new ArrayList<>();
    }

    static class Order {
        int id, uid, pid, card, pay, used, step, needUser;
        String no, code = "";
        long ctime, expire;
        boolean commented;
        double moneyPrice, payPrice, useBalance;
        long[] times = new long[4];
    }

    static class Comment {
        int id, uid, pid, rank;
        long ctime;
        String content;
        List<String> images = new ArrayList<>();
    }

    JsonObject seed;
    String ownerText, version = "1.2.0";
    int force, nextId = 1, nextOrder = 1;
    long t0 = now();
    List<String> cats = new ArrayList<>(), areas = new ArrayList<>(), steps = new ArrayList<>();
    Map<Integer, Shop> shops = new LinkedHashMap<>();
    Map<Integer, Project> projects = new LinkedHashMap<>();
    Map<Integer, Card> cards = new LinkedHashMap<>();
    Map<Integer, User> users = new LinkedHashMap<>();
    Map<String, Integer> tokens = new HashMap<>();
    Map<String, String> smsCodes = new HashMap<>();
    Map<Integer, List<String>> queues = new HashMap<>();
    List<Order> orders = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<int[]> favorites = new ArrayList<>();
    List<JsonObject> noCard = new ArrayList<>();

    static long now() { return System.currentTimeMillis() / 1000; }

    static synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
            Store st = new Store();
            st.load(JsonParser.parseString(text).getAsJsonObject());
            uploads.clear();
            s = st;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load stubs/backend/seed.json", e);
        }
    }

    private void load(JsonObject j) {
        seed = j;
        ownerText = j.get("owner_text").getAsString();
        for (JsonElement e : j.getAsJsonArray("categories")) cats.add(e.getAsString());
        for (JsonElement e : j.getAsJsonArray("steps")) steps.add(e.getAsString());
        JsonArray tpl = j.getAsJsonArray("projects"), ben = j.getAsJsonArray("benefits"), names = j.getAsJsonArray("names");
        int sid = 0;
        for (JsonElement e : j.getAsJsonArray("shops")) {
            Shop sh = new Gson().fromJson(e, Shop.class);
            sh.id = ++sid;
            for (int k = 0; k < 3; k++) sh.benefits.add(ben.get((sid + k) % ben.size()).getAsString());
            shops.put(sh.id, sh);
            for (int k = 0; k < sh.p.length; k++) {
                JsonArray t = tpl.get(sh.p[k]).getAsJsonArray();
                Project p = new Project();
                p.id = sh.id * 10 + k + 1;
                p.shop = sh.id;
                p.name = t.get(0).getAsString();
                p.cat = t.get(1).getAsInt();
                p.price = t.get(2).getAsDouble();
                p.orgin = t.get(3).getAsDouble();
                p.rent = t.get(4).getAsDouble();
                p.during = t.get(5).getAsInt();
                p.num = t.get(6).getAsInt();
                p.first = t.get(7).getAsDouble();
                projects.put(p.id, p);
            }
        }
        for (JsonElement e : j.getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject();
            areas.add(a.get("name").getAsString());
            for (JsonElement sh : a.getAsJsonArray("shops")) shops.get(sh.getAsInt()).area = areas.size();
        }
        // the demo user and his card
        JsonObject d = j.getAsJsonObject("demo"), dc = d.getAsJsonObject("card");
        User demo = newUser(d.get("mobile").getAsString(), d.get("name").getAsString());
        demo.avatar = Backend.img("u" + demo.uid);
        demo.money = d.get("money").getAsDouble();
        demo.empwd = d.get("empwd").getAsString();
        Card c = new Card();
        c.id = 5100;
        c.uid = demo.uid;
        c.shop = dc.get("shop").getAsInt();
        c.type = c.shop * 100 + 1;
        c.cardType = 3;
        c.money = dc.get("money").getAsDouble();
        c.total = dc.get("total").getAsDouble();
        c.discount = dc.get("discount").getAsString();
        c.holder = demo.name;
        c.mobile = demo.mobile;
        c.passTime = t0 + 300 * DAY;
        for (JsonElement e : dc.getAsJsonArray("nums")) {
            JsonArray n = e.getAsJsonArray();
            c.nums.put(n.get(0).getAsInt(), new int[] {n.get(1).getAsInt(), n.get(2).getAsInt()});
        }
        cards.put(c.id, c);
        demo.card = c.id;
        // owners (uid 101..): two cards a shop, three in shops 4, 7, 10 (the demo card is shop 1's third)
        String[] disc = {"8.5", "8.0", "9.0", "7.5"};
        int seq = 0;
        nextId = 101;
        for (Shop sh : shops.values()) {
            int n = sh.id % 3 == 1 && sh.id > 1 ? 3 : 2;
            for (int k = 0; k < n; k++, seq++) {
                User o = newUser(String.format("1390000%04d", nextId), names.get(seq % names.size()).getAsString());
                o.avatar = Backend.img("u" + o.uid);
                o.money = 100 + seq * 7 % 90;
                Card oc = new Card();
                oc.id = 5001 + seq;
                oc.uid = o.uid;
                oc.shop = sh.id;
                oc.type = sh.id * 100 + 1 + seq % sh.types.length;
                oc.cardType = seq % 4 == 3 ? 1 : 3;
                oc.money = 200 + seq * 53 % 600;
                oc.total = oc.money + 300;
                oc.discount = disc[seq % 4];
                oc.holder = o.name;
                oc.mobile = o.mobile;
                oc.passTime = t0 + (200 + seq * 10) * DAY;
                if (oc.cardType == 3) for (Project p : projectsOf(sh.id)) if (p.num > 0) oc.nums.put(p.id, new int[] {p.num, p.num - seq % 3});
                cards.put(oc.id, oc);
                o.card = oc.id;
            }
        }
        history(demo, c, names);
        // orders: [no, renter uid, project, card (0 = first other one that serves it), pay_status, used, refund step, days ago]
        for (JsonElement e : j.getAsJsonArray("orders")) {
            JsonArray a = e.getAsJsonArray();
            Order o = new Order();
            o.no = a.get(0).getAsString();
            o.uid = a.get(1).getAsInt();
            o.pid = a.get(2).getAsInt();
            Card oc = a.get(3).getAsInt() > 0 ? cards.get(a.get(3).getAsInt()) : cardFor(projects.get(o.pid), o.uid, 0, 0);
            o.card = oc.id;
            o.needUser = 1;
            o.pay = a.get(4).getAsInt();
            o.used = a.get(5).getAsInt();
            o.step = a.get(6).getAsInt();
            o.ctime = t0 - a.get(7).getAsLong() * DAY;
            o.id = nextOrder++;
            if (o.pay > 0) {
                o.moneyPrice = total(projects.get(o.pid));
                o.code = String.valueOf(10000000 + rnd.nextInt(90000000));
                o.expire = o.ctime + 30 * DAY;
            }
            for (int k = 0; k < o.step; k++) o.times[k] = o.ctime + 3600 + k * DAY;
            if (o.pay == 1 && o.used == 0) users.get(oc.uid).willIn.add(0, willIn(o));
            orders.add(o);
        }
        // comments: [project, uid, rank, content, days ago, images]
        for (JsonElement e : j.getAsJsonArray("comments")) {
            JsonArray a = e.getAsJsonArray();
            Comment cm = new Comment();
            cm.id = comments.size() + 1;
            cm.pid = a.get(0).getAsInt();
            cm.uid = a.get(1).getAsInt();
            cm.rank = a.get(2).getAsInt();
            cm.content = a.get(3).getAsString();
            cm.ctime = t0 - a.get(4).getAsLong() * DAY;
            for (int k = 0; k < a.get(5).getAsInt(); k++) cm.images.add(Backend.img("c" + cm.id + "_" + k));
            comments.add(cm);
        }
        for (JsonElement e : j.getAsJsonArray("favorites")) {
            Project p = projects.get(e.getAsInt());
            favorites.add(new int[] {demo.uid, p.id, cardFor(p, demo.uid, 0, 0).uid});
        }
    }

    /** The demo user's income rows, withdrawals and card consumption, made from a few templates. */
    private void history(User demo, Card c, JsonArray names) {
        List<Project> ps = projectsOf(c.shop);
        String[][] kinds = {{"income", "Rental income", "Card rented", "+"}, {"income", "Rental income", "Card rented", "+"},
                {"refund", "Refund", "Back to balance", "+"}, {"order", "Order payment", "Paid by balance", "-"}};
        for (int k = 0; k < 13; k++) {
            Project p = ps.get(k % ps.size());
            String[] kind = kinds[k % 4];
            demo.income.add(o("time", t0 - (k + 1) * 2 * DAY, "id", k + 1, "title", kind[1], "project_desc", p.name,
                    "pay_desc", kind[2], "money", kind[3] + moneyText(total(p)), "order_no", String.valueOf(9000000 + k), "type", kind[0]));
        }
        demo.withdraw.add(o("time", t0 - 9 * DAY, "id", 2, "money", "50.00", "submit_no", "W20000002", "status", 2, "reason", "The account name does not match"));
        demo.withdraw.add(o("time", t0 - 20 * DAY, "id", 1, "money", "100.00", "submit_no", "W20000001", "status", 1, "reason", ""));
        for (int k = 0; k < 12; k++) {
            Project p = ps.get(k % ps.size());
            String who = k % 3 == 0 ? ownerText : names.get(k % names.size()).getAsString();
            c.consume.add(o("time", t0 - (k + 1) * 3 * DAY, "id", k + 1, "name", who, "desc", p.name + " -" + moneyText(p.price)));
        }
        for (Map.Entry<Integer, int[]> n : c.nums.entrySet()) {
            for (int k = 0; k < n.getValue()[0] - n.getValue()[1]; k++) {
                String who = k % 2 == 0 ? ownerText : names.get(k).getAsString();
                c.numConsume.add(o("time", t0 - (k + 1) * 4 * DAY, "project_id", n.getKey(), "name", who, "desc", projects.get(n.getKey()).name + " -1"));
            }
        }
    }

    User newUser(String mobile, String name) {
        User u = new User();
        u.uid = nextId++;
        u.mobile = mobile;
        u.name = name;
        u.empwd = Long.toHexString(rnd.nextLong());
        users.put(u.uid, u);
        return u;
    }

    // ---- lookups and rules ----

    List<Project> projectsOf(int shop) {
        List<Project> l = new ArrayList<>();
        for (Project p : projects.values()) if (p.shop == shop) l.add(p);
        return l;
    }

    List<Card> cardsOf(int shop) {
        List<Card> l = new ArrayList<>();
        for (Card c : cards.values()) if (c.shop == shop && c.status >= 2) l.add(c);
        l.sort((a, b) -> a.id - b.id);
        return l;
    }

    Shop shop(int id) {
        Shop sh = shops.get(id);
        if (sh == null) throw new Backend.Fail("no shop " + id);
        return sh;
    }

    Project project(int id) {
        Project p = projects.get(id);
        if (p == null) throw new Backend.Fail("no project " + id);
        return p;
    }

    User owner(Card c) { return c == null ? null : users.get(c.uid); }

    String typeName(int type) {
        Shop sh = shops.get(type / 100);
        return sh == null ? "" : sh.types[Math.max(0, Math.min(sh.types.length - 1, type % 100 - 1))];
    }

    /** Whether the owner's card can pay for the project now: active, with a count left or money enough. */
    static boolean canHire(Card c, Project p) {
        if (c == null || c.status != 2 || c.shop != p.shop) return false;
        if (p.num > 0) return c.nums.containsKey(p.id) && c.nums.get(p.id)[1] > 0;
        return c.cardType != 2 && c.money >= p.price;
    }

    /**
     * The owner's card a project is rented through: the owner's (user_id), else the card or card type (card_id), else
     * the first card of the shop that serves it; never the renter's own card. Null when the shop has no card.
     */
    Card cardFor(Project p, int renter, int ownerUid, int cardId) {
        Card best = null;
        for (Card c : cardsOf(p.shop)) {
            if (ownerUid != 0 && c.uid != ownerUid || cardId != 0 && c.id != cardId && c.type != cardId) continue;
            if (canHire(c, p) && c.uid != renter) return c;
            if (best == null || best.uid == renter) best = c;
        }
        return best == null && (ownerUid != 0 || cardId != 0) ? cardFor(p, renter, 0, 0) : best;
    }

    static double total(Project p) { return roundCents(p.price + p.rent); }

    static double roundCents(double v) { return Math.round(v * 100) / 100.0; }

    static String moneyText(double v) { return String.format(Locale.US, "%.2f", v); }

    static String date(long t) { return Instant.ofEpochSecond(t).atOffset(ZoneOffset.ofHours(8)).toLocalDate().toString(); }

    String discountOf(int shop) {
        String best = "";
        for (Card c : cardsOf(shop)) if (best.isEmpty() || c.discount.compareTo(best) < 0) best = c.discount;
        return best;
    }

    int rentNum(Card c) {
        java.util.Set<Integer> renters = new java.util.HashSet<>();
        for (Order o : orders) if (o.card == c.id && o.pay > 0) renters.add(o.uid);
        return renters.size();
    }

    JsonObject willIn(Order o) {
        Project p = projects.get(o.pid);
        return o("time", o.ctime, "id", o.id, "title", "Card rented", "project_desc", p.name, "pay_desc", users.get(o.uid).name,
                "money", "+" + moneyText(o.moneyPrice + o.payPrice), "order_no", o.no, "type", "order");
    }

    void queue(int uid, int type, String content) {
        JsonObject data = o("num", 1, "content", content, "in_time", now());
        queues.computeIfAbsent(uid, k -> new ArrayList<>()).add(o("type", type, "data", data).toString());
    }

    // ---- JSON shapes ----

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.add((String) kv[i], j(kv[i + 1]));
        return j;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object e : (Collection<?>) v) a.add(j(e));
            return a;
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }

    JsonObject userJson(User u) {
        if (u == null) return null;
        Card c = cards.get(u.card);
        return o("uid", u.uid, "name", u.name, "avatar", u.avatar, "mobile", u.mobile, "status", c == null ? 0 : c.status,
                "money", u.money, "has_window", c != null && c.window, "has_card", c != null);
    }

    static JsonObject imageJson(String url) { return o("s", url, "l", url); }

    static List<JsonObject> images(String... names) {
        List<JsonObject> l = new ArrayList<>();
        for (String n : names) l.add(imageJson(Backend.img(n)));
        return l;
    }

    JsonObject noticeJson(Shop sh) {
        JsonObject n = seed.getAsJsonObject("notice");
        return o("reserve", sh.id % 2 == 0, "stime", n.get("stime").getAsString(), "etime", n.get("etime").getAsString());
    }

    JsonObject projectJson(Project p, Card c) {
        int type = c != null ? c.type : p.shop * 100 + 1;
        return o("id", p.id, "name", p.name, "image", Backend.img("p" + p.id), "price", p.price, "orgin_price", p.orgin,
                "total_price", total(p), "during", p.during, "rent_price", p.rent, "can_hire", canHire(c, p),
                "user", userJson(owner(c)), "notice", noticeJson(shops.get(p.shop)), "card_type", o("id", type, "name", typeName(type)));
    }

    JsonObject projectBriefJson(Project p, Card c) {
        int[] n = c != null && c.nums.containsKey(p.id) ? c.nums.get(p.id) : new int[] {p.num, p.num};
        return o("id", p.id, "name", p.name, "image", Backend.img("p" + p.id), "title", p.num > 0 ? p.num + " visits" : cats.get(p.cat - 1),
                "discount", c != null ? c.discount : discountOf(p.shop), "during", p.during, "first_price", p.first,
                "total_price", total(p), "orgin_price", p.orgin, "price", p.price, "rent_price", p.rent, "is_num_card", p.num > 0,
                "left_num", n[1], "total_num", n[0], "num_total_price", roundCents(p.price * p.num));
    }

    JsonObject shopJson(Shop sh) {
        int rent = 0;
        for (Order o : orders) if (projects.get(o.pid).shop == sh.id && o.pay > 0) rent++;
        return o("id", sh.id, "name", sh.name, "branch_name", sh.branch, "user_num", cardsOf(sh.id).size(), "rent_num", rent,
                "discount", discountOf(sh.id), "area_name", areas.get(sh.area - 1), "lat", String.valueOf(sh.lat),
                "lng", String.valueOf(sh.lng), "images", images("s" + sh.id + "a", "s" + sh.id + "b"));
    }

    /** The short shop of project lists (ZKShopDetail). */
    JsonObject shortShop(Shop sh) {
        return o("id", sh.id, "name", sh.name, "tel", sh.tel, "address", sh.address, "lat", String.valueOf(sh.lat),
                "lng", String.valueOf(sh.lng), "images", images("s" + sh.id + "a", "s" + sh.id + "b"));
    }

    JsonObject shopDetailJson(Shop sh) {
        List<Comment> cs = commentsOf(0, sh.id);
        double mark = 0;
        for (Comment c : cs) mark += c.rank;
        List<JsonObject> rent = new ArrayList<>(), ps = new ArrayList<>();
        List<Card> all = cardsOf(sh.id);
        for (Card c : all.subList(0, Math.min(2, all.size()))) rent.add(rentCard(c));
        for (Project p : projectsOf(sh.id)) ps.add(projectBriefJson(p, null));
        JsonObject j = shortShop(sh);
        j.addProperty("branch_name", sh.branch);
        j.addProperty("mark", cs.isEmpty() ? 0 : Math.round(mark / cs.size() * 10) / 10.0);
        j.addProperty("comment_count", cs.size());
        j.add("notice", noticeJson(sh));
        j.add("rent_cards", j(rent));
        j.add("projects", j(ps));
        j.addProperty("has_more_card", all.size() > 2);
        return j;
    }

    /** An owner's card in shop lists (ZKCardList_1_1). */
    JsonObject rentCard(Card c) {
        int n = 0;
        for (Project p : projectsOf(c.shop)) if (canHire(c, p)) n++;
        return o("id", c.id, "project_num", n, "discount", c.discount, "user", userJson(owner(c)));
    }

    JsonObject orderJson(Order o) {
        boolean expired = o.pay == 1 && o.used == 0 && now() > o.expire;
        return o("id", o.id, "order_no", o.no, "code", o.code, "used", o.used, "has_expired", expired, "has_comment", o.commented,
                "expire_date", o.expire > 0 ? date(o.expire) : "", "pay_status", o.pay, "ctime", o.ctime,
                "project", projectJson(projects.get(o.pid), cards.get(o.card)));
    }

    List<Comment> commentsOf(int pid, int shop) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : comments)
            if ((pid == 0 || c.pid == pid) && (shop == 0 || projects.get(c.pid).shop == shop)) l.add(0, c);
        return l;
    }

    JsonObject commentJson(Comment c) {
        User u = users.get(c.uid);
        Project p = projects.get(c.pid);
        List<JsonObject> im = new ArrayList<>();
        for (String url : c.images) im.add(imageJson(url));
        return o("id", c.id, "ctime", c.ctime, "rank", c.rank, "content", c.content, "uid", c.uid, "count", c.images.size(),
                "user", o("name", u.name, "avatar", u.avatar), "project", o("id", p.id, "name", p.name), "images", im);
    }
}
