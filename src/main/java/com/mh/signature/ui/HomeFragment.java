/*
 * Home page that turns a typed name into a grid of signature styles. A header row holds the name
 * field and its button. A valid name, or a built-in demo name on first lazy init, goes to
 * Utility.requestSignatureList; the JSON groups it returns are flattened into header and item
 * entries and swapped into the adapter on the UI thread. Tapping an item posts an
 * OpenSignatureEvent with its image URL over EventBus.
 */
package com.mh.signature.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.signature.R;
import com.mh.signature.Utility;
import com.mh.signature.adapter.SignatureListAdapter;
import com.mh.signature.adapter.entity.SignatureEntity;
import com.mh.signature.event.OpenSignatureEvent;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends SupportFragment {

    RecyclerView recyclerView;
    EditText nameEditText;

    SignatureListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new SignatureListAdapter();

        recyclerView.setAdapter(adapter);

        // Inflated against the list's parent without being attached, so its layout parameters
        // resolve. It is then added as the adapter's header so it scrolls with the grid.
        View headerView = inflater.inflate(R.layout.view_name_input, (ViewGroup)recyclerView.getParent(), false);
        nameEditText = headerView.findViewById(R.id.name_edit_text);
        Button signatureButton = headerView.findViewById(R.id.signature_button);
        signatureButton.setOnClickListener(onSignatureBtnClickListener);
        adapter.addHeaderView(headerView);

        adapter.setOnItemClickListener(onSignatureItemClickListener);

        return view;
    }

    View.OnClickListener onSignatureBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String name = nameEditText.getText().toString();
            // Accepts 2 to 5 characters: "ab" passes, while "a" or a six-letter name shows the
            // invalid-name toast and sends no request.
            if (name.length() < 2 || name.length() > 5) {
                Toasty.normal(_mActivity, getString(R.string.invalid_name_tips)).show();
            } else {
                signature(name);

                // Dropping focus and hiding the keyboard uncovers the grid where the results
                // appear.
                nameEditText.clearFocus();
                InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
            }
        }
    };

    BaseQuickAdapter.OnItemClickListener onSignatureItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            SignatureEntity entity = (SignatureEntity)adapter.getItem(position);
            // Section header rows can be tapped too, but they hold no JSON object, so only item
            // rows with a URL post an event.
            if (entity != null && !entity.isHeader){
                String url = entity.getUrl();
                if (url != null) {
                    OpenSignatureEvent event = new OpenSignatureEvent(url);
                    EventBus.getDefault().post(event);
                }
            }
        }
    };

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Loads the demo name first so the grid shows sample signatures before any name is
        // entered.
        signature(getString(R.string.demo_name));
    }

    /**
     * Each successful response replaces the whole list; a null response leaves the current entries
     * shown.
     */
    void signature(String name) {
        Utility.requestSignatureList(name, new Utility.IRequestSignatureListCallback() {
            @Override
            public void done(final JSONArray signatureList) {
                if (signatureList != null) {
                    // The adapter and its RecyclerView may only be changed on the main thread, so
                    // the list is built and set there.
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<SignatureEntity> entities = new ArrayList<>();
                            // Each group yields one header titled by groupImageName, followed by
                            // the items in its "group" array; two groups of three items give eight
                            // entries.
                            for (int i = 0; i < signatureList.size(); i ++) {
                                JSONObject group = signatureList.getJSONObject(i);
                                SignatureEntity header = new SignatureEntity(true,  group.getString("groupImageName"));
                                entities.add(header);

                                JSONArray allData = group.getJSONArray("group");
                                for (int j = 0; j < allData.size(); j ++) {
                                    JSONObject jsonObject = allData.getJSONObject(j);
                                    SignatureEntity entity = new SignatureEntity(jsonObject);
                                    entities.add(entity);
                                }
                            }

                            adapter.setNewData(entities);
                        }
                    });
                }
            }
        });
    }
}
