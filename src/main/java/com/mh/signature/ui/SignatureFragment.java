/*
 * Shows one signature image on a swipe-back page, with buttons to save it to the device's image
 * gallery or to practice it. newInstance supplies the URL, which Glide loads in onLazyInitView.
 * Saving first asks for write-storage permission at runtime, then redraws the image view's current
 * drawable into a bitmap and inserts it through MediaStore. A denial or a missing image shows a
 * failure toast. The practice button posts an OpenPractiveEvent carrying the same URL.
 */
package com.mh.signature.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mh.signature.R;
import com.mh.signature.event.OpenPractiveEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignatureFragment extends BackFragment {
    // 签名图片容器
    ImageView signatureImageView;

    // 签名地址
    String url;

    public static SignatureFragment newInstance(String url) {
        SignatureFragment fragment = new SignatureFragment();
        fragment.url = url;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signature, container, false);

        // 初始化图片容器
        signatureImageView = view.findViewById(R.id.signature_image_view);

        // 初始化保存按钮
        Button saveButton = view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(onSaveBtnClickListener);

        // 初始化练习按钮
        Button practiceButton = view.findViewById(R.id.practice_button);
        practiceButton.setOnClickListener(onPracticeBtnClickListener);

        return attachToSwipeBack(view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
        super.onLazyInitView(bundle);
        // 加载图片
        Glide.with(signatureImageView).load(url).into(signatureImageView);
    }

    // 保存按钮单击事件
    View.OnClickListener onSaveBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 请求存储权限
            AndPermission.with(_mActivity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override // 权限授予成功
                    public void onAction(List<String> data) {
                        // 转位图
                        Drawable drawable = signatureImageView.getDrawable();
                        // 图片尚未加载完成
                        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                            Toasty.normal(_mActivity, getString(R.string.save_failure)).show();
                            return;
                        }
                        // RGB_565 uses two bytes per pixel and has no alpha channel, so any
                        // transparency in the image is lost in the saved copy.
                        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        // Bounds must be set before draw so the drawable fills the canvas; here
                        // they cover the whole bitmap.
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);

                        // insertImage returns the new image's URI string, or null when the insert
                        // fails; the app name is used as the title.
                        boolean success = (MediaStore.Images.Media.insertImage(_mActivity.getContentResolver(), bitmap, getString(R.string.app_name), null) != null);
                        if (success)
                            Toasty.normal(_mActivity, getString(R.string.save_success)).show();
                        else
                            Toasty.normal(_mActivity, getString(R.string.save_failure)).show();
                    }

                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // A denial gives the same failure toast as an image that cannot be saved.
                        Toasty.normal(_mActivity, getString(R.string.save_failure)).show();
                    }
                })
                .start();
        }
    };

    // 练习按钮点击事件
    View.OnClickListener onPracticeBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 发送练习事件
            EventBus.getDefault().post(new OpenPractiveEvent(url));
        }
    };
}
