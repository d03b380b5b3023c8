package com.ixnomex.baseifire;

import com.ixnomex.commom.MyShared;
import com.ixnomex.stub.server.FireServer;

import java.io.IOException;

/**
 * The Application Robolectric uses in every test (it picks "Test" + the manifest's application class):
 * the app's own IfireApplication, pointed at the server stand-in on this machine before anything loads
 * HttpEngine, so that no test ever reaches the addresses the code names.
 */
public class TestIfireApplication extends IfireApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + FireServer.startOnce());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
