package com.jaldania.litesdk.android.Constrants;

import com.jaldania.litesdk.android.R;

/**
 * The servers a request can go to; each names the string resource of its host prefix.
 */
public enum Hosts {
    API(R.string.api);

    private final int hostRes;

    Hosts(int hostRes) {
        this.hostRes = hostRes;
    }

    public int getHostRes() {
        return hostRes;
    }
}
