// Part of the stand-in backend in stubs/: comments on used orders and favourite projects.
package backend;

import backend.Backend.Fail;
import backend.Store.Comment;
import backend.Store.Order;
import backend.Store.Project;
import backend.Store.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.on;
import static backend.Backend.page;
import static backend.Store.o;
import static backend.Store.s;

class Social {
    static void register() {
        on("comment/add", r -> {
            User me = r.user();
            Order o = null;
            for (Order x : s.orders) if (x.uid == me.uid && x.no.equals(r.s("order_no"))) o = x;
            if (o == null) throw new Fail("no such order");
            if (o.pay != 1 || o.used != 1 || o.commented) throw new Fail("only a used order can be commented, once");
            if (r.s("content").isEmpty()) throw new Fail("please write a comment");
            Comment c = new Comment();
            c.id = s.comments.size() + 1;
            c.uid = me.uid;
            c.pid = o.pid;
            c.rank = Math.max(1, Math.min(5, (int) Math.ceil(r.has("rank") ? r.d("rank") : 5)));
            c.content = r.s("content");
            c.ctime = Store.now();
            for (int k = 0; r.files.containsKey("images[" + k + "]"); k++) c.images.add(Users.upload(r.files.get("images[" + k + "]")));
            s.comments.add(c);
            o.commented = true;
            return null;
        });
        on("comment/lists", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Comment c : s.commentsOf(r.i("id"), r.i("shop_id"))) l.add(s.commentJson(c));
            return o("count", l.size(), "datas", l);
        });
        on("favorite/lists", r -> {
            User me = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (int[] f : s.favorites) {
                if (f[0] != me.uid) continue;
                Project p = s.projects.get(f[1]);
                l.add(0, o("id", p.id, "name", p.name, "image", Backend.img("p" + p.id), "total_price", Store.total(p),
                        "price", p.price, "user", f[2] == 0 ? null : o("uid", f[2])));
            }
            return page(l, r.s("next"));
        });
        on("favorite/add", r -> {
            User me = r.user();
            Project p = s.project(r.i("project_id"));
            int op = r.i("operate");
            if (op != 0 && op != 1) throw new Fail("bad operate");
            s.favorites.removeIf(f -> f[0] == me.uid && f[1] == p.id);
            if (op == 1) s.favorites.add(new int[] {me.uid, p.id, r.i("user_id")});
            return null;
        });
    }
}
