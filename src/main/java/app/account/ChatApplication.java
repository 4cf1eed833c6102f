/*
 * Registers one chat-message listener. The listener reposts each message to the main looper and
 * hands it to MessageManager, along with a context chosen at delivery time. getInstance returns
 * the instance the constructor made last, so init must be called on a constructed object before
 * messages flow. logout and getSettings work on that same instance.
 */
package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.taltaro.rentcard.application.MMApp;

import app.common.MessageManager;
import app.util.ActivityStack;

/**
 * Joins the chat service to the app: incoming messages go to MessageManager on the main thread,
 * with the activity in front (or the application context) to show them.
 */
public class ChatApplication {
    /**
     * Set by the constructor. It is null until a ChatApplication is created and is replaced if
     * another one is.
     */
    private static ChatApplication instance;
    private final AccountSettings settings = new AccountSettings();

    public ChatApplication() {
        instance = this;
    }

    public static ChatApplication getInstance() {
        return instance;
    }

    public void init(Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EMChatManager.getInstance().addMessageListener(new EMChatManager.MessageListener() {
            @Override
            public void onMessage(final EMMessage message) {
                // Posting moves the handling onto the main thread, whichever thread the chat
                // library calls back on, so MessageManager can work with views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.getInstance().onMessageReceived(message, currentContext());
                    }
                });
            }
        });
    }

    /**
     * Looked up for each message rather than once in init, so the activity in front at delivery
     * time is the one used. If ActivityStack.top throws a RuntimeException, the application
     * context is used instead.
     */
    private Context currentContext() {
        try {
            return ActivityStack.getInstance().top();
        } catch (RuntimeException noActivity) {
            return MMApp.getAppContext();
        }
    }

    /**
     * Called with null when the user logs out: leaves the chat service.
     */
    public void logout(EMCallBack callBack) {
        EMChatManager.getInstance().logout();
    }

    public AccountSettings getSettings() {
        return settings;
    }
}
