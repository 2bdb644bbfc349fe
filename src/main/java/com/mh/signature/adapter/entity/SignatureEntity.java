/*
 * Entry for the signature section list: a header carries only its title, while an item wraps one
 * JSON object whose fields supply the font name and image URL.
 */
package com.mh.signature.adapter.entity;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.SectionEntity;

public class SignatureEntity extends SectionEntity<JSONObject> {
    public SignatureEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SignatureEntity(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getFontName() {
        return t.getString("signature_type");
    }

    public String getUrl() {
        return t.getString("signature_pic");
    }
}
