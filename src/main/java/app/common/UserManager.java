/*
 * Holds the signed-in user in memory, backed by a database row keyed by the user id stored in
 * UserPrefs, and sends the user-related API requests. onLoginSuccess stores the id and merges the
 * login response into the in-memory user. It then reloads the stored row, if one exists, and
 * reapplies the auth fields from the response. The request methods only send; applying their
 * results to state is left to the callbacks.
 */
package app.common;

import android.content.Context;
import android.content.Intent;

import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;
import com.taltaro.rentcard.bean.LoginParseBean;
import com.taltaro.rentcard.ui.activity.MainActivity;

import java.io.File;

import app.net.ApiClient;
import app.net.RequestParamFactory;
import app.net.ResultCallback;
import database.UserDbStore;

public class UserManager {

    private static UserManager instance = new UserManager();
    /**
     * Starts as an empty ZkUserDetail. clearUser sets it to null, so getUser can return null until
     * updateUser or a successful reloadUser sets it again.
     */
    private ZkUserDetail currentUser;

    private UserManager() {
        currentUser = new ZkUserDetail();
    }

    /**
     * 重新加载用户信息
     */
    public void reloadUser() {
        ZkUserDetail user = loadCachedUser();
        // When no row matches the stored id, the current object is kept as it is.
        if (null != user) {
            currentUser = user;
        }
    }

    public static UserManager getInstance() {
        return instance;
    }

    private void updateUser(ZkUserDetail dest) {
        // Copies field by field into the existing object, so callers holding the object from
        // getUser see the new values. dest itself is adopted only when currentUser is null.
        if (null != currentUser) {
            currentUser.status = dest.status;
            currentUser.has_card = dest.has_card;
            currentUser.avatar = dest.avatar;
            currentUser.empwd = dest.empwd;
            currentUser.has_window = dest.has_window;
            currentUser.mobile = dest.mobile;
            currentUser.money = dest.money;
            currentUser.uid = dest.uid;
            currentUser.name = dest.name;
            currentUser.has_window = dest.has_window;
        } else {
            currentUser = dest;
        }
    }

    /**
     * 复制部分属性
     */
    public void copyAuthFields(ZkUserDetail src) {
        // There is no null check, so after clearUser this throws NullPointerException until a user
        // is set again.
        this.currentUser.empwd = src.empwd;
        this.currentUser.status = src.status;
        this.currentUser.has_window = src.has_window;
    }

    public ZkUserDetail getUser() {
        return currentUser;
    }

    public void saveUser(ZkUserDetail user) {
        // The in-memory merge happens before the write, and the store saves the passed object, not
        // currentUser.
        updateUser(user);
        UserDbStore.getInstance().saveOrUpdate(user);
    }

    private ZkUserDetail loadCachedUser() {
        return UserDbStore.getInstance().findById(ZkUserDetail.class, UserPrefs.getUserId());
    }

    public void onLoginSuccess(ZkUserDetail user) {
        // The id must be stored before reloadUser so the lookup finds this user's row. Without a
        // row the login response itself is kept. The auth fields from the login response are then
        // copied over the cached values.
        UserPrefs.setUserId(user.uid);
        updateUser(user);
        reloadUser();
        copyAuthFields(user);
    }

    public void clearUser() {
        currentUser = null;
    }

    public void login(String mobile, String code, String loginInfo, ResultCallback<LoginParseBean> callback) {
        ApiClient.getInstance().request("https://www.cardservice.example/api/user/login", RequestParamFactory.loginParams(mobile, code, loginInfo), LoginParseBean.class, callback);
    }

    public void sendLoginCode(String mobile, ResultCallback<BaseParseBean> callback) {
        // Uses the same endpoint as sendResetCode. The two differ only in the channel value, "1"
        // here and "2" there.
        ApiClient.getInstance().request("https://www.cardservice.example/api/sms/send", RequestParamFactory.channelParams(mobile, "1"), BaseParseBean.class, callback);
    }

    public void sendResetCode(String mobile, ResultCallback<BaseParseBean> callback) {
        ApiClient.getInstance().request("https://www.cardservice.example/api/sms/send", RequestParamFactory.channelParams(mobile, "2"), BaseParseBean.class, callback);
    }

    public void modifyUser(String userName, File imgFile, ResultCallback<ZkUserDetail> callback) {
        ApiClient.getInstance().request("https://www.cardservice.example/api/user/modify", RequestParamFactory.avatarParams(userName, imgFile), ZkUserDetail.class, callback);
    }

    public void checkToken(ResultCallback<ZkUserDetail> callback) {
        ApiClient.getInstance().request("https://www.cardservice.example/api/user/check_token", RequestParamFactory.defaultListParams(), ZkUserDetail.class, callback);
    }

    public void logout(Context context) {
        // Clears the token, resets the order step to 0, opens MainActivity, then calls
        // MMApp.logout with null. This method itself does not clear currentUser.
        UserPrefs.clearToken();
        UserPrefs.setOrderStep(0);
        context.startActivity(new Intent(context, MainActivity.class));
        MMApp.logout(null);
    }
}
