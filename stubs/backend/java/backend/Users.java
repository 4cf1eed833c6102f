// Part of the stand-in backend in stubs/: SMS codes, login, sessions, profile, upgrade check and the chat queue.
package backend;

import backend.Backend.Fail;
import backend.Store.User;
import com.google.gson.JsonObject;

import static backend.Backend.on;
import static backend.Store.o;
import static backend.Store.s;

class Users {
    static void register() {
        on("sms/send", r -> {
            if (!r.s("mobile").matches("1\\d{10}")) throw new Fail("please enter a valid mobile number");
            // no SMS leaves: /stub/sms_code tells the code
            s.smsCodes.put(r.s("mobile"), String.valueOf(100000 + Store.rnd.nextInt(900000)));
            return null;
        });
        on("user/login", r -> {
            String mobile = r.s("mobile");
            if (r.s("code").isEmpty() || !r.s("code").equals(s.smsCodes.get(mobile))) throw new Fail("wrong verification code");
            s.smsCodes.remove(mobile);
            User u = null;
            for (User x : s.users.values()) if (x.mobile.equals(mobile)) u = x;
            if (u == null) u = s.newUser(mobile, "User " + mobile.substring(mobile.length() - 4));
            String token = Long.toHexString(Store.rnd.nextLong()) + Long.toHexString(Store.rnd.nextLong());
            s.tokens.put(token, u.uid);
            return o("token", token, "user", self(u));
        });
        on("user/check_token", r -> {
            User u = r.userOrNull();
            if (u == null) throw new Fail(1001, "the login has expired, please log in again");
            return self(u);
        });
        on("user/modify", r -> {
            User u = r.user();
            if (!r.s("name").isEmpty()) u.name = r.s("name");
            byte[] avatar = r.files.get("avatar");
            if (avatar != null && avatar.length > 0) u.avatar = upload(avatar);
            return self(u);
        });
        on("user/check_upgrade", r -> o("url", "http://www.cardapp.example/app.apk", "is_force", s.force, "version", s.version,
                "content", "1.2.0".equals(s.version) ? "" : "新版本" + s.version + "：列表更快，修复若干问题。"));
        // stub-only: the chat stand-in polls the messages queued for a user (uid and chat password), drained
        on("chat/fetch", r -> {
            User u = s.users.get(r.i("user"));
            if (u == null || !u.empwd.equals(r.s("pwd"))) throw new Fail("wrong chat user or password");
            JsonObject j = o("messages", s.queues.getOrDefault(u.uid, new java.util.ArrayList<>()));
            s.queues.remove(u.uid);
            return j;
        });
    }

    /** The logged-in user himself: U plus the chat password. */
    static JsonObject self(User u) {
        JsonObject j = s.userJson(u);
        j.addProperty("empwd", u.empwd);
        return j;
    }

    /** Keeps uploaded bytes and answers the http URL that serves them. */
    static String upload(byte[] bytes) {
        String name = "up" + (Store.uploads.size() + 1) + "_" + Long.toHexString(Store.rnd.nextInt() & 0xFFFFFFL);
        Store.uploads.put(name, bytes);
        return Backend.img(name);
    }
}
