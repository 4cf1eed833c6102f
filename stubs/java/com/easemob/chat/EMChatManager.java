// Stand-in for the Easemob chat SDK (a chat server), fed by the backend's chat/fetch, which
// queues texts for a user.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After login, polls chat/fetch every stub.chat.poll ms (default 1000) and hands each text to the
 * listeners on the main looper as a text message; logout stops the polling.
 */
public class EMChatManager {
    private static final String FETCH_URL = "http://www.cardapp.example/api/chat/fetch";
    private static final EMChatManager instance = new EMChatManager();

    private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
    private volatile Thread poller;

    public interface MessageListener {
        void onMessage(EMMessage message);
    }

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Answers onSuccess on the polling thread, which then fetches the user's messages until logout. */
    public void login(final String user, final String pwd, final EMCallBack callBack) {
        logout();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // onSuccess comes before any request, whatever user and pwd are, and onError and
                // onProgress are never called; a backend answer with a nonzero infoCode just
                // yields no messages. The real SDK checks the credentials with its server and
                // reports a failed login through onError.
                callBack.onSuccess();
                poll(user, pwd);
            }
        }, "chat-poll");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    /** Messages are not stored here, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public void logout() {
        Thread thread = poller;
        poller = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    private void poll(String user, String pwd) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        long interval = Long.getLong("stub.chat.poll", 1000);
        while (poller == Thread.currentThread()) {
            try {
                for (String text : fetch(user, pwd)) {
                    if (poller != Thread.currentThread()) {
                        return;
                    }
                    final EMMessage message = new EMMessage(new TextMessageBody(text));
                    mainHandler.post(new Runnable() {
                        public void run() {
                            for (MessageListener listener : listeners) {
                                listener.onMessage(message);
                            }
                        }
                    });
                }
            } catch (IOException | JSONException e) {
                Log.w("EMChatManager", "chat/fetch failed: " + e);
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The texts queued for the user; the backend drains them. */
    private static List<String> fetch(String user, String pwd) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(FETCH_URL).openConnection();
        try {
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(("user=" + URLEncoder.encode(user, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8"))
                    .getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            List<String> texts = new ArrayList<String>();
            if (answer.optInt("infoCode", -1) == 0) {
                JSONArray messages = answer.getJSONObject("data").getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    texts.add(messages.getString(i));
                }
            }
            return texts;
        } finally {
            connection.disconnect();
        }
    }
}
