/*
 * Binds the hot-discuss vote layout: the news model's vote-info unfold flag decides whether the
 * vote text or the comments card is shown, and clicks on the vote text go to the view model. Each
 * of the three setters stores its value, sets its own dirty bit, notifies its property id and
 * requests a rebind. executeBindings applies the visibilities when the model bit or the
 * full-rebind bit is set. It attaches the click listener only on a full rebind. The click callback
 * reads the model, index and view model at click time, not at bind time.
 */
package com.renvato.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.BindingIds;
import com.renvato.core.R;

public class ViewTopicHotDiscussVoteBindingImpl extends ViewTopicHotDiscussVoteBinding implements com.renvato.core.generated.callback.OnClickListener.OnSourceClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the progress view is looked up by id, into slot 3; the constructor also reads slots
        // 0 to 2 by index.
        sViewsWithIds.put(R.id.mProgressView, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Created once in the constructor and attached to the vote text during a full rebind; the
     * source id 1 given to it comes back to _internalCallbackOnSourceClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ViewTopicHotDiscussVoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array: the highest slot, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewTopicHotDiscussVoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.ralvador.news.view.TopicHotCommentsCard) bindings[2]
            , (com.ralvador.news.view.TopicHotDiscussProgressView) bindings[3]
            );
        this.voteTextView.setTag(null);
        this.commentsCard.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.renvato.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the bits with 0x8 triggers both the visibility update (mask 0x9) and
                // the listener attach (mask 0x8) on the next pass.
                mDirtyFlags = 0x8L;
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
        // The model id sets the news model and the position id sets the item index; any other id
        // returns false. A value of the wrong type throws ClassCastException at the cast.
        if (BindingIds.model == variableId) {
            setNewsModel((com.ralvador.news.model.gson.NewsGsonModel) variable);
        }
        else if (BindingIds.position == variableId) {
            setItemIndex((java.lang.Integer) variable);
        }
        else if (BindingIds.viewModel == variableId) {
            setViewModel((com.ralvador.news.viewmodel.TopicNewsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNewsModel(@Nullable com.ralvador.news.model.gson.NewsGsonModel NewsModel) {
        this.mNewsModel = NewsModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }
    /**
     * Bits 0x2 here and 0x4 in setViewModel request a rebind, but executeBindings tests only masks
     * 0x8 and 0x9, so changing the index or the view model alone updates no view; the click
     * handler picks up the new values when it runs.
     */
    @Override
    public void setItemIndex(@Nullable java.lang.Integer ItemIndex) {
        this.mItemIndex = ItemIndex;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.position);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.ralvador.news.viewmodel.TopicNewsListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
        // Copying and zeroing the flags inside the lock lets setters that run during this pass
        // queue bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvador.news.model.gson.NewsGsonModel newsModel = this.mNewsModel;
        com.ralvador.news.model.VoteInfoModel newsModelVoteInfo = null;
        boolean newsModelVoteInfoUnfold = false;
        int newsModelVoteInfoUnfoldGoneShowViewModelHideViewModelShowViewModelHide = 0;
        int newsModelVoteInfoUnfoldGoneShowViewModelHideViewModelShowViewModelHide1 = 0;

        // A null news model or a null vote info leaves unfold false, which gives the vote text
        // VISIBLE and the comments card GONE.
        if ((dirtyFlags & 0x9L) != 0) {



                if (newsModel != null) {
                    // read newsModel.vote_info
                    newsModelVoteInfo = newsModel.getVote_info();
                }


                if (newsModelVoteInfo != null) {
                    // read newsModel.vote_info.unfold
                    newsModelVoteInfoUnfold = newsModelVoteInfo.getUnfold();
                }
        if((dirtyFlags & 0x9L) != 0) {
            if(newsModelVoteInfoUnfold) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
        }


                // read newsModel.vote_info.unfold ? View.VISIBLE : View.GONE
                newsModelVoteInfoUnfoldGoneShowViewModelHideViewModelShowViewModelHide = ((newsModelVoteInfoUnfold) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read newsModel.vote_info.unfold ? View.GONE : View.VISIBLE
                newsModelVoteInfoUnfoldGoneShowViewModelHideViewModelShowViewModelHide1 = ((newsModelVoteInfoUnfold) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }


        // Attached only on a full rebind: the listener object never changes, and it reads its
        // inputs when clicked.
        if ((dirtyFlags & 0x8L) != 0) {

            this.voteTextView.setOnClickListener(mCallback1);
        }
        // The two views always get opposite visibilities: unfold true hides the vote text and
        // shows the comments card.
        if ((dirtyFlags & 0x9L) != 0) {

            this.voteTextView.setVisibility(newsModelVoteInfoUnfoldGoneShowViewModelHideViewModelShowViewModelHide1);
            this.commentsCard.setVisibility(newsModelVoteInfoUnfoldGoneShowViewModelHideViewModelShowViewModelHide);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnSourceClick(int sourceId , android.view.View callbackArg_0) {
        // newsModel
        com.ralvador.news.model.gson.NewsGsonModel newsModel = this.mNewsModel;
        // itemIndex
        java.lang.Integer itemIndex = this.mItemIndex;
        // viewModel
        com.ralvador.news.viewmodel.TopicNewsListViewModel viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The click is dropped when no view model is set; newsModel and itemIndex are passed on
        // even when they are null.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // delegate method call
            viewModel.onVoteClick(newsModel, itemIndex);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): newsModel
        flag 1 (0x2L): itemIndex
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): full rebind
        flags 4-7 (0x10L-0x80L): newsModel.vote_info.unfold branches
    flag mapping end*/
}
