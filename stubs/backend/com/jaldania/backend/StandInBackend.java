/*
 * Stand-in for the app's own backend server, which can't be had here. It is not the server's
 * logic: an HTTP server on 127.0.0.1 (okhttp's MockWebServer does the serving) that answers each
 * request from a table of answers seeded by the run or test (method + path -> status + JSON
 * body), records the requests it got, and answers 404 to what isn't seeded. start() points the
 * app at it through the RequestInfo.API_URL_SETTING setting.
 */
package com.jaldania.backend;

import android.content.Context;

import com.jaldania.litesdk.android.utils.RequestInfo;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInBackend extends Dispatcher {

    /** The sample data the start command seeds: answers as for a new, unpaid user. */
    public static final File SAMPLE_DATA = new File("stubs/backend/sample-data.json");

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<RecordedRequest>();

    /** Starts serving on 127.0.0.1 and points the app of this context at it. */
    public StandInBackend start(Context context) throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        context.getSharedPreferences("Cache", Context.MODE_PRIVATE).edit()
                .putString(RequestInfo.API_URL_SETTING, server.url("/").toString()).commit();
        return this;
    }

    /** Answers "METHOD path" (path without the leading slash; with its query, or without to match any query). */
    public StandInBackend seed(String method, String path, int status, String body) {
        answers.put(method + " " + path, new Object[]{status, body});
        return this;
    }

    /** Seeds every answer of a JSON file: {"GET api/x": {"status": 200, "body": ...}, ...}. */
    public StandInBackend seed(File json) throws Exception {
        JSONObject table = new JSONObject(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
        for (Iterator<String> keys = table.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject answer = table.getJSONObject(key);
            String[] request = key.split(" ", 2);
            seed(request[0], request[1], answer.getInt("status"), String.valueOf(answer.get("body")));
        }
        return this;
    }

    /** The requests got so far, oldest first. */
    public List<RecordedRequest> requests() {
        return requests;
    }

    /** The last request got for "METHOD path", or null. */
    public RecordedRequest lastRequest(String method, String path) {
        RecordedRequest found = null;
        for (RecordedRequest request : requests) {
            if (request.getMethod().equals(method) && request.getPath().substring(1).equals(path)) {
                found = request;
            }
        }
        return found;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String path = request.getPath().substring(1);
        Object[] answer = answers.get(request.getMethod() + " " + path);
        if (answer == null && path.contains("?")) {
            answer = answers.get(request.getMethod() + " " + path.substring(0, path.indexOf('?')));
        }
        if (answer == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setResponseCode((Integer) answer[0])
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody((String) answer[1]);
    }
}
