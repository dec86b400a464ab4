/*
 * Binds a UserEntity to the head row: setUser stores the user and marks it dirty, requestRebind
 * schedules a refresh, and executeBindings later writes the avatar URL and medal text into their
 * views. Dirty bits are read and cleared under the object lock, so a change that arrives while a
 * pass is running keeps its bit for the next pass. Views without an expression are only cast and
 * exposed through the superclass fields.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;
import com.renvato.core.BindingIds;

public class ItemTalkNewsHeadXBindingImpl extends ItemTalkNewsHeadXBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot indices match the casts in the private constructor. Slots 1 and 2, the avatar and
        // the medal text, have no entry here because mapBindings locates those views by their
        // tags.
        sViewsWithIds.put(R.id.rank_iv, 3);
        sViewsWithIds.put(R.id.contour, 4);
        sViewsWithIds.put(R.id.head_vip_icon, 5);
        sViewsWithIds.put(R.id.ll_title, 6);
        sViewsWithIds.put(R.id.name, 7);
        sViewsWithIds.put(R.id.pendant_container, 8);
        sViewsWithIds.put(R.id.follow_tv, 9);
        sViewsWithIds.put(R.id.close, 10);
    }

    public ItemTalkNewsHeadXBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemTalkNewsHeadXBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (com.ralvador.news.view.UnifyImageView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (com.ralvador.news.view.UnifyImageView) bindings[1]
            , (com.ralvador.news.view.UnifyImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (com.ralvador.news.view.UnifyImageView) bindings[3]
            );
        // Clears the tags that mapBindings read on these three views, once their slots are filled.
        this.headAvatarIcon.setTag(null);
        this.rootLayout.setTag(null);
        this.talkNameMedal.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and 0x1 is the user bit set by setUser;
                // executeBindings acts when either is present, using the mask 0x3.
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
        // The user is accepted only under the id BindingIds.item; any other id leaves all state
        // unchanged and returns false.
        if (BindingIds.item == variableId) {
            setUser((com.ralvador.news.entity.UserEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.ralvador.news.entity.UserEntity User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of the item property are notified before the rebind is scheduled, so the views
        // change only when that scheduled pass runs.
        notifyPropertyChanged(BindingIds.item);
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
            // Copying and then zeroing the flags inside the lock means a setUser call that races
            // with this pass sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userMedalDesc = null;
        java.lang.String userAvatar = null;
        int talkNameMedalVisibility = 0;
        com.ralvador.news.entity.UserEntity user = mUser;

        // Runs for the user bit or the full-refresh bit. For example, medal_desc null or "" makes
        // TextUtils.isEmpty true, so the medal view is GONE, while "Gold" gives VISIBLE and that
        // text.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user, both strings stay null, so no avatar URL is passed on, the
                // medal text is cleared and the medal is hidden.
                if (user != null) {
                    // read user.medal_desc
                    userMedalDesc = user.getMedal_desc();
                    // read user.avatar
                    userAvatar = user.getAvatar();
                }


                // read TextUtils.isEmpty(user.medal_desc)
                boolean talkNameMedalMedalDescNullJavaLangStringNull = android.text.TextUtils.isEmpty(userMedalDesc);
            if((dirtyFlags & 0x3L) != 0) {
                if(talkNameMedalMedalDescNullJavaLangStringNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read TextUtils.isEmpty(user.medal_desc) ? View.GONE : View.VISIBLE
                talkNameMedalVisibility = (talkNameMedalMedalDescNullJavaLangStringNull) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The three view updates run together for either dirty bit, because the URL, the text
            // and the visibility all depend only on the user.
            this.headAvatarIcon.setImageURI(userAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.talkNameMedal, userMedalDesc);
            this.talkNameMedal.setVisibility(talkNameMedalVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
