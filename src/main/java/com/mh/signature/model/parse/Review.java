/*
 * Parse model of a "Review" row; it only sets the content and contact fields and never saves them
 * itself.
 */
package com.mh.signature.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Review")
public class Review extends ParseObject {
    public void setContent(String content) {
        put("content", content);
    }

    public void setContact(String contact) {
        put("contact", contact);
    }
}
