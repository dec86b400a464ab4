/*
 * Styles a single text view from two variables: the model's name becomes the text, and the main
 * flag picks the background, the start icon and the text colour. Each setter stores its value,
 * sets its own dirty bit and schedules a rebind. executeBindings then copies and clears the bits
 * under the lock, recomputes only the values whose inputs changed and writes them to the view. Bit
 * 0x1 is the model, 0x2 the flag and 0x4 a full refresh, so the masks 0x5 and 0x6 select the text
 * work and the styling work.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;
import com.renvato.core.BindingIds;

public class ItemTopicCategoryBindingImpl extends ItemTopicCategoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root text view is the only bound view, so no id table is needed and the array passed
        // to mapBindings has one slot.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView0;

    public ItemTopicCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemTopicCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.appcompat.widget.AppCompatTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit is set, and it matches both masks in executeBindings,
                // so the text and the styling are all recomputed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // newsModel is registered under its own id, BindingIds.newsModel.
        if (BindingIds.newsModel == variableId) {
            setNewsModel((com.ralvador.news.model.gson.NewsGsonModel) variable);
        }
        else if (BindingIds.main == variableId) {
            setMain((java.lang.Boolean) variable);
        }
        else {
            // Ids other than newsModel and main leave all state unchanged and return false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNewsModel(@Nullable com.ralvador.news.model.gson.NewsGsonModel NewsModel) {
        this.mNewsModel = NewsModel;
        synchronized(this) {
            // Setting only 0x1 means the next pass refreshes the text but skips recomputing the
            // colour and drawables.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.newsModel);
        super.requestRebind();
    }
    @Override
    public void setMain(@Nullable java.lang.Boolean Main) {
        this.mMain = Main;
        synchronized(this) {
            // Example: setMain(true) on its own leaves the flags at 0x2, so the 0x6 branch
            // restyles the view while the 0x5 branch, and with it the text, is skipped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.main);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read into locals after the flags are captured, so a setter that runs during
        // this pass is picked up by the next pass.
        com.ralvador.news.model.gson.NewsGsonModel newsModel = mNewsModel;
        java.lang.Boolean main = mMain;
        java.lang.String newsModelName = null;
        android.graphics.drawable.Drawable newsModelMainJavaLangBooleanTrueMboundView0AndroidDrawableItemTopicCategoryBgMainMboundView0AndroidDrawableItemTopicCategoryBg = null;
        int newsModelMainJavaLangBooleanTrueMboundView0AndroidColorV7FontColor7MboundView0AndroidColorLibColorFont3 = 0;
        boolean mainJavaLangBooleanTrue1 = false;
        android.graphics.drawable.Drawable newsModelMainJavaLangBooleanTrueMboundView0AndroidDrawableIconTopicCategoryMainMboundView0AndroidDrawableIconTopicCategory = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // A null model leaves the name null, and setText then shows empty text.
                if (newsModel != null) {
                    // read newsModel.name
                    newsModelName = newsModel.getName();
                }
        }
        // safeUnbox turns a null Boolean into false, so an unset flag gets the plain styling.
        // Colours are resolved against the root view and drawables through AppCompatResources with
        // its context, each picking the main or the plain resource from the same flag.
        if ((dirtyFlags & 0x6L) != 0) {

                    // read main.booleanValue()
                    mainJavaLangBooleanTrue1 = androidx.databinding.ViewDataBinding.safeUnbox(main);
                if((dirtyFlags & 0x6L) != 0) {
                    if(mainJavaLangBooleanTrue1) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }


                // read main.booleanValue() ? @color/v7_font_color7 : @color/lib_color_font3
                newsModelMainJavaLangBooleanTrueMboundView0AndroidColorV7FontColor7MboundView0AndroidColorLibColorFont3 = ((mainJavaLangBooleanTrue1) ? (androidx.databinding.ViewDataBinding.getColorFromResource(mboundView0, R.color.v7_font_color7)) : (androidx.databinding.ViewDataBinding.getColorFromResource(mboundView0, R.color.lib_color_font3)));
                // read main.booleanValue() ? @drawable/item_topic_category_bg_main : @drawable/item_topic_category_bg
                newsModelMainJavaLangBooleanTrueMboundView0AndroidDrawableItemTopicCategoryBgMainMboundView0AndroidDrawableItemTopicCategoryBg = mainJavaLangBooleanTrue1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView0.getContext(), R.drawable.item_topic_category_bg_main) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView0.getContext(), R.drawable.item_topic_category_bg);
                // read main.booleanValue() ? @drawable/icon_topic_category_main : @drawable/icon_topic_category
                newsModelMainJavaLangBooleanTrueMboundView0AndroidDrawableIconTopicCategoryMainMboundView0AndroidDrawableIconTopicCategory = mainJavaLangBooleanTrue1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView0.getContext(), R.drawable.icon_topic_category_main) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView0.getContext(), R.drawable.icon_topic_category);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, newsModelName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Background, start drawable and text colour are written together, so the three always
            // reflect the same flag value.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, newsModelMainJavaLangBooleanTrueMboundView0AndroidDrawableItemTopicCategoryBgMainMboundView0AndroidDrawableItemTopicCategoryBg);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.mboundView0, newsModelMainJavaLangBooleanTrueMboundView0AndroidDrawableIconTopicCategoryMainMboundView0AndroidDrawableIconTopicCategory);
            this.mboundView0.setTextColor(newsModelMainJavaLangBooleanTrueMboundView0AndroidColorV7FontColor7MboundView0AndroidColorLibColorFont3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
