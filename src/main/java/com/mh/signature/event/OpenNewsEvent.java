/*
 * Event object that carries the News item a subscriber should open.
 */
package com.mh.signature.event;

import com.mh.signature.model.parse.News;

public class OpenNewsEvent {

    News news;

    public OpenNewsEvent(News news) {
        this.news = news;
    }

    public News getNews() {
        return news;
    }
}
