/*
 * Runs ApiImpl against an in-process HttpServer on a free port. The server records each request's
 * path, its decoded form fields and its Content-Type, and answers with the next queued body. The
 * tests cover form posting with typed decoding of the JSON envelope, a failing flag keeping its
 * message, a session-timeout flag causing one re-login and retry with a new certificate, and a
 * non-JSON reply turning into flag -102. A fake session holder counts re-logins and swaps the
 * certificate.
 */
package com.ixnomex.baseifire.api;

import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.commom.MyShared;
import com.ixnomex.presenter.model.Agency;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ApiImpl against a tiny server on 127.0.0.1 that records each request and answers from a queue.
 * instrumentedPackages gives this class its own sandbox, so HttpEngine loads here with this server's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixnomex.baseifire.api")
public class ApiImplTest {
    /** HttpEngine reads the address once, when it loads: one server for the whole class */
    private static HttpServer sServer;
    /**
     * Filled by the server's handler thread and read by the test after the blocking API call
     * returns.
     */
    private static final List<String> sPaths = new ArrayList<>();
    private static final List<Map<String, String>> sForms = new ArrayList<>();
    /**
     * Each request removes the first queued answer, so a test must queue one answer per request it
     * expects, in order.
     */
    private static final LinkedList<String> sAnswers = new LinkedList<>();

    /**
     * JUnit creates a new instance for each test method, so these start at cert-1 and zero every
     * time.
     */
    private String mCertificate = "cert-1";
    private int mReLogins;
    private final ApiImpl mApi = new ApiImpl(new ApiImpl.OnSessionHolder() {
        public boolean reLogin() {
            mReLogins++;
            // After a re-login, getCertification returns cert-2, which the retried request must
            // carry.
            mCertificate = "cert-2";
            return true;
        }

        public String getCertification() {
            return mCertificate;
        }

        public boolean isLogin() {
            return true;
        }
    });

    @Before
    public void startServer() throws Exception {
        // The recordings are cleared before every test, while the server itself is created only
        // once per class.
        sPaths.clear();
        sForms.clear();
        sAnswers.clear();
        if (sServer != null) {
            return;
        }
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sServer.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies the whole request body; the loop ends when read reports end of stream.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            Map<String, String> form = new HashMap<>();
            // Splits the urlencoded body into pairs. A pair without '=' is dropped, and only
            // values are URL-decoded, so "a+b" becomes "a b".
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            // The header is stored in the same map under "Content-Type", so tests can assert it
            // alongside the fields.
            form.put("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            sPaths.add(exchange.getRequestURI().getPath());
            sForms.add(form);
            byte[] answer = sAnswers.removeFirst().getBytes("UTF-8");
            // The exact length is declared before the body is written, so the client reads a
            // fixed-length reply.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        sServer.start();
        // The address is saved first, and the assert then proves HttpEngine loaded it inside this
        // sandbox. If HttpEngine had already loaded with another address, setup fails here.
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + sServer.getAddress().getPort());
        assertEquals("127.0.0.1:" + sServer.getAddress().getPort(), HttpEngine.SERVER_ADDR);
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    @Test
    public void callPostsFormToServletAndReturnsTypedPayload() {
        // The envelope carries flag, msg, obj and paging fields; here obj is a one-element agency
        // list.
        sAnswers.add("{\"flag\":0,\"msg\":\"ok\",\"obj\":[{\"agencyId\":5,\"agencyName\":\"一中\"}],\"currentPage\":1,\"maxPage\":3,\"maxCount\":41}");

        // ApiImpl maps the positional arguments to named form fields. The asserts pin userId 7,
        // agencyId 8, pageSize 20, the keyword and agencyType 2.
        ApiResponse<List<Agency>> response = mApi.getAgencyList(7, 8, 1, 20, "中", 0, 2, 1);

        assertEquals("/FireManagerService/servlet/getAgencyList", sPaths.get(0));
        Map<String, String> form = sForms.get(0);
        assertTrue(form.get("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("7", form.get("userId"));
        assertEquals("8", form.get("agencyId"));
        assertEquals("20", form.get("pageSize"));
        assertEquals("中", form.get("keyword"));
        assertEquals("2", form.get("agencyType"));
        // The certificate comes from the session holder and is still cert-1 because no re-login
        // has happened.
        assertEquals("cert-1", form.get("certificate"));
        assertEquals(0, response.getFlag());
        assertEquals(3, response.getMaxPage());
        assertEquals(5, response.getObj().get(0).getAgencyId());
        assertEquals("一中", response.getObj().get(0).getAgencyName());
    }

    @Test
    public void failingAnswerKeepsFlagAndMessage() {
        sAnswers.add("{\"flag\":-12,\"msg\":\"密码错误\"}");

        ApiResponse<Long> response = mApi.delDevice4User(7, 8, "A-1");

        assertEquals(-12, response.getFlag());
        assertEquals("密码错误", response.getMsg());
        // A failure flag other than session timeout leaves obj null and never calls reLogin.
        assertNull(response.getObj());
        assertEquals(0, mReLogins);
    }

    @Test
    public void sessionTimeoutLogsInAgainAndRetriesOnceWithNewCertificate() {
        // Two answers are queued, timeout first and then success, because the retry makes a second
        // request.
        sAnswers.add("{\"flag\":" + ApiImpl.FLAG_SESSION_TIMEOUT + ",\"msg\":\"timeout\"}");
        sAnswers.add("{\"flag\":0,\"obj\":3}");

        ApiResponse<Long> response = mApi.getUnreadNotice(7, 8, 1);

        // There is exactly one re-login and two requests: the first carries cert-1 and the retry
        // carries cert-2.
        assertEquals(1, mReLogins);
        assertEquals(2, sPaths.size());
        assertEquals("cert-2", sForms.get(1).get("certificate"));
        assertEquals(Long.valueOf(3), response.getObj());
    }

    @Test
    public void answerThatIsNotTheEnvelopeIsADataError() {
        sAnswers.add("<html>busy</html>");

        ApiResponse<Long> response = mApi.getUnreadNotice(7, 8, 1);

        // A body that is not the JSON envelope comes back with flag -102 rather than throwing.
        assertEquals(-102, response.getFlag());
    }
}
