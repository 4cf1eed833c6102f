// Part of the stand-in backend in stubs/: renting a project through an owner's card, paying, orders, use and refunds.
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.Card;
import backend.Store.Order;
import backend.Store.Project;
import backend.Store.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.on;
import static backend.Backend.page;
import static backend.Store.moneyText;
import static backend.Store.now;
import static backend.Store.o;
import static backend.Store.s;

class Orders {
    static void register() {
        on("project/hire", r -> {
            User me = r.user();
            Order o;
            if (!r.s("order_no").isEmpty()) {
                o = mine(r, me);
                if (o.pay != 0) throw new Fail("this order is already paid");
            } else {
                Project p = s.project(r.i("id"));
                Card c = s.cardFor(p, me.uid, r.i("uid"), 0);
                if (!Store.canHire(c, p) || c.uid == me.uid) throw new Fail("no card can be rented for this project now");
                o = new Order();
                o.id = s.nextOrder++;
                o.no = String.valueOf(10000000 + o.id);
                o.uid = me.uid;
                o.pid = p.id;
                o.card = c.id;
                o.needUser = r.i("need_user");
                o.ctime = now();
                s.orders.add(o);
            }
            Card c = s.cards.get(o.card);
            return o("order_no", o.no, "need_user", o.needUser, "user", s.userJson(me), "owner", s.userJson(s.owner(c)),
                    "project", s.projectBriefJson(s.projects.get(o.pid), c));
        });
        on("project/order", r -> {
            User me = r.user();
            Order o = mine(r, me);
            Project p = s.projects.get(o.pid);
            if (o.pay != 0) throw new Fail("this order is already paid");
            if (!Store.canHire(s.cards.get(o.card), p)) throw new Fail("the owner's card cannot pay for this project now");
            int type = r.i("pay_type");
            double total = Store.total(p), balance = r.i("use_account_money") == 1 ? Math.min(me.money, total) : 0;
            boolean now = balance >= total;
            if (!now && type != 1 && type != 2) throw new Fail(balance > 0 ? "the balance is not enough, choose a way to pay the rest" : "please choose a way to pay");
            if (now) {
                o.moneyPrice = total;
                paid(o);
            } else {
                o.useBalance = balance; // kept until the outside payment is confirmed (/stub/paid)
            }
            String nonce = Long.toHexString(Store.rnd.nextLong());
            String ts = String.valueOf(now());
            return o("need_pay", now ? 0 : 1, "pay_type", now ? -1 : type, "pay_money", moneyText(now ? 0 : Store.roundCents(total - balance)),
                    "order_no", o.no, "partner", "stub-partner", "seller", "stub-seller", "rsa_private", "", "subject", p.name,
                    "body", s.shops.get(p.shop).name, "appid", "stub-app", "mch_id", "stub-mch", "prepay_id", "wx" + o.no + ts,
                    "nonce_str", nonce, "sign", Integer.toHexString((o.no + nonce + ts).hashCode()), "timestamp", ts, "_package", "Sign=WXPay");
        });
        on("order/lists", r -> {
            User me = r.user();
            List<Order> mine = new ArrayList<>();
            for (Order o : s.orders) if (o.uid == me.uid) mine.add(0, o);
            mine.sort((a, b) -> Long.compare(b.ctime, a.ctime));
            List<JsonObject> l = new ArrayList<>();
            for (Order o : mine) l.add(s.orderJson(o));
            JsonObject j = page(l, r.s("next"));
            j.addProperty("count", l.size());
            return j;
        });
        on("order/detail_1_1", Orders::detail);
        on("order/detail", Orders::detail);
        on("order/del", r -> {
            Order o = mine(r, r.user());
            if (o.pay == 2 || o.pay == 1 && o.used == 0 && now() <= o.expire) throw new Fail("an order in use or being refunded cannot be deleted");
            s.orders.remove(o);
            return null;
        });
        on("order/refund", r -> {
            Order o = mine(r, r.user());
            if (o.pay != 1 || o.used != 0) throw new Fail("only a paid order not used yet can be refunded");
            o.pay = 2;
            o.step = 1;
            o.times[0] = now();
            User owner = s.owner(s.cards.get(o.card));
            owner.willIn.removeIf(w -> o.no.equals(w.get("order_no").getAsString()));
            s.queue(o.uid, 2, s.orderJson(o).toString());
            return null;
        });
        on("order/refund_detail", r -> {
            Order o = mine(r, r.user());
            if (o.step == 0) throw new Fail("this order has no refund");
            long[] t = new long[4];
            for (int k = 0; k < 4; k++) t[k] = o.times[k] > 0 ? o.times[k] : t[k - 1] + Store.DAY; // not reached yet: predicted
            return o("step", o.step, "money", Store.roundCents(o.moneyPrice + o.payPrice), "submit_time", t[0], "deal_time", t[1],
                    "pay_time", t[2], "account_time", t[3]);
        });
    }

