package com.jaldania.litesdk.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.R;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

/**
 * One request for HttpService: host, relative uri, method, headers and body; the login request
 * carries the user name and password instead.
 */
public class RequestInfo {

    /**
     * SharedPreferences "Cache" key of a base URL that replaces http://&lt;host&gt;.&lt;domain&gt;/ (a
     * server on this machine).
     */
    public static final String API_URL_SETTING = "apiUrl";

    private Hosts hosts;
    private HttpMethod httpmethod;
    private String uri;
    private RequestBody requestBody;
    private Map<String, String> requestHeader;
    private String username;
    private String password;

    /**
     * The absolute URL, also the key of the response cache.
     */
    public String getUrl(Context context) {
        String base = context.getSharedPreferences("Cache", Context.MODE_PRIVATE).getString(API_URL_SETTING, "");
        if (TextUtils.isEmpty(base)) {
            base = context.getString(R.string.urlhead) + context.getString(hosts.getHostRes()) + "."
                    + context.getString(R.string.domain) + "/";
        }
        return base + uri;
    }

    public void setHosts(Hosts hosts) {
        this.hosts = hosts;
    }

    public HttpMethod getHttpmethod() {
        return httpmethod;
    }

    public void setHttpmethod(HttpMethod httpmethod) {
        this.httpmethod = httpmethod;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public Map<String, String> getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(Map<String, String> requestHeader) {
        this.requestHeader = requestHeader;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
