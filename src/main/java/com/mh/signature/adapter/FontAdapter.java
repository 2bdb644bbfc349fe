/*
 * Binds each Font to a row of the font selection layout, showing only its name.
 */
package com.mh.signature.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.signature.R;
import com.mh.signature.model.Font;

public class FontAdapter extends BaseQuickAdapter<Font, BaseViewHolder> {
    public FontAdapter() {
        super(R.layout.item_font_selection);
    }

    @Override
    protected void convert(BaseViewHolder helper, Font item) {
        helper.setText(R.id.name_text_view, item.getName());
    }
}
