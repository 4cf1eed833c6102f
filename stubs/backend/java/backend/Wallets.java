// Part of the stand-in backend in stubs/: the owner's wallet - balance, income, income to come, withdrawals.
package backend;

import backend.Backend.Fail;
import backend.Store.User;
import com.google.gson.JsonObject;

import static backend.Backend.on;
import static backend.Backend.page;
import static backend.Store.o;
import static backend.Store.s;

class Wallets {
    static void register() {
        on("user/wallet", r -> {
            User u = r.user();
            double withdrawn = 0, coming = 0;
            for (JsonObject w : u.withdraw) if (w.get("status").getAsInt() != 2) withdrawn += w.get("money").getAsDouble();
            for (JsonObject w : u.willIn) coming += w.get("money").getAsDouble();
            return o("uid", u.uid, "money", u.money, "withdraw", Store.roundCents(withdrawn), "will_in", Store.roundCents(coming),
                    "has_withdraw_pwd", u.withdrawPwd != null);
        });
        on("user/income", r -> page(r.user().income, r.s("next")));
        on("user/will_in", r -> page(r.user().willIn, r.s("next")));
        on("user/withdraw", r -> page(r.user().withdraw, r.s("next")));
        on("withdrawal/set_pwd", r -> {
            User u = r.user();
            if (!r.s("password").matches("\\d{6}")) throw new Fail("the password is 6 digits");
            u.withdrawPwd = r.s("password");
            return null;
        });
        on("withdrawal/get_money", r -> {
            User u = r.user();
            if (u.withdrawPwd == null) throw new Fail("please set a withdrawal password first");
            if (!u.withdrawPwd.equals(r.s("password"))) throw new Fail("wrong withdrawal password");
            if (r.s("account").isEmpty() || r.s("owner").isEmpty()) throw new Fail("please enter the account and its owner");
            double money = Store.roundCents(r.d("money"));
            if (money <= 0) throw new Fail("please enter an amount above 0");
            if (money > u.money) throw new Fail("the amount is more than the balance");
            u.money = Store.roundCents(u.money - money);
            int id = u.withdraw.size() + 1;
            u.withdraw.add(0, o("time", Store.now(), "id", id, "money", Store.moneyText(money), "submit_no", String.format("W%d%07d", u.uid, id),
                    "status", 0, "reason", ""));
            return null;
        });
    }
}
