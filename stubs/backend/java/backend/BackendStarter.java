// Part of the stand-in backend in stubs/: starts it once for a test run (surefire's listener, outside Robolectric's sandboxes).
package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class BackendStarter extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Backend.start();
    }
}
