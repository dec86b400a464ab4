/*
 * Concrete binding for topic_comment_layout. It maps six view slots and binds no expression to any
 * of them. setNews only stores the value: it sets no dirty bit, sends no notification and requests
 * no rebind. executeBindings just clears the bitmask, so the only state that leads to a binding
 * pass is the full invalidation set by the constructor.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;
import com.renvato.core.BindingIds;

public class TopicCommentLayoutBindingImpl extends TopicCommentLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_icon, 1);
        sViewsWithIds.put(R.id.icons, 2);
        sViewsWithIds.put(R.id.like_count, 3);
        sViewsWithIds.put(R.id.comment, 4);
        // Five ids take slots 1 to 5 and the root takes slot 0, which gives the count of 6 passed
        // to mapBindings.
        sViewsWithIds.put(R.id.image_list, 5);
    }

    public TopicCommentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TopicCommentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow the table: 4 is comment, 1 is commentIcon, 0 is the root, 2 is icons, 5
        // is imageList and 3 is likeCount.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (UnifyImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[2]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 1 (0x2) exists. setNews sets no bit, so there is no news flag.
                mDirtyFlags = 0x2L;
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
        // Only the news id is accepted and routed to setNews. Any other id returns false and
        // stores nothing.
        if (BindingIds.news == variableId) {
            setNews((NewsGsonModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNews(@Nullable NewsGsonModel News) {
        // Because nothing is marked dirty, hasPendingBindings is unchanged after this call, and no
        // view is refreshed by it.
        this.mNews = News;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on a flag, so clearing the mask is all a pass does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
