package com.sydera.endocrinology;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app against the replacement server, started anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedAppCase {

    @Before
    public void startServer() throws Exception {
        AppHost.startServer();
    }

    @After
    public void stopServer() {
        AppHost.stopServer();
    }
}
