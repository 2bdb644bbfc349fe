/*
 * Binds each MineEntity to a row that shows its icon and title.
 */
package com.mh.signature.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.signature.R;
import com.mh.signature.adapter.entity.MineEntity;

public class MineListAdapter extends BaseQuickAdapter<MineEntity, BaseViewHolder> {
    public MineListAdapter() {
        super(R.layout.item_mine);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineEntity item) {
        ImageView imageView = helper.getView(R.id.icon_image_view);
        Context context = imageView.getContext();
        // getIcon() must return a drawable resource id; it is resolved through the view's
        // resources, and an unknown id throws Resources.NotFoundException.
        imageView.setImageDrawable(context.getResources().getDrawable(item.getIcon()));

        helper.setText(R.id.title_text_view, item.getTitle());
    }
}
