/*
 * Before each test the backend is reset through its "reset" control path; the test then runs in
 * the sandbox that AppTestRunner gives it. Afterwards the chat client is logged out.
 */
package com.taltaro.rentcard;

import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

/**
 * Base of the app's tests: a fresh app process per test (AppTestRunner) and the backend back at
 * its seed data.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetBackend() {
        AppDriver.backend("reset");
    }

    /** The app's chat stops polling with its process, so that no later test's messages go to it. */
    @After
    public void endChat() {
        EMChatManager.getInstance().logout();
    }
}
