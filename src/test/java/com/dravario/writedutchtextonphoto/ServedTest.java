package com.dravario.writedutchtextonphoto;

import contentserver.ContentServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * A test class whose screens reach the content server: the stand-in runs on a free loopback port
 * as this JVM's HTTP proxy while the class runs, and each test starts from no app state.
 */
public abstract class ServedTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(0);
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetAppState() {
        TestSupport.resetAppState();
    }
}