    private static Order mine(Req r, User me) {
        for (Order o : s.orders) if (o.no.equals(r.s("order_no")) && o.uid == me.uid) return o;
        throw new Fail("no such order");
    }

    private static Order byNo(Req r) {
        for (Order o : s.orders) if (o.no.equals(r.s("order_no"))) return o;
        throw new Fail("no such order");
    }

    private static JsonObject detail(Req r) {
        Order o = mine(r, r.user());
        JsonObject j = s.orderJson(o);
        j.remove("ctime");
        j.addProperty("money_price", o.moneyPrice);
        j.addProperty("pay_pirce", o.payPrice);
        Card c = s.cards.get(o.card);
        j.add("user", s.userJson(s.owner(c)));
        j.add("shop", s.shopDetailJson(s.shops.get(c.shop)));
        return j;
    }

    /** The order is paid: a code, 30 days to use it, the balance part taken, the owner's income to come. */
    private static void paid(Order o) {
        User me = s.users.get(o.uid);
        Project p = s.projects.get(o.pid);
        o.pay = 1;
        o.code = String.valueOf(10000000 + Store.rnd.nextInt(90000000));
        o.expire = now() + 30 * Store.DAY;
        if (o.moneyPrice > 0) {
            me.money = Store.roundCents(me.money - o.moneyPrice);
            me.income.add(0, o("time", now(), "id", me.income.size() + 1, "title", "Order payment", "project_desc", p.name,
                    "pay_desc", "Paid by balance", "money", "-" + moneyText(o.moneyPrice), "order_no", o.no, "type", "order"));
        }
        s.owner(s.cards.get(o.card)).willIn.add(0, s.willIn(o));
        s.queue(o.uid, 2, s.orderJson(o).toString());
    }

    /** /stub/paid?order_no=: the outside payment (WeChat or Alipay) of a pending order arrived. */
    static JsonObject paidOutside(Req r) {
        Order o = byNo(r);
        if (o.pay != 0) throw new Fail("the order is not waiting for payment");
        double total = Store.total(s.projects.get(o.pid));
        o.moneyPrice = Math.min(o.useBalance, s.users.get(o.uid).money);
        o.payPrice = Store.roundCents(total - o.moneyPrice);
        paid(o);
        return s.orderJson(o);
    }

    /** /stub/order_used?order_no=: the shop took the code; the owner's card pays and the owner earns the order. */
    static JsonObject markUsed(Req r) {
        Order o = byNo(r);
        if (o.pay != 1 || o.used != 0) throw new Fail("only a paid order not used yet can be used");
        o.used = 1;
        Card c = s.cards.get(o.card);
        Project p = s.projects.get(o.pid);
        User owner = s.owner(c), renter = s.users.get(o.uid);
        double total = Store.roundCents(o.moneyPrice + o.payPrice);
        if (p.num > 0 && c.nums.containsKey(p.id)) {
            c.nums.get(p.id)[1] = Math.max(0, c.nums.get(p.id)[1] - 1);
            c.numConsume.add(0, o("time", now(), "project_id", p.id, "name", renter.name, "desc", p.name + " -1"));
        } else {
            c.money = Store.roundCents(c.money - p.price);
            c.consume.add(0, o("time", now(), "id", c.consume.size() + 1, "name", renter.name, "desc", p.name + " -" + moneyText(p.price)));
        }
        owner.willIn.removeIf(w -> o.no.equals(w.get("order_no").getAsString()));
        owner.money = Store.roundCents(owner.money + total);
        owner.income.add(0, o("time", now(), "id", owner.income.size() + 1, "title", "Rental income", "project_desc", p.name,
                "pay_desc", "Card rented by " + renter.name, "money", "+" + moneyText(total), "order_no", o.no, "type", "income"));
        s.queue(o.uid, 2, s.orderJson(o).toString());
        return s.orderJson(o);
    }

    /** /stub/refund_step?order_no=: the refund goes one step on; at step 4 the money is back in the balance. */
    static JsonObject refundStep(Req r) {
        Order o = byNo(r);
        if (o.pay != 2) throw new Fail("the order is not being refunded");
        o.times[o.step] = now();
        o.step++;
        if (o.step == 4) {
            User u = s.users.get(o.uid);
            double back = Store.roundCents(o.moneyPrice + o.payPrice);
            o.pay = 3;
            u.money = Store.roundCents(u.money + back);
            u.income.add(0, o("time", now(), "id", u.income.size() + 1, "title", "Refund", "project_desc", s.projects.get(o.pid).name,
                    "pay_desc", "Back to balance", "money", "+" + moneyText(back), "order_no", o.no, "type", "refund"));
            s.queue(o.uid, 2, s.orderJson(o).toString());
        }
        return s.orderJson(o);
    }
}
