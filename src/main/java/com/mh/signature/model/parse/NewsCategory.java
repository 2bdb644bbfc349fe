/*
 * Parse model of a "NewsCategory" row; its name becomes a Discovery tab title.
 */
package com.mh.signature.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("NewsCategory")
public class NewsCategory extends ParseObject {

    public String getName() {
        return getString("name");
    }

}
