package com.taltaro.rentcard.application;

import android.content.Context;

/**
 * Push start-up; runs only when push is enabled, which this build never does (MMApp passes false).
 */
public class PushManager {
    private static PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
