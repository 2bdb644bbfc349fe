/*
 * Wraps a News object as a row for a multi-type list and picks the row layout from its thumbnail
 * count, or builds a bare ad row with no news attached, whose getNews returns null.
 */
package com.mh.signature.adapter.entity;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mh.signature.model.parse.News;

public class NewsItemEntity implements MultiItemEntity {

    public static final int NO_IMAGE = 1;
    public static final int ONE_IMAGE = 2;
    public static final int THREE_IMAGE = 3;
    public static final int AD = 4;

    int itemType;
    News news;

    public static NewsItemEntity newInstance(@NonNull News news) {
        NewsItemEntity entity = new NewsItemEntity();

        entity.news = news;

        // Null or empty gives NO_IMAGE, one or two thumbnails give ONE_IMAGE, three or more give
        // THREE_IMAGE; for example 2 thumbnails gives ONE_IMAGE.
        if (news.getThumbnailList() == null ||  news.getThumbnailList().size() == 0) {
            entity.itemType = NO_IMAGE;
        } else {
            if (news.getThumbnailList().size() < 3) {
                entity.itemType = ONE_IMAGE;
            } else {
                entity.itemType = THREE_IMAGE;
            }
        }

        return entity;
    }

    public static NewsItemEntity newAdInstance() {
        NewsItemEntity entity = new NewsItemEntity();

        entity.itemType = AD;

        return entity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public News getNews() {
        return news;
    }
}
