// Part of the stand-in backend in stubs/: the owner's own card - registration, verification, freezing and its consumption.
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.Card;
import backend.Store.Project;
import backend.Store.Shop;
import backend.Store.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.on;
import static backend.Backend.page;
import static backend.Store.o;
import static backend.Store.s;

class Owner {
    static void register() {
        on("card/mycard", r -> mycard(r.user()));
        on("card/freeze", r -> {
            User me = r.user();
            Card c = card(me);
            int op = r.i("op_type");
            if (op != 1 && op != 2) throw new Fail("bad op_type");
            if (c.status != 2 && c.status != 3) throw new Fail("the card is not verified yet");
            c.status = op == 1 ? 3 : 2;
            s.queue(me.uid, 1, "");
            return null;
        });
        on("user/hand_card", r -> {
            User me = r.user();
            Shop sh = s.shop(r.i("shop_id"));
            if (r.s("name").isEmpty() || r.s("mobile").isEmpty()) throw new Fail("please enter the name and the mobile of the card");
            Card c = s.cards.get(me.card);
            if (c == null || c.shop != sh.id) { // a new card; the shop tells its money when it verifies it
                if (c != null) c.status = -1; // the old card is closed; its orders keep it
                c = new Card();
                c.id = 5200 + s.cards.size();
                c.uid = me.uid;
                c.shop = sh.id;
                c.type = sh.id * 100 + 1;
                c.cardType = 1;
                c.discount = "9.0";
                c.passTime = Store.now() + 365 * Store.DAY;
                s.cards.put(c.id, c);
                me.card = c.id;
            }
            c.holder = r.s("name");
            c.mobile = r.s("mobile");
            c.status = 1;
            c.window = false;
            s.queue(me.uid, 1, "");
            return mycard(me);
        });
        on("user/hand_no_card", r -> {
            User me = r.user();
            if (r.s("name").isEmpty() || r.s("trade").isEmpty()) throw new Fail("please enter the shop and its trades");
            s.noCard.add(o("uid", me.uid, "address", r.s("address"), "name", r.s("name"), "trade", r.s("trade"), "time", Store.now()));
            return null;
        });
        on("user/card_handle_msg", r -> {
            Card c = card(r.user());
            int accept = r.i("accept");
            if (accept < 0 || accept > 3) throw new Fail("bad accept");
            c.window = false; // 0 doubt, 1 confirm, 2 edit, 3 got it: the dialog is answered
            return null;
        });
        on("card/consume", r -> page(card(r.user()).consume, r.s("next")));
        on("card/num_consume", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject j : card(r.user()).numConsume) if (j.get("project_id").getAsInt() == r.i("project_id")) l.add(j);
            return page(l, r.s("next"));
        });
    }

    static Card card(User u) {
        Card c = s.cards.get(u.card);
        if (c == null) throw new Fail("you have no card yet");
        return c;
    }

    static JsonObject mycard(User u) {
        Card c = card(u);
        Shop sh = s.shops.get(c.shop);
        List<JsonObject> nums = new ArrayList<>();
        double least = Double.MAX_VALUE;
        for (Project p : s.projectsOf(c.shop)) {
            if (c.nums.containsKey(p.id)) nums.add(o("id", p.id, "name", p.name, "total_num", c.nums.get(p.id)[0], "left_num", c.nums.get(p.id)[1]));
            if (p.num == 0) least = Math.min(least, p.price);
        }
        return o("uid", u.uid, "area_id", sh.area, "shop_id", sh.id, "card_id", c.id, "card_name", s.typeName(c.type),
                "mobile", c.mobile, "shop_name", sh.name, "user_name", c.holder, "status", c.status, "yield", sh.yield, "money", c.money,
                "enough", c.money >= least, "tel", sh.tel, "has_window", c.window, "card_type", c.cardType, "num_cards", nums);
    }

    /**
     * /stub/verify_card?uid=&ok=1|0[&money=][&card_type=1|2|3]: the shop verifies (status 2, money on the card, and the kind
     * of card: 1 money only, 2 count projects only, 3 both, each count project of the shop at full count) or refuses (status 0) a card.
     */
    static JsonObject verify(Req r) {
        User u = s.users.get(r.i("uid"));
        if (u == null) throw new Fail("no user " + r.s("uid"));
        Card c = card(u);
        if (c.status != 1) throw new Fail("the card is not waiting for verification");
        c.status = r.i("ok") == 1 ? 2 : 0;
        if (c.status == 2 && r.has("money")) c.total = c.money = r.d("money");
        if (c.status == 2 && r.has("card_type")) {
            c.cardType = r.i("card_type");
            c.nums.clear();
            if (c.cardType != 1) for (Project p : s.projectsOf(c.shop)) if (p.num > 0) c.nums.put(p.id, new int[] {p.num, p.num});
        }
        c.window = true;
        s.queue(u.uid, 1, "");
        return mycard(u);
    }
}
