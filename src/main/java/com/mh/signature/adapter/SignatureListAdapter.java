/*
 * Lists signature images grouped under section headers: each header row loads an image, and each
 * normal row shows the font name with its signature image.
 */
package com.mh.signature.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.signature.R;
import com.mh.signature.adapter.entity.SignatureEntity;

public class SignatureListAdapter extends BaseSectionQuickAdapter<SignatureEntity, BaseViewHolder> {

    public SignatureListAdapter() {
        // Normal rows use the signature item layout and headers use the section layout; no data is
        // given at construction.
        super(R.layout.item_image_signature, R.layout.section_signature, null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SignatureEntity item) {
        ImageView imageView = helper.getView(R.id.title_image_view);

        // Headers load their image from the header field, while normal rows use getUrl().
        Glide.with(imageView).load(item.header).into(imageView);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignatureEntity item) {
        helper.setText(R.id.font_text_view, item.getFontName());

        ImageView imageView = helper.getView(R.id.signature_image_view);

        Glide.with(imageView).load(item.getUrl()).into(imageView);
    }


}
