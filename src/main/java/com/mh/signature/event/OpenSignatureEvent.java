/*
 * Carries a signature image URL; HomeFragment posts it when an item is tapped.
 */
package com.mh.signature.event;

public class OpenSignatureEvent {

    String url;

    public OpenSignatureEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
