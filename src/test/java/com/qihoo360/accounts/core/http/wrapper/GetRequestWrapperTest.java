package com.qihoo360.accounts.core.http.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qihoo360.accounts.core.http.GetRequestSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;

import stubserver.StubServer;

/**
 * The GET wrappers of the account requests, built for a URL and fetching it from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetRequestWrapperTest {
    private static final byte[] PACKAGE = "the published bytes".getBytes();
    /** What the request handed back: the reply, or the error. */
    private Object got;
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** Starts the stand-in with PACKAGE published; what a GET of it sends. */
    private GetRequestSource published() throws Exception {
        server = StubServer.start(0);
        server.publish("/playerplugin/p.apk", PACKAGE);
        final URI uri = new URI("http://" + server.host() + "/playerplugin/p.apk");
        return new GetRequestSource() {
            public URI getUri() {
                return uri;
            }

            public String getCookie() {
                return null;
            }
        };
    }

    /** Runs the main looper until a reply came (the request runs on its own thread). */
    private Object reply() throws Exception {
        for (long end = System.currentTimeMillis() + 30000; got == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return got;
    }

    @Test
    public void aBytesGetRequestFetchesItsUrl() throws Exception {
        new AsyncBytesGetRequestWrapper(published()) {
            public void onError(int action) {
                got = "error " + action;
            }

            protected void onSuccess(byte[] responseBytes) {
                got = responseBytes;
            }
        }.execute();
        assertArrayEquals(PACKAGE, (byte[]) reply());
    }

    @Test
    public void aStringGetRequestFetchesItsUrl() throws Exception {
        GetRequestSource source = published();
        new AsyncStringGetRequestWrapper(source) {
            protected void onRequestSuccess(String response) {
                got = response;
            }

            public void onRequestError(int action) {
                got = "error " + action;
            }
        }.execute();
        assertEquals(new String(PACKAGE), reply());
        assertEquals(new String(PACKAGE), new SyncStringGetRequestWrapper(source).getBodyText());
    }
}
