/*
 * Tests logging in by SMS code against the backend through the app's screens. The main screen's
 * owner action opens a chooser, and its mobile option opens the code screen. Results are then
 * returned step by step to the chooser and to main, which starts the owner screen. Other tests
 * check that a wrong code shows the backend's message in a snackbar, and that bad numbers are
 * refused without any request. A token stored by an earlier login signs the user in at start-up,
 * while a token the backend no longer knows is cleared. Login state is read from UserPrefs,
 * UserManager and UserDbStore.
 */
package com.taltaro.rentcard.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;
import com.taltaro.rentcard.ui.activity.LoginActivity;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.MobileLoginActivity;
import com.taltaro.rentcard.ui.activity.OwnerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import app.common.UserManager;
import app.util.PrefsHelper;
import database.UserDbStore;

public class LoginTest extends AppTest {
    /**
     * An 11-digit mobile that the app's format check accepts, unlike the refused samples below.
     */
    private static final String NEW_MOBILE = "13912345678";

    /**
     * main and chooser are kept as fields so results can be passed back along the screen stack
     * after the login screen finishes.
     */
    private Activity main;
    private Activity chooser;

    /**
     * Opens main, taps the owner action to reach the login chooser, then taps the mobile option.
     * Returns the screen that this starts.
     */
    private Activity openMobileLoginFromMain() {
        main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.action_owner);
        chooser = AppDriver.next();
        assertTrue(chooser instanceof LoginActivity);
        chooser.findViewById(R.id.login_mobile).performClick();
        return AppDriver.next();
    }

    @Test
    public void newUserLogsInWithTheSmsCodeAndReachesTheOwnerSide() {
        Activity mobileLogin = openMobileLoginFromMain();
        assertTrue(mobileLogin instanceof MobileLoginActivity);
        AppDriver.loginOn(mobileLogin, NEW_MOBILE);

        // Results are returned in stack order, first from the login screen to the chooser, then
        // from the chooser to main. The chooser must finish on the first result, and main must
        // then start the owner screen.
        AppDriver.returnResult(mobileLogin, chooser);
        assertTrue(chooser.isFinishing());
        AppDriver.returnResult(chooser, main);
        assertEquals(OwnerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After a successful login, the order step is 1 and a token and the recent mobile are
        // stored. A user row is also saved under the stored id with this number.
        assertEquals(1, UserPrefs.getOrderStep());
        assertFalse(UserPrefs.getToken().isEmpty());
        assertEquals(NEW_MOBILE, UserPrefs.getRecentMobile());
        ZkUserDetail saved = UserDbStore.getInstance().findById(ZkUserDetail.class, UserPrefs.getUserId());
        assertNotNull(saved);
        assertEquals(NEW_MOBILE, saved.mobile);
    }

    @Test
    public void wrongCodeShowsTheBackendsMessageAndStaysLoggedOut() {
        Activity mobileLogin = openMobileLoginFromMain();
        ((EditText) mobileLogin.findViewById(R.id.et_mobile)).setText(NEW_MOBILE);
        mobileLogin.findViewById(R.id.btn_get_code).performClick();
        // Polls the backend's code record for this number until it holds a code, which shows the
        // code request reached it.
        AppDriver.waitFor(() -> AppDriver.backend("sms_code?mobile=" + NEW_MOBILE).contains("\"code\""));
        ((EditText) mobileLogin.findViewById(R.id.et_code)).setText("000000".equals(AppDriver.smsCode(NEW_MOBILE)) ? "111111" : "000000");
        // The entered code always differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        mobileLogin.findViewById(R.id.btn_login).performClick();
        // Waits until a snackbar message is shown while the screen stays open.
        AppDriver.waitFor(() -> !mobileLogin.isFinishing() && AppDriver.visibleTexts(mobileLogin).size() > 0
                && !shownMessage(mobileLogin).isEmpty());

        assertFalse(mobileLogin.isFinishing());
        assertEquals(0, UserPrefs.getOrderStep());
    }

    private static String shownMessage(Activity activity) {
        // Looks up the design library's snackbar text view. An empty string stands for no snackbar
        // shown.
        android.view.View text = AppDriver.shownView(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return text == null ? "" : ((android.widget.TextView) text).getText().toString();
    }

    @Test
    public void emptyOrMalformedNumbersAreRefusedWithoutARequest() {
        Activity mobileLogin = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MobileLoginActivity.class));
        // Each number is expected to show the write-phone-number message, and the backend must
        // hold no code for it afterwards. The numbers are an empty one, 12345678901 and a 10-digit
        // one.
        for (String mobile : new String[]{"", "12345678901", "1391234567"}) {
            ((EditText) mobileLogin.findViewById(R.id.et_mobile)).setText(mobile);
            mobileLogin.findViewById(R.id.btn_get_code).performClick();
            AppDriver.idle();
            assertEquals(mobileLogin.getString(R.string.write_phonenumber), shownMessage(mobileLogin));
            assertFalse(AppDriver.backend("sms_code?mobile=" + mobile).contains("\"code\""));
        }
    }

    /** A token that an earlier run of the app stored, taken from the backend as the app would. */
    private static String tokenFromAnEarlierLogin(String mobile) throws Exception {
        // Requests a code and logs in through the same API the app calls, reading the token from
        // data.token in the JSON reply.
        post("sms/send", "mobile=" + mobile + "&channel=1");
        JSONObject login = new JSONObject(post("user/login", "mobile=" + mobile + "&code=" + AppDriver.smsCode(mobile) + "&client_type=android"));
        return login.getJSONObject("data").getString("token");
    }

    private static String post(String path, String form) throws Exception {
        // Sends the form as a UTF-8 body in a POST; setDoOutput makes the connection send one.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://www.cardservice.example/api/" + path).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes Scanner return the whole body as one token. An empty body would
        // throw NoSuchElementException.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private void startWithStoredToken(String token) {
        UserPrefs.markGuideShown();
        UserPrefs.refreshVersionCode();
        // Stores the token under the "token" key before launch, so the app's start-up check finds
        // it.
        PrefsHelper.putString(MMApp.getAppContext(), "token", token);
        AppDriver.launch();
        // Since && binds tighter than ||, this waits for either a login with empwd set at order
        // step 1, or any change of the stored token. The second case is the one the
        // forgotten-token test reaches.
        AppDriver.waitFor(() -> UserPrefs.getOrderStep() == 1 && UserManager.getInstance().getUser().empwd != null
                || !UserPrefs.getToken().equals(token));
        AppDriver.idleFor(2000);
        assertTrue(AppDriver.next() instanceof MainActivity);
    }

    @Test
    public void storedTokenLogsTheUserInAgainOnStart() throws Exception {
        // The assertions below expect this number to belong to user id 1 in the backend's data.
        startWithStoredToken(tokenFromAnEarlierLogin("13800000000"));

        assertEquals(1, UserPrefs.getOrderStep());
        assertEquals(1, UserPrefs.getUserId());
        assertNotNull(UserManager.getInstance().getUser().empwd);
        // no row of the user is stored yet: the check's answer is the user
        assertEquals(1, UserManager.getInstance().getUser().uid);
        assertEquals("13800000000", UserManager.getInstance().getUser().mobile);
    }

    @Test
    public void tokenTheBackendNoLongerKnowsEndsLoggedOut() {
        startWithStoredToken("forgotten-token");

        // An unknown token is cleared to an empty string, and the order step stays at or returns
        // to 0.
        assertEquals("", UserPrefs.getToken());
        assertEquals(0, UserPrefs.getOrderStep());
    }
}
