/*
 * Parse model for "Config" rows; showAd reads the boolean showAd field, false when absent.
 */
package com.mh.signature.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Config")
public class Config extends ParseObject {
    public boolean showAd() {
        return getBoolean("showAd");
    }
}
