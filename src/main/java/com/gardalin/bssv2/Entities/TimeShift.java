/*
 * Pairs a display name with an already parsed android Uri, both readable and replaceable through
 * getters and setters.
 */
package com.gardalin.bssv2.Entities;

import android.net.Uri;

public class TimeShift {
    String name;
    /**
     * Stored as a Uri rather than a string, so callers parse the text before constructing this
     * object.
     */
    Uri Url;

    public TimeShift(String name, Uri url) {
        this.name = name;
        Url = url;
    }

    public String getName() {
        return name;
    }

    public Uri getUrl() {
        return Url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Uri url) {
        Url = url;
    }

}
