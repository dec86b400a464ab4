/*
 * Binds a news item and a list view model to the ad banner. setNews and setViewModel store the
 * value, set a dirty bit, announce the change and request a rebind. executeBindings takes a
 * snapshot of the bitmask and clears it under the lock; it loads the news picture into adImage
 * when news or a full invalidation is pending, and it installs the click listener only on a full
 * invalidation. A click on the root goes through mCallback1 back to
 * _internalCallbackOnSourceClick, which reads the current fields and asks the view model to open
 * the news scheme.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.viewmodel.TopicNewsListViewModel;
import com.renvato.core.R;
import com.renvato.core.BindingIds;
import com.renvato.core.generated.callback.OnClickListener;

public class TopicAdsItemTypeBannerBindingImpl extends TopicAdsItemTypeBannerBinding implements OnClickListener.OnSourceClickListener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the label is listed here. The root and the image take slots 0 and 1 without
        // entries, which gives the count of 3.
        sViewsWithIds.put(R.id.ads_label, 2);
    }
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public TopicAdsItemTypeBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TopicAdsItemTypeBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AdUnifyImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[0]
            );
        this.adImage.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit. The 0x5 and 0x4 masks in executeBindings both
                // include it, so a full pass runs both blocks.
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
        // For example, BindingIds.news goes to setNews and BindingIds.viewModel goes to
        // setViewModel; any other id returns false and stores nothing.
        if (BindingIds.news == variableId) {
            setNews((NewsGsonModel) variable);
        }
        else if (BindingIds.viewModel == variableId) {
            setViewModel((TopicNewsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNews(@Nullable NewsGsonModel News) {
        this.mNews = News;
        synchronized(this) {
            // The bit is set before notifyPropertyChanged and requestRebind, so any pass those
            // calls start already sees the change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.news);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable TopicNewsListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing inside the lock means that a setter called during this pass
        // sets fresh bits and triggers another pass, so the change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoInfoEntity news = mNews;
        String newsPic = null;

        // 0x5 is the news bit 0x1 plus the invalidateAll bit 0x4, so a change to viewModel alone
        // (0x2) skips this block. With null news, the URI is still set, to null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (news != null) {
                    newsPic = news.getPic();
                }
            this.adImage.setImageURI(newsPic);
        }
        // The listener is attached only on a full invalidation. It never needs refreshing, because
        // it reads the fields at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnSourceClick(int sourceId , View callbackArg_0) {
        VideoInfoEntity news = mNews;
        TopicNewsListViewModel viewModel = mViewModel;

        // Both values must be present; if either is missing, the click is ignored.
        if (viewModel != null && news != null) {
            viewModel.openScheme(news.getScheme());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): news
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
