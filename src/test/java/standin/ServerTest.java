package standin;

import org.junit.Before;
import org.junit.BeforeClass;

/** Base of the tests that load from the stand-in server: starts it once, and forgets the answers a test set before each test. */
public abstract class ServerTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(null);
    }

    @Before
    public void resetServer() {
        server.reset();
    }
}
