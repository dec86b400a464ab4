/*
 * Tracks which inputs changed in a bit mask, and when executeBindings runs it pushes only the
 * affected values into the views. Each setter stores its value, sets one bit, notifies observers
 * and requests a rebind; invalidateAll sets the one bit that forces every update. The comment
 * drives the avatar image and username text, and the left flag drives the username color and item
 * background. The view model is read only when the avatar or username is clicked, through
 * _internalCallbackOnClick and on to openCommenterPage.
 */
package com.renvato.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.BR;
import com.renvato.core.R;

public class ItemTopicDiscussGridScrollBindingImpl extends ItemTopicDiscussGridScrollBinding implements com.renvato.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions sit at fixed slots of the bindings array: the
        // content layout at 4 and the content text at 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mContentLayout, 4);
        sViewsWithIds.put(R.id.mContentView, 5);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout itemLayout;
    @NonNull
    private final android.widget.TextView usernameView;
    /**
     * Both listeners are created once in the constructor with this binding as their target; the
     * integer given to each tells _internalCallbackOnClick which view fired.
     */
    @Nullable
    private final android.view.View.OnClickListener usernameClickListener;
    @Nullable
    private final android.view.View.OnClickListener avatarClickListener;

    public ItemTopicDiscussGridScrollBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 to 3 hold the root, item layout, avatar and username, and 4 and 5 hold the
        // id-only views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemTopicDiscussGridScrollBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralvador.news.view.UnifyImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.avatarView.setTag(null);
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.itemLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.usernameView = (android.widget.TextView) bindings[3];
        this.usernameView.setTag(null);
        setRootTag(root);
        // listeners
        this.usernameClickListener = new com.renvato.core.generated.callback.OnClickListener(this, 2);
        this.avatarClickListener = new com.renvato.core.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings sets listeners, text, image, color
        // and background together.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x8 on its own already selects every update
                // block in executeBindings (0x9, 0x8 and 0xc all contain it).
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
        // Returns false for any id other than comment, viewModel or left, so callers can tell the
        // variable is not part of this layout; a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.comment == variableId) {
            setComment((com.ralvador.news.entity.CommentEntity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.ralvador.news.viewmodel.TopicNewsListViewModel) variable);
        }
        else if (BR.left == variableId) {
            setLeft((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable com.ralvador.news.entity.CommentEntity Comment) {
        this.comment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.comment);
        super.requestRebind();
    }
    /**
     * Bit 0x2 updates no view, because executeBindings tests only the masks 0x9, 0x8 and 0xc; the
     * new model takes effect on the next click.
     */
    @Override
    public void setViewModel(@Nullable com.ralvador.news.viewmodel.TopicNewsListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setLeft(@Nullable Boolean Left) {
        this.left = Left;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.left);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a setter that runs meanwhile sets a
        // fresh bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvador.news.entity.CommentEntity commentEntity = comment;
        java.lang.Boolean left = this.left;
        java.lang.String commentEntityAvatar = null;
        boolean isLeft = false;
        com.ralvador.news.entity.UserEntity commentEntityUser = null;
        java.lang.String commentEntityUserUsername = null;
        int colorReference = 0;
        android.graphics.drawable.Drawable userNickNameBgDrawable = null;

        // Mask 0x9 means the comment changed or everything is invalid. A null comment or a null
        // user leaves the avatar and username null, and they are passed to the views as null.
        if ((dirtyFlags & 0x9L) != 0) {



                if (commentEntity != null) {
                    // read commentEntity.user
                    commentEntityUser = commentEntity.getUser();
                }


                if (commentEntityUser != null) {
                    // read commentEntity.user.avatar
                    commentEntityAvatar = commentEntityUser.getAvatar();
                    // read commentEntity.user.username
                    commentEntityUserUsername = commentEntityUser.username;
                }
        }
        // Mask 0xc means left changed or everything is invalid. Example: after setLeft(true) the
        // mask is 0x4; 0x4 & 0xc = 0x4, so this block runs, while 0x4 & 0x9 = 0, so the avatar and
        // name are skipped.
        if ((dirtyFlags & 0xcL) != 0) {



                // read com.renvato.core.databinding.ItemTopicDiscussGridScrollBinding.safeUnbox(left)
                isLeft = com.renvato.core.databinding.ItemTopicDiscussGridScrollBinding.safeUnbox(left);
            if((dirtyFlags & 0xcL) != 0) {
                if(isLeft) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // safeUnbox turns a null left into false, so null behaves like false: color_1d9ff9
                // text with the right-hand background. True gives lib_color_bg17 with the
                // left-hand background.
                colorReference = isLeft ? getColorFromResource(usernameView, R.color.lib_color_bg17) : getColorFromResource(usernameView, R.color.color_1d9ff9);
                userNickNameBgDrawable = isLeft ? AppCompatResources.getDrawable(itemLayout.getContext(), R.drawable.select_topic_discuss_item_left_bg) : AppCompatResources.getDrawable(itemLayout.getContext(), R.drawable.select_topic_discuss_item_right_bg);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.avatarView.setImageURI(commentEntityAvatar);
            this.usernameView.setText(commentEntityUserUsername);
        }
        // Listeners are attached only on a full invalidation, since the listener objects never
        // change and read the current comment and model at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.avatarView.setOnClickListener(avatarClickListener);
            this.usernameView.setOnClickListener(usernameClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemLayout, userNickNameBgDrawable);
            this.usernameView.setTextColor(colorReference);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 2 is the username listener and 1 is the avatar listener; both open the
        // commenter page for the current comment.
        switch(sourceId) {
            case 2: {
                com.ralvador.news.viewmodel.TopicNewsListViewModel viewModel = this.viewModel;
                com.ralvador.news.entity.CommentEntity comment = this.comment;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // A null view model makes the click do nothing; a null comment is still passed on
                // to openCommenterPage.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.openCommenterPage(comment);
                }
                break;
            }
            case 1: {
                com.ralvador.news.viewmodel.TopicNewsListViewModel viewModel = this.viewModel;
                com.ralvador.news.entity.CommentEntity comment = this.comment;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.openCommenterPage(comment);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): comment
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): left
        flag 3 (0x8L): null
    flag mapping end*/
}
