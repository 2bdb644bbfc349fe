/*
 * Read-only Parse model of a "News" row. Each getter reads one stored key, for example
 * "authorName" for the author. getContent returns the article body as a list of maps, and
 * NewsDetailEntity.newInstance turns each map into a row.
 */
package com.mh.signature.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.HashMap;
import java.util.List;

@ParseClassName("News")
public class News extends ParseObject {

    public String getTitle() {
        return getString("title");
    }

    public String getAuthor() {
        return getString("authorName");
    }

    public String getUrl() {
        return getString("url");
    }

    public String getDate() {
        return getString("date");
    }

    public List<String> getThumbnailList() {
        return getList("thumbnailList");
    }

    public List<HashMap<String, String>> getContent() {
        return getList("content");
    }
}
