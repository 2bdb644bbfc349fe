/*
 * Binds the rows of a news body, each either text or an image, to a layout chosen by item type.
 */
package com.mh.signature.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.signature.R;
import com.mh.signature.adapter.entity.NewsDetailEntity;

public class NewsDetailAdapter extends BaseMultiItemQuickAdapter<NewsDetailEntity, BaseViewHolder> {
    public NewsDetailAdapter() {
        // No initial data list is given; each type registered below gets its own row layout.
        super(null);

        addItemType(NewsDetailEntity.TEXT, R.layout.item_news_text);
        addItemType(NewsDetailEntity.IMAGE, R.layout.item_news_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsDetailEntity item) {
        // getData() holds text for TEXT and an image source for IMAGE. Any other type leaves
        // the row unfilled.
        if (item.getItemType() == NewsDetailEntity.TEXT) {
            helper.setText(R.id.text_view, item.getData());
        } else if (item.getItemType() == NewsDetailEntity.IMAGE) {
            ImageView imageView = helper.getView(R.id.image_view);
            // Binding the load to the view lets Glide replace an earlier request when the row is
            // recycled.
            Glide.with(imageView).load(item.getData()).into(imageView);
        }

    }
}
