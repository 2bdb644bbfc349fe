/*
 * Event object that carries a URL for a subscriber to act on.
 */
package com.mh.signature.event;

public class OpenPractiveEvent {

    String url;

    public OpenPractiveEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
