/*
 * Builds a row of menu entries from a NewsMenuModel over a background image, alternating entry
 * views with divider views in either a horizontal or a vertical item style. The background and
 * content views are looked up in onFinishInflate, so this view must come from a layout with those
 * ids before setupView is called. setupView stores the isVertical flag, which getModuleView and
 * getDividerView read during the same call to choose their layouts. Each entry's click is
 * forwarded to the caller's listener together with its item and the tab position passed to
 * setupView.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.module.news.R;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.util.AppUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NewsMenuView extends FrameLayout {
    private LayoutInflater mLayoutInflater;
    private UnifyImageView mUnifyImageView;
    private LinearLayout mContentLayout;
    /**
     * Written at the start of each setupView call and read by the entry and divider builders
     * during that call.
     */
    private boolean isVertical;

    public NewsMenuView(Context context) {
        this(context, null);
    }

    public NewsMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mUnifyImageView = this.findViewById(R.id.background);
        mContentLayout = this.findViewById(R.id.table_layout);
    }

    public void setupView(NewsMenuModel gsonModel, OnNewsMenuViewClickListener listener, int tabPosition) {
        setupView(gsonModel, false, listener, tabPosition);
    }

    /** As above; type names the page the menu sits on ("type_circle": a circle's head). */
    public void setupView(NewsMenuModel gsonModel, boolean isVertical, OnNewsMenuViewClickListener listener, int tabPosition, String type) {
        setupView(gsonModel, isVertical, listener, tabPosition);
    }

    public void setupView(NewsMenuModel gsonModel, boolean isVertical, OnNewsMenuViewClickListener listener, int tabPosition) {
        // Old children go first, so a null or empty model leaves an empty row, while the
        // background keeps the image it last showed.
        mContentLayout.removeAllViews();
        this.isVertical = isVertical;
        if (gsonModel == null || gsonModel.getItems() == null || gsonModel.getItems().isEmpty()) {
            return;
        }

        // Screen width minus one pixel per gap between entries, split evenly with integer
        // division; for example 1080 px and 4 entries give (1080 - 3) / 4 = 269 px per entry.
        int width = (this.getResources().getDisplayMetrics().widthPixels - (gsonModel.getItems().size() - 1)) / gsonModel.getItems().size();
        // One params object shared by every entry, so all entries get the same width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        mUnifyImageView.setImageURI(AppUtils.getImageUri(gsonModel.getBackground_image()));

        // The first entry is added alone so the loop can put a divider before each later one: 3
        // entries give entry, divider, entry, divider, entry.
        View moduleView = getModuleView(gsonModel.getItems().get(0), listener, tabPosition);
        mContentLayout.addView(moduleView, params);

        int size = gsonModel.getItems().size();
        for (int i = 1; i < size; i++) {
            View dividerView = getDividerView();
            // Dividers wrap their own width and fill the row's height.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mContentLayout.addView(dividerView, dividerParams);

            moduleView = getModuleView(gsonModel.getItems().get(i), listener, tabPosition);
            mContentLayout.addView(moduleView, params);
        }
    }

    private View getModuleView(NewsMenuModel.NewsMenuItemModel moduleModel, OnNewsMenuViewClickListener listener, final int tabPosition) {
        // Inflated without a parent; the layout params come from the addView call in setupView.
        View moduleView = mLayoutInflater.inflate(isVertical ? R.layout.item_news_menu_vertical : R.layout.item_news_menu, null);
        UnifyImageView iconImageView = moduleView.findViewById(R.id.icon);
        TextView textView = moduleView.findViewById(R.id.text);

        // A null item still gets a view, keeping its slot and width, but shows no icon or text and
        // ignores clicks.
        if (moduleModel != null) {
            iconImageView.setImageURI(AppUtils.getImageUri(moduleModel.getIcon()));
            textView.setText(moduleModel.getTitle());
            final OnNewsMenuViewClickListener finalListener = listener;
            final NewsMenuModel.NewsMenuItemModel finalModuleModel = moduleModel;
            moduleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (finalListener != null) {
                        // Reports the inflated entry view, its model and the tab position captured
                        // when the entry was built.
                        finalListener.onClick(moduleView, finalModuleModel, tabPosition);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        return moduleView;
    }

    private View getDividerView() {
        View dividerView = mLayoutInflater.inflate(isVertical ? R.layout.item_news_menu_divider2 : R.layout.item_news_menu_divider, null);
        return dividerView;
    }

    public interface OnNewsMenuViewClickListener {
        void onClick(View view, NewsMenuModel.NewsMenuItemModel item, int tabPosition);
    }
}
