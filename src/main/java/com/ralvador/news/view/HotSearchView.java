/*
 * Shows a "hot search" flow of tappable word tags and an optional row of size tags, each row
 * backed by a TagAdapter over a list the view owns. onFinishInflate looks up the child views and
 * binds the adapters, so setupView and setEnableSizeSearch work only after inflation. setupView
 * refills those lists in place from a HotWordsWrapperModel and notifies the adapters, and the size
 * row is updated only when size search is enabled.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagAdapter;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.news.model.HotWordModel;
import com.ralvador.news.model.HotWordsWrapperModel;
import com.ralvador.news.util.DensityUtil;
import com.alvoro.core.CoreUtils;
import com.renvato.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索控件
 */
public class HotSearchView extends LinearLayout {
    private View mLayoutHot;
    private TagFlowLayout mContainerHotWords;
    private TagAdapter<String> mHotWordAdapter;
    /**
     * Filled only when words come from model.hots; the adapter reads it to colour the first tag.
     */
    private List<HotWordModel> mDataHotWords = new ArrayList<>();
    /**
     * The hot-word adapter is built on this exact list instance, so it must be cleared and
     * refilled in place rather than reassigned.
     */
    private List<String> mDataHots = new ArrayList<>();

    private View mLayoutSize;
    private TagFlowLayout mContainerSize;
    private TagAdapter<String> mSizeAdapter;
    private List<String> mDataSize = new ArrayList<>();

    /**
     * Off by default; while off, setupView leaves the size row and its data untouched.
     */
    private boolean mEnableSizeSearch = false;

    public HotSearchView(Context context) {
        super(context);
    }

    public HotSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses mLayoutSize, which is assigned only in onFinishInflate, so this must be called after
     * the layout has been inflated.
     */
    public void setEnableSizeSearch(boolean enableSizeSearch) {
        mEnableSizeSearch = enableSizeSearch;
        mLayoutSize.setVisibility(mEnableSizeSearch?VISIBLE:GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skips view lookups in the layout editor preview, where the adapters are never created.
        if (!isInEditMode()) {
            mLayoutHot = findViewById(R.id.ll_hot_search);
            mContainerHotWords = (TagFlowLayout) findViewById(R.id.tfL_hot);

            // Each tag is a fresh TextView with a 5dp margin on every side and a limit of 15 ems.
            mHotWordAdapter = new TagAdapter<String>(mDataHots) {
                int margin = DensityUtil.dip2px(getContext(),5f);
                @Override
                public View getView(FlowLayout parent, int position, String t) {
                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(margin, margin, margin,
                            margin);

                    TextView view = (TextView) View.inflate(getContext(), R.layout.view_hot_search_word_label, null);
                    view.setLayoutParams(layoutParams);
                    view.setText(t);
                    view.setMaxEms(15);
                    // Only the first tag can get a custom colour, taken from the first
                    // HotWordModel; words supplied as plain keywords keep the label's default
                    // colour.
                    if (position == 0 && mDataHotWords != null && mDataHotWords.size() > 0 && mDataHotWords.get(0) != null && !TextUtils.isEmpty(mDataHotWords.get(0).getColor())) {
                        view.setTextColor(CoreUtils.parseColor(mDataHotWords.get(0).getColor()));
                    }
                    return view;
                }
            };
            mContainerHotWords.setAdapter(mHotWordAdapter);

            // The size row starts hidden and becomes visible only through setEnableSizeSearch or
            // setupView.
            mLayoutSize = findViewById(R.id.ll_size_search);
            mLayoutSize.setVisibility(GONE);
            mContainerSize = findViewById(R.id.flow_layout_size);
            mSizeAdapter = new TagAdapter<String>(mDataSize) {
                int margin = DensityUtil.dip2px(getContext(),5f);
                @Override
                public View getView(FlowLayout parent, int position, String t) {
                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(margin, margin, margin,
                            margin);

                    TextView view = (TextView) View.inflate(getContext(), R.layout.view_hot_search_size_label, null);
                    view.setLayoutParams(layoutParams);
                    view.setText(t);
                    view.setMaxEms(15);
                    return view;
                }
            };
            mContainerSize.setAdapter(mSizeAdapter);
        }
    }

    /** Binds hot words only, as the mall search's hot-word row does. */
    public void setupView(TagFlowLayout.OnTagClickListener hots, java.util.List<String> keywords) {
        // model.hots stays null, so the hot row is hidden when keywords is null and filled from
        // keywords otherwise.
        HotWordsWrapperModel model = new HotWordsWrapperModel();
        model.keywords = keywords;
        setupView(hots, null, model);
    }

    /**
     * 绑定数据
     */
    public void setupView(TagFlowLayout.OnTagClickListener hots, TagFlowLayout.OnTagClickListener hotSize, HotWordsWrapperModel model) {

        // Requires a non-null model and a prior onFinishInflate, because mLayoutHot and
        // mHotWordAdapter are dereferenced without checks.
        if (mContainerHotWords != null) {
            mContainerHotWords.setOnTagClickListener(hots);
        }
        mDataHots.clear();
        mDataHotWords.clear();
        // The row is hidden only when both sources are null; an empty keywords list with null hots
        // leaves it visible but empty.
        if (model.hots == null && model.keywords == null) {
            mLayoutHot.setVisibility(GONE);
        } else {
            mLayoutHot.setVisibility(VISIBLE);
            // A non-empty keywords list wins over hots; hots are used only when keywords is null
            // or empty.
            if (model.keywords != null && model.keywords.size() > 0) {
                mDataHots.addAll(model.keywords);
            } else if (model.hots != null) {
                mDataHotWords.addAll(model.hots);
                // Null hot-word entries are skipped when building the display strings.
                for (HotWordModel item : mDataHotWords) {
                    if (item != null) {
                        mDataHots.add(item.getWord());
                    }
                }
            }
        }
        mHotWordAdapter.notifyDataChanged();

        // With size search off, the size listener, data and visibility are all left unchanged.
        if (mEnableSizeSearch) {
            if (mContainerSize != null) {
                mContainerSize.setOnTagClickListener(hotSize);
            }
            mDataSize.clear();
            if (model.keywords_size == null) {
                mLayoutSize.setVisibility(GONE);
            } else {
                mLayoutSize.setVisibility(VISIBLE);
                mDataSize.addAll(model.keywords_size);
            }
            mSizeAdapter.notifyDataChanged();
        }
    }
}
