/*
 * Checks DataCache, HttpService and AbstractCachedDataGetter against seeded run.backend answers. A
 * Getter supplies a RequestInfo and a Handler; DataCache.viewData sends the request and posts each
 * answer to that Handler, whose what is an index into Results and whose data holds the body under
 * "result". The tests map each status class to a Results value, log in through DataCache.login and
 * check that the token goes out on later requests, and show that a non-forced GET first replays
 * the stored answer for the same user and then delivers the network answer.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK core every screen rests on: DataCache, HttpService and AbstractCachedDataGetter
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    private AppRun run;
    private DataCache cache;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // A new DataCache per test over the same app context that EnvManager and the shared
        // preferences use.
        cache = new DataCache(run.app);
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /** A getter as the screens write them: it keeps each message it gets. */
    private class Getter extends AbstractCachedDataGetter {
        /**
         * Answers in arrival order; bodies holds the body for the answer at the same index, or
         * null when there is none.
         */
        final List<Results> results = new ArrayList<Results>();
        final List<String> bodies = new ArrayList<String>();
        final String uri;
        final HttpMethod method;
        final String body;

        Getter(String uri, HttpMethod method, String body) {
            this.uri = uri;
            this.method = method;
            this.body = body;
        }

        /**
         * Built on each call. A body is attached only when one was given, so GET requests go out
         * without one. cache.setHeader adds the headers, which include the token once logged in.
         */
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo info = new RequestInfo();
            info.setHosts(Hosts.API);
            info.setUri(uri);
            info.setHttpmethod(method);
            if (body != null) {
                info.setRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
            }
            return cache.setHeader(info);
        }

        @Override
        public void initHandler() {
            // The Handler(Callback) constructor binds to the looper of the thread that calls
            // initHandler. msg.what indexes Results.values(), so the enum order must match what
            // the SDK sends. Returning true marks the message as handled.
            mHandler = new Handler(msg -> {
                results.add(Results.values()[msg.what]);
                bodies.add(msg.getData().getString("result"));
                return true;
            });
        }
    }

    /**
     * Waits for at least `answers` messages, because a non-forced GET can deliver two: the stored
     * answer, then the network one.
     */
    private Getter get(String uri, int answers, boolean force) throws Exception {
        Getter getter = new Getter(uri, HttpMethod.GET, null);
        cache.viewData(getter, force);
        AppRun.waitFor(() -> getter.results.size() >= answers);
        return getter;
    }

    @Test
    public void eachStatusClassReachesTheGetter() throws Exception {
        // seed returns the backend, so several answers can be chained.
        run.backend.seed("GET", "api/ok", 200, "{\"a\":1}")
                .seed("POST", "api/bad", 400, "{\"error_description\":\"bad\"}")
                .seed("GET", "api/auth", 401, "")
                .seed("GET", "api/boom", 500, "")
                .seed("GET", "api/busy", 503, "");
        // Two separate getters and requests; each forced GET reads the network answer.
        assertEquals(Results.OK, get("api/ok", 1, true).results.get(0));
        assertEquals("{\"a\":1}", get("api/ok", 1, true).bodies.get(0));

        Getter post = new Getter("api/bad", HttpMethod.POST, "{\"x\":2}");
        cache.viewData(post, true);
        AppRun.waitFor(() -> post.results.size() == 1);
        // A 400 answer arrives as Failed with the server's error body kept.
        assertEquals(Results.Failed, post.results.get(0));
        assertEquals("{\"error_description\":\"bad\"}", post.bodies.get(0));
        assertEquals("{\"x\":2}", run.backend.lastRequest("POST", "api/bad").getBody().readUtf8());

        // Status by status: 401 gives BadRequest, a path with no seed NotFound, 500
        // InternalServerError, and 503 Failed.
        assertEquals(Results.BadRequest, get("api/auth", 1, true).results.get(0));
        assertEquals(Results.NotFound, get("api/unseeded", 1, true).results.get(0));
        assertEquals(Results.InternalServerError, get("api/boom", 1, true).results.get(0));
        assertEquals(Results.Failed, get("api/busy", 1, true).results.get(0));

        // The API address is read from the "Cache" preferences. commit writes it before the next
        // request, so that request cannot connect and yields OnFailure.
        run.app.getSharedPreferences("Cache", Context.MODE_PRIVATE).edit()
                .putString(RequestInfo.API_URL_SETTING, "http://127.0.0.1:1/").commit();
        assertEquals(Results.OnFailure, get("api/ok", 1, true).results.get(0));

        ConnectivityManager connectivity = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the answer is NetworkFailed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(Results.NetworkFailed, get("api/ok", 1, true).results.get(0));
    }

    @Test
    public void requestsCarryTheTokenOnceLoggedIn() throws Exception {
        assertFalse(cache.islogin());
        run.backend.seed("POST", "Token", 200,
                "{\"access_token\":\"t0k\",\"token_type\":\"bearer\",\"expires_in\":1209599}");
        // Login needs only the username and password; uri, method and body stay null.
        Getter login = new Getter(null, null, null) {
            @Override
            public RequestInfo getRequestInfo() {
                RequestInfo info = new RequestInfo();
                info.setUsername("mama@example.com");
                info.setPassword("secret1");
                return info;
            }
        };
        cache.login(login);
        AppRun.waitFor(() -> login.results.size() == 1);

        assertEquals(Results.OK, login.results.get(0));
        String form = run.backend.lastRequest("POST", "Token").getBody().readUtf8();
        // A password-grant form body; the @ in the user name is percent-encoded.
        assertEquals("grant_type=password&username=mama%40example.com&password=secret1", form);
        EnvManager env = EnvManager.getInstance(run.app);
        // Login stores the token and the user id in EnvManager, and islogin reads that state.
        assertEquals("t0k", env.getToken());
        assertEquals("mama@example.com", env.getUserid());
        assertTrue(cache.islogin());

        get("api/User", 1, true);
        // The header is token_type, a space, then access_token: "bearer t0k".
        assertEquals("bearer t0k", run.backend.lastRequest("GET", "api/User").getHeader("authorization"));
    }

    @Test
    public void cacheAnswersFirstAndTheNetworkAfter() throws Exception {
        run.backend.seed("GET", "api/news", 200, "[1]");
        get("api/news", 1, false);
        // Re-seeded so that the cached body and the network body can be told apart.
        run.backend.seed("GET", "api/news", 200, "[1,2]");

        // The first answer is the one stored by the earlier call ("[1]"), and the second is fresh
        // ("[1,2]").
        Getter again = get("api/news", 2, false);
        assertEquals("[1]", again.bodies.get(0));
        assertEquals("[1,2]", again.bodies.get(1));

        // a POST answer is never stored, so it is never replayed
        run.backend.seed("POST", "api/order", 200, "{\"no\":1}");
        // The one-argument viewData is used, so this covers the non-forced path for POST.
        Getter post = new Getter("api/order", HttpMethod.POST, "{}");
        cache.viewData(post);
        AppRun.waitFor(() -> post.results.size() == 1);
        Getter second = new Getter("api/order", HttpMethod.POST, "{}");
        run.backend.seed("POST", "api/order", 200, "{\"no\":2}");
        cache.viewData(second);
        AppRun.waitFor(() -> second.results.size() == 1);
        // The pause and the settle give any late replayed answer time to arrive before the count
        // is checked.
        Thread.sleep(200);
        AppRun.waitFor(() -> true);
        assertEquals(1, second.results.size());
        assertEquals("{\"no\":2}", second.bodies.get(0));

        // another user doesn't see this user's answers
        EnvManager.getInstance(run.app).setUserid("someone");
        // The per-user cache holds nothing for "someone", so the only answer is this 404, with no
        // body.
        run.backend.seed("GET", "api/news", 404, "");
        Getter other = get("api/news", 1, false);
        Thread.sleep(200);
        AppRun.waitFor(() -> true);
        assertEquals(1, other.results.size());
        assertEquals(Results.NotFound, other.results.get(0));
        assertNull(other.bodies.get(0));
        // each request lets go of the service once it is sent
        assertTrue(shadowOf(run.app).getBoundServiceConnections().isEmpty());
    }
}
