/*
 * Turns one block of a news article's content, a map with "type" and "content" keys, into a row
 * for a multi-type list adapter.
 */
package com.mh.signature.adapter.entity;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

public class NewsDetailEntity implements MultiItemEntity {

    public static final int TEXT = 1;
    public static final int IMAGE = 2;

    int itemType;
    String data;

    public static NewsDetailEntity newInstance(@NonNull HashMap<String, String> data) {
        NewsDetailEntity entity = new NewsDetailEntity();

        String type = data.get("type");
        // Any other or missing type leaves itemType at 0, which matches neither TEXT nor IMAGE.
        if ("txt".equals(type)) {
            entity.itemType = TEXT;
        } else if ("img".equals(type)) {
            entity.itemType = IMAGE;
        }

        entity.data = data.get("content");

        return entity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getData() {
        return data;
    }
}
