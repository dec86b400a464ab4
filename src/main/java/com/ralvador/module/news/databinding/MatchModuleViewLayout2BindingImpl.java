/*
 * Switches the layout between a match-status block and a program view according to the bound
 * MatchEntity. The constructor maps the view tree into 16 slots, passes fifteen of them to
 * MatchModuleViewLayout2Binding, and keeps the RelativeLayout root from slot 0. setMatch, also
 * reached through setVariable with BR.match, and invalidateAll each set a dirty bit and request a
 * rebind. executeBindings takes and clears the bits under the lock, then sets the two visibilities
 * when either bit was present.
 */
package com.ralvador.module.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.module.news.R;
import com.ralvador.module.news.BR;

public class MatchModuleViewLayout2BindingImpl extends MatchModuleViewLayout2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views found by id are listed here. Slots 1 and 2, statusLayout and programView, are
        // absent because executeBindings writes to them; they are located through their layout
        // tags, which the constructor clears once mapping is done.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fs_a_ico, 3);
        sViewsWithIds.put(R.id.fs_a_name, 4);
        sViewsWithIds.put(R.id.fs_b_ico, 5);
        sViewsWithIds.put(R.id.fs_b_name, 6);
        sViewsWithIds.put(R.id.minute, 7);
        sViewsWithIds.put(R.id.status, 8);
        sViewsWithIds.put(R.id.live_tag_layout, 9);
        sViewsWithIds.put(R.id.point, 10);
        sViewsWithIds.put(R.id.start_time, 11);
        sViewsWithIds.put(R.id.tv_penalties, 12);
        sViewsWithIds.put(R.id.league_layout, 13);
        sViewsWithIds.put(R.id.league_icon, 14);
        sViewsWithIds.put(R.id.leagueName, 15);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MatchModuleViewLayout2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 slots cover the root at 0, the two tagged views at 1 and 2, and the thirteen ids
        // mapped to slots 3 through 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MatchModuleViewLayout2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralvador.news.view.UnifyImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.ralvador.news.view.UnifyImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.ralvador.news.view.UnifyImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.ralvador.news.view.NewsMatchProgramView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            );
        // Removes the markers that let mapBindings find these two views, now that they are held in
        // fields.
        this.statusLayout.setTag(null);
        this.programView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full invalidation and bit 0x1 for a changed match. This
                // line assigns rather than ORs, so a pending 0x1 is replaced, but the 0x3 mask in
                // executeBindings covers either bit.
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
        // Only BR.match is accepted; any other id returns false and leaves the binding unchanged.
        // A value of the wrong type fails the cast with ClassCastException.
        if (BR.match == variableId) {
            setMatch((com.ralvador.news.entity.MatchEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMatch(@Nullable com.ralvador.news.entity.MatchEntity Match) {
        // Only the dirty bit is written under the lock, not the field itself. requestRebind
        // schedules executeBindings rather than running it here.
        this.match = Match;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.match);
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
            // Copying and zeroing the flags under one lock means a setMatch that arrives during a
            // pass sets a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isProgramMatch = false;
        com.ralvador.news.entity.MatchEntity matchEntity = match;
        int isProgram3 = 0;
        int isProgram2 = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null match leaves isProgramMatch false, so it is displayed as a regular match.
                if (matchEntity != null) {
                    isProgramMatch = matchEntity.isProgram();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(isProgramMatch) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // a program match hides the status block and shows the program view
                isProgram2 = ((isProgramMatch) ? (8) : (0));


                // 8 is View.GONE and 0 is View.VISIBLE. A program match gives statusLayout 8 and
                // programView 0; a non-program or null match gives statusLayout 0 and programView
                // 8.
                isProgram3 = ((isProgramMatch) ? (0) : (8));
        }
        // Views are updated only when bit 0x1 or 0x2 was pending; with no dirty bits the pass
        // changes nothing.
        if ((dirtyFlags & 0x3L) != 0) {

            this.statusLayout.setVisibility(isProgram2);
            this.programView.setVisibility(isProgram3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
