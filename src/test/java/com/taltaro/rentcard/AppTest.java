package com.taltaro.rentcard;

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
}
