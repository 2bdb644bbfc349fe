/*
 * Lets the user type a name and shows two generated signature images for it, each fetched by style
 * code through Utility.requestSignature. onLazyInitView first fills both images using a demo name.
 * The generate button validates the typed name, requests both styles again and hides the keyboard.
 * Once an image URL arrives, Glide loads it, and tapping the image posts an OpenSignatureEvent
 * with that URL.
 */
package com.mh.signature.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mh.signature.R;
import com.mh.signature.Utility;
import com.mh.signature.event.OpenSignatureEvent;

import es.dmoral.toasty.Toasty;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class OneSignatureFragment extends SupportFragment {
    EditText nameEditText;
    ImageView businessSignImageView;
    ImageView artSignImageView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_signature, container, false);

        // 初始化编辑框
        nameEditText = view.findViewById(R.id.name_edit_text);
        // 初始化生成按钮
        Button signatureButton = view.findViewById(R.id.signature_button);
        signatureButton.setOnClickListener(onSignatureBtnClickListener);

        businessSignImageView = view.findViewById(R.id.business_signature_image_view);
        artSignImageView = view.findViewById(R.id.art_signature_image_view);

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
        super.onLazyInitView(bundle);
        // 请求演示签名
        signature(getString(R.string.demo_name));
    }

    /**
     * The two requests are started independently, so the images may update in either order.
     */
    void signature(String name) {
        // 商务签名
        signature(name, 905, businessSignImageView);
        // 艺术签名
        signature(name, 901, artSignImageView);
    }

    void signature(String name, int style, ImageView imageView) {
        // 清除点击事件
        imageView.setOnClickListener(null);
        // 请求签名
        Utility.requestSignature(name, style, new Utility.IRequestSignatureCallback() {
            @Override
            public void done(final String url) {
                // A null URL leaves the image unchanged and without a click listener.
                if (url == null) return;
                // Glide loading and listener setup are moved onto the UI thread through the
                // activity, since done is not assumed to run there.
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 显示图片
                        Glide.with(imageView).load(url).into(imageView);
                        // 设置查看详情点击事件
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenSignatureEvent event = new OpenSignatureEvent(url);
                                EventBus.getDefault().post(event);
                            }
                        });
                    }
                });
            }
        });
    }

    // 签名按钮单击
    View.OnClickListener onSignatureBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 提示无效
            String name = nameEditText.getText().toString();
            // Accepts 2 to 5 characters inclusive: a 1-character or 6-character name shows the tip
            // and sends no request.
            if (name.length() < 2 || name.length() > 5) {
                Toasty.normal(_mActivity, getString(R.string.invalid_name_tips)).show();
                return;
            }

            // 生成签名
            signature(name);
            // 清除焦点
            nameEditText.clearFocus();
            // Clearing focus alone does not close the soft keyboard, so it is hidden explicitly
            // using the edit text's window token.
            InputMethodManager imm = (InputMethodManager)_mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
        }
    };
}
