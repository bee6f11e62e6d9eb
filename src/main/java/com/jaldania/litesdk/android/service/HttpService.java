/*
 * Runs as a bound Service whose LocalBinder makes asynchronous OkHttp calls and reports each
 * outcome by calling refreshOnView on the CachedDataDrawOnView that asked. Each path first checks
 * connectivity and answers 901 at once when there is none, and a transport failure answers 902.
 * Responses become a ResponseInfo through read. Successful GET bodies are stored per user and URL
 * through UserCacheDao, and a login stores the returned token fields in EnvManager. Callbacks run
 * on OkHttp's worker thread, not the main thread.
 */
package com.jaldania.litesdk.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.cache.Dao.UserCacheDao;
import com.jaldania.litesdk.android.cache.vo.UserCacheVO;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ResponseInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Sends every request of the app to the server and hands the answer to the getter that asked;
 * GET answers with status 200 are kept in the response cache.
 */
public class HttpService extends Service {

    private final IBinder mBinder = new LocalBinder();

    /**
     * One client serves every call, so connections and the dispatcher are shared across requests.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {

        public void NomalSendMessage(final DataCache.CachedDataDrawOnView cdv) {
            final RequestInfo info = cdv.getRequestInfo();
            if (!isNetworkConnected()) {
                cdv.refreshOnView(status(901));
                return;
            }
            // The URL is read once and reused as the cache key, and the user id is taken now, at
            // send time, not when the answer arrives.
            final String url = info.getUrl(HttpService.this);
            final String userid = EnvManager.getInstance(HttpService.this).getUserid();
            Request.Builder builder = new Request.Builder().url(url);
            if (info.getRequestHeader() != null) {
                for (Map.Entry<String, String> header : info.getRequestHeader().entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            HttpMethod method = info.getHttpmethod() == null ? HttpMethod.GET : info.getHttpmethod();
            RequestBody body = info.getRequestBody();
            if (method == HttpMethod.GET) {
                builder.get();
            } else {
                // A null method means GET. OkHttp refuses a null body for methods such as POST, so
                // a missing body is sent as zero bytes; for example, a DELETE with no body still
                // gets an empty one.
                builder.method(method.name(), body != null ? body : RequestBody.create(null, new byte[0]));
            }
            // Only GET passes a user id, and that is what turns on caching in send; other methods
            // pass null and are never cached.
            send(builder.build(), cdv, url, method == HttpMethod.GET ? userid : null);
        }

        public void LoginSendMessage(final DataCache.CachedDataDrawOnView cdv) {
            final RequestInfo info = cdv.getRequestInfo();
            if (!isNetworkConnected()) {
                cdv.refreshOnView(status(901));
                return;
            }
            // The caller's host and uri are overwritten, so every login goes to the API host's
            // Token path whatever the RequestInfo held.
            info.setHosts(Hosts.API);
            info.setUri("Token");
            RequestBody body = new FormEncodingBuilder()
                    .add("grant_type", "password")
                    .add("username", info.getUsername())
                    .add("password", info.getPassword())
                    .build();
            Request request = new Request.Builder().url(info.getUrl(HttpService.this)).post(body).build();
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    cdv.refreshOnView(status(902));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    ResponseInfo data = read(response);
                    if (data.getStatus() == 200) {
                        try {
                            JSONObject token = new JSONObject(data.getStringResult());
                            EnvManager env = EnvManager.getInstance(HttpService.this);
                            // access_token is required: getString throws when it is missing, and
                            // the catch turns the answer into 902. The other fields fall back to
                            // bearer, 0 and an empty string.
                            env.setToken(token.getString("access_token"));
                            env.setToken_type(token.optString("token_type", "bearer"));
                            env.setExpires_in(token.optLong("expires_in"));
                            env.setRefresh_token(token.optString("refresh_token"));
                            env.setTokenTime(System.currentTimeMillis());
                            // The login name becomes the user id that later GET caches are keyed
                            // on.
                            env.setUserid(info.getUsername());
                        } catch (Exception e) {
                            data.setStatus(902);
                        }
                    }
                    cdv.refreshOnView(data);
                }
            });
        }
    }

    private void send(Request request, final DataCache.CachedDataDrawOnView cdv, final String url, final String cacheUserid) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                cdv.refreshOnView(status(902));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                ResponseInfo data = read(response);
                // Because read maps any 2xx to 200, a 204 answer is cached too, with an empty
                // result string.
                if (cacheUserid != null && data.getStatus() == 200) {
                    UserCacheVO vo = new UserCacheVO();
                    vo.setUserid(cacheUserid);
                    vo.setUrl(url);
                    vo.setResult(data.getStringResult());
                    new UserCacheDao(HttpService.this).add(vo);
                }
                cdv.refreshOnView(data);
            }
        });
    }

    private static ResponseInfo read(Response response) throws IOException {
        ResponseInfo data = new ResponseInfo();
        // Any 2xx is a success with a body for the getters.
        data.setStatus(response.isSuccessful() ? 200 : response.code());
        // bytes() reads the whole body into memory, and the text form below always decodes it as
        // UTF-8 whatever charset the response declares.
        data.setResult(response.body().bytes());
        data.setStringResult(new String(data.getResult(), "UTF-8"));
        data.setHeader(response.header("Content-Disposition"));
        data.setRegAuth(response.header("WWW-Authenticate"));
        return data;
    }

    /**
     * Builds the answers for calls that never got a response; only the status is set, so result,
     * text and headers stay null.
     */
    private static ResponseInfo status(int status) {
        ResponseInfo data = new ResponseInfo();
        data.setStatus(status);
        return data;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
