/*
 * Shows hot topic names as tags in a flow layout. onFinishInflate creates an adapter backed by the
 * list mDataHotWords, and setupView refills that same list from topic entities and notifies the
 * adapter, so inflation must come before setupView. Each tag is an inflated text label with a 5dp
 * margin on every side.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagAdapter;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.news.model.GroupTopicEntity;
import com.ralvador.news.util.DensityUtil;
import com.alvoro.core.CoreUtils;
import com.renvato.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * hot topic widget.
 */
public class GroupHotTopicView extends LinearLayout {

    /**
     * The adapter holds this list, so it is refilled in place and never replaced.
     */
    private List<String> mDataHotWords = new ArrayList<String>();
    private TagFlowLayout mContainerHotWords;
    private TagAdapter<String> mHotWordAdapter;

    public GroupHotTopicView(Context context) {
        super(context);
    }

    public GroupHotTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupHotTopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor, which leaves the adapter unset there.
        if (isInEditMode()) {
            return;
        }
        mContainerHotWords = (TagFlowLayout) findViewById(R.id.tag_layout);
        mHotWordAdapter = new TagAdapter<String>(mDataHotWords) {
            // Converted from dp to pixels once per adapter, not once per tag.
            int margin = DensityUtil.dip2px(getContext(), 5.0F);

            @Override
            public View getView(FlowLayout parent, int position, String str) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                        WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                View view = View.inflate(getContext(), R.layout.view_hot_search_word_label, null);
                view.setLayoutParams(params);
                TextView title = (TextView) view;
                title.setText(str);
                // Caps each label's width at 15 ems.
                title.setMaxEms(15);
                return view;
            }
        };
        mContainerHotWords.setAdapter(mHotWordAdapter);
    }

    public void setupView(TagFlowLayout.OnTagClickListener listener, List<GroupTopicEntity> data) {
        // An empty list returns early, leaving the tags already shown and the previous click
        // listener in place.
        if (CoreUtils.isEmpty(data)) {
            return;
        }
        if (mContainerHotWords != null) {
            mContainerHotWords.setOnTagClickListener(listener);
        }
        mDataHotWords.clear();
        for (GroupTopicEntity topic : data) {
            // Null topics are skipped, so a tag's position can be lower than its entity's index in
            // data.
            if (topic != null) {
                mDataHotWords.add(topic.getContent());
            }
        }
        mHotWordAdapter.notifyDataChanged();
    }
}
