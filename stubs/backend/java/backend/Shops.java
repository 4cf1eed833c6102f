// Part of the stand-in backend in stubs/: browsing shops, trade areas, owners' cards, projects and categories.
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.Card;
import backend.Store.Comment;
import backend.Store.Project;
import backend.Store.Shop;
import backend.Store.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.img;
import static backend.Backend.on;
import static backend.Backend.page;
import static backend.Store.o;
import static backend.Store.s;

class Shops {
    static void register() {
        on("shop/alls", r -> {
            List<JsonObject> areas = new ArrayList<>();
            for (int a = 1; a <= s.areas.size(); a++) {
                List<JsonObject> sons = new ArrayList<>();
                for (Shop sh : s.shops.values()) if (sh.area == a) sons.add(o("id", sh.id, "name", sh.name));
                areas.add(o("id", a, "name", s.areas.get(a - 1), "sons", sons));
            }
            return o("datas", areas);
        });
        on("shop/cards", r -> {
            Shop sh = s.shop(r.i("shop_id"));
            List<JsonObject> l = new ArrayList<>();
            if (!r.has("prev") && !r.has("next")) { // the card types of the shop
                for (int k = 0; k < sh.types.length; k++) l.add(o("id", sh.id * 100 + k + 1, "name", sh.types[k]));
                return o("datas", l);
            }
            for (Card c : s.cardsOf(sh.id)) l.add(s.rentCard(c)); // the owners' cards, paged
            return page(l, r.s("next"));
        });
        on("card/recent_1_1", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Shop sh : nearest(r)) l.add(s.shopJson(sh));
            return page(l, r.s("next"));
        });
        on("card/recent", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Shop sh : nearest(r)) {
                JsonObject j = s.shortShop(sh);
                j.addProperty("user_num", s.cardsOf(sh.id).size());
                l.add(j);
            }
            return page(l, r.s("next"));
        });
        on("shop/detail", r -> s.shopDetailJson(s.shop(r.i("id"))));
        on("card/nearly_detail", r -> {
            int type = r.i("card_id");
            Shop sh = type != 0 ? s.shop(type / 100) : s.shop(r.i("id"));
            if (type == 0) type = sh.id * 100 + 1;
            if (type % 100 < 1 || type % 100 > sh.types.length) throw new Fail("no card " + type);
            List<JsonObject> cards = new ArrayList<>(), users = new ArrayList<>(), alls = new ArrayList<>();
            for (int k = 0; k < sh.types.length; k++)
                cards.add(o("id", sh.id * 100 + k + 1, "name", sh.types[k], "image", img("ct" + (sh.id * 100 + k + 1))));
            String discount = "";
            for (Card c : s.cardsOf(sh.id)) {
                if (c.type != type) continue;
                users.add(s.userJson(s.owner(c)));
                if (discount.isEmpty()) discount = c.discount;
            }
            Map<Integer, List<JsonObject>> byCat = new LinkedHashMap<>();
            for (Project p : s.projectsOf(sh.id))
                byCat.computeIfAbsent(p.cat, k -> new ArrayList<>()).add(s.projectJson(p, s.cardFor(p, 0, 0, type)));
            for (Map.Entry<Integer, List<JsonObject>> e : byCat.entrySet())
                alls.add(o("category_name", s.cats.get(e.getKey() - 1), "discount", discount, "projects", e.getValue()));
            return o("id", sh.id, "card_id", type, "card_name", s.typeName(type), "user_num", users.size(), "users", users,
                    "benefits", sh.benefits, "cards", cards, "alls", alls);
        });
        on("project/cheaps", r -> {
            List<JsonObject> l = new ArrayList<>();
            List<Project> ps = new ArrayList<>();
            for (Project p : s.projects.values()) if (p.cat == r.i("id")) ps.add(p);
            ps.sort((a, b) -> Double.compare(a.price, b.price));
            for (Project p : ps) {
                Card c = s.cardFor(p, 0, 0, 0);
                List<JsonObject> users = new ArrayList<>();
                for (Card x : s.cardsOf(p.shop)) if (Store.canHire(x, p)) users.add(s.userJson(s.owner(x)));
                l.add(o("id", p.id, "name", p.name, "image", img("p" + p.id), "price", p.price, "orgin_price", p.orgin,
                        "during", p.during, "card_id", c == null ? 0 : c.id, "card_name", c == null ? "" : s.typeName(c.type),
                        "user_nums", users.size(), "can_hire", !users.isEmpty(), "shop", s.shortShop(s.shops.get(p.shop)), "users", users));
            }
            return page(l, r.s("next"));
        });
        on("card/hot", r -> {
            List<Card> all = new ArrayList<>(s.cards.values());
            all.removeIf(c -> c.status != 2);
            all.sort((a, b) -> s.rentNum(a) != s.rentNum(b) ? s.rentNum(b) - s.rentNum(a) : Double.compare(b.money, a.money));
            List<JsonObject> l = new ArrayList<>();
            for (Card c : all.subList(0, Math.min(6, all.size()))) {
                Project best = null;
                for (Project p : s.projectsOf(c.shop)) if (best == null || Store.canHire(c, p) && !Store.canHire(c, best)) best = p;
                Shop sh = s.shops.get(c.shop);
                l.add(o("id", c.id, "name", s.typeName(c.type), "total_money", Store.moneyText(c.total), "left_money", Store.moneyText(c.money),
                        "can_hire", Store.canHire(c, best), "rent_member_nums", s.rentNum(c), "shop", o("id", sh.id, "name", sh.name),
                        "user", s.userJson(s.owner(c)), "project", s.projectJson(best, c)));
            }
            JsonObject j = page(l, "");
            j.addProperty("count", l.size());
            return j;
        });
        on("card/projects", r -> {
            Card c = card(r.i("id"), r.i("uid"));
            List<JsonObject> l = new ArrayList<>();
            for (Project p : s.projectsOf(c.shop)) l.add(s.projectJson(p, c));
            return o("datas", l);
        });
        on("shop/benefit", r -> {
            Card c = card(0, r.i("uid"));
            Shop sh = s.shops.get(c.shop);
            return o("benefits", sh.benefits, "user", s.userJson(s.owner(c)), "card", o("name", s.typeName(c.type),
                    "total_money", Store.moneyText(c.total), "rent_member_nums", s.rentNum(c), "shop", o("id", sh.id, "name", sh.name)));
        });
        on("card/detail", r -> {
            Card c = card(r.i("id"), 0);
            User u = s.owner(c);
            List<JsonObject> nums = new ArrayList<>(), money = new ArrayList<>();
            for (Project p : s.projectsOf(c.shop)) {
                if (p.num > 0 && c.nums.containsKey(p.id)) nums.add(s.projectBriefJson(p, c));
                else if (p.num == 0 && c.cardType != 2) money.add(s.projectBriefJson(p, c));
            }
            double disc = Double.parseDouble(c.discount);
            return o("user", o("name", u.name, "mobile", u.mobile, "money", (int) c.money, "uid", u.uid, "avatar", u.avatar),
                    "pass_time", c.passTime, "total_money", c.total, "discount", disc, "num_card_num", nums.size(),
                    "num_card_discount", disc, "num_cards", nums, "money_cards", c.cardType == 2 ? null
                            : o("total_money", c.total, "projects", money, "discount", c.discount, "money_left", c.money));
        });
        on("project/detail_1_1", Shops::projectDetail);
        on("project/detail", Shops::projectDetail);
        on("project/names", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Project p : s.projects.values()) l.add(o("id", p.id, "name", p.name));
            return o("datas", l);
        });
        on("shop/categorys", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (int k = 0; k < s.cats.size(); k++) l.add(o("id", k + 1, "name", s.cats.get(k)));
            return o("datas", l);
        });
    }

    /** The shops filtered by `area_id` (son ids = shop ids, "a,b"), nearest to lat/lng first. */
    private static List<Shop> nearest(Req r) {
        Set<String> ids = new HashSet<>(java.util.Arrays.asList(r.s("area_id").split(",")));
        List<Shop> l = new ArrayList<>();
        for (Shop sh : s.shops.values()) if (r.s("area_id").isEmpty() || ids.contains(String.valueOf(sh.id))) l.add(sh);
        try {
            double lat = Double.parseDouble(r.s("lat")), lng = Double.parseDouble(r.s("lng"));
            double k = Math.cos(Math.toRadians(lat)); // a degree of longitude is shorter away from the equator
            l.sort((a, b) -> Double.compare(Math.hypot(a.lat - lat, (a.lng - lng) * k), Math.hypot(b.lat - lat, (b.lng - lng) * k)));
        } catch (NumberFormatException ignored) { // no position: in id order
        }
        return l;
    }

    /** A card by its id, or the card of the owner uid. */
    static Card card(int id, int uid) {
        Card c = id != 0 ? s.cards.get(id) : null;
        if (c == null && uid != 0 && s.users.containsKey(uid)) c = s.cards.get(s.users.get(uid).card);
        if (c == null || c.status < 2) throw new Fail("no such card");
        return c;
    }

    private static JsonObject projectDetail(Req r) {
        Project p = s.project(r.i("id"));
        User me = r.userOrNull();
        Card c = s.cardFor(p, me == null ? 0 : me.uid, r.i("user_id"), r.i("card_id"));
        Shop sh = s.shops.get(p.shop);
        List<Comment> cs = s.commentsOf(p.id, 0);
        boolean fav = false;
        for (int[] f : s.favorites) fav |= me != null && f[0] == me.uid && f[1] == p.id;
        List<JsonObject> devices = new ArrayList<>(), products = new ArrayList<>();
        devices.add(o("name", "Equipment", "image", Store.imageJson(img("d" + p.id))));
        products.add(o("name", "Products used", "image", Store.imageJson(img("g" + p.id))));
        return o("id", p.id, "name", p.name, "images", Store.images("p" + p.id, "p" + p.id + "b", "p" + p.id + "c"),
                "price", p.price, "orgin_price", p.orgin, "total_price", Store.total(p), "first_price", p.first,
                "rent_price", p.rent, "during", p.during,
                "content", p.name + " at " + sh.name + ", done by the shop's own staff in about " + p.during + " minutes.",
                "attention", "Please book one day ahead and arrive ten minutes early.",
                "comment_count", cs.size(), "comment", cs.isEmpty() ? null : s.commentJson(cs.get(0)), "devices", devices,
                "product_devices", products, "notice", s.noticeJson(sh), "category", o("id", p.cat, "name", s.cats.get(p.cat - 1)),
                "status", 2, "has_favorite", fav, "address", sh.address, "steps", s.steps, "shop", s.shopDetailJson(sh),
                "user", s.userJson(s.owner(c)), "has_enough_money", me != null && me.money >= Store.total(p));
    }
}
