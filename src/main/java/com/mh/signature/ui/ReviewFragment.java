/*
 * Collects feedback text on a swipe-back page. The submit button trims the content field. If
 * nothing remains, it shows a tip and keeps the page open; otherwise it shows a success message
 * and pops the page.
 */
package com.mh.signature.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mh.signature.R;

import es.dmoral.toasty.Toasty;

public class ReviewFragment extends BackFragment {
    EditText contentEditText = null;
    EditText contactEditText = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review, container, false);

        contentEditText = view.findViewById(R.id.content_edit_text);
        contactEditText = view.findViewById(R.id.contact_edit_text);

        Button submitButton = view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(submitBtnClickListener);

        return attachToSwipeBack(view);
    }

    // 提交按钮点击事件
    View.OnClickListener submitBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String content = contentEditText.getText().toString();
            // Trimming first makes whitespace-only input count as empty; for example, three spaces
            // give length 0.
            content = content.trim();
            // 内容为空
            if (content.length() == 0) {
                Toasty.normal(_mActivity, getString(R.string.no_review_tips)).show();
                return;
            }

            Toasty.normal(_mActivity, getString(R.string.submit_success)).show();
            // Closes this page after the success toast, returning to the previous fragment.
            pop();
        }
    };
}
