/*
 * Concrete binding for activity_coin_hit_list, built by the module's mapper once the root view's
 * tag matches. Its constructor has the base class collect every view with a listed id into an
 * array, then hands those array slots to the abstract class's fields. The layout declares no
 * variables or expressions. The dirty flag therefore only records that a rebind was requested, and
 * executeBindings just clears it.
 */
package com.ralvador.data.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ralvador.data.R;

public class ActivityCoinHitListBindingImpl extends ActivityCoinHitListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is reserved for the root
     * ConstraintLayout, so numbering starts at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.empty, 1);
        sViewsWithIds.put(R.id.hit_result_layout, 2);
        sViewsWithIds.put(R.id.bg, 3);
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.ranking, 5);
        sViewsWithIds.put(R.id.my_coin, 6);
        sViewsWithIds.put(R.id.get_more, 7);
        sViewsWithIds.put(R.id.login, 8);
        sViewsWithIds.put(R.id.ranking_group, 9);
        sViewsWithIds.put(R.id.donate, 10);
        sViewsWithIds.put(R.id.desc, 11);
        sViewsWithIds.put(R.id.line, 12);
        sViewsWithIds.put(R.id.gift_bg_1, 13);
        sViewsWithIds.put(R.id.gift_bg_2, 14);
        sViewsWithIds.put(R.id.gift_bg_3, 15);
        sViewsWithIds.put(R.id.gift_bg_4, 16);
        sViewsWithIds.put(R.id.gift_txt_1, 17);
        sViewsWithIds.put(R.id.gift_img_1, 18);
        sViewsWithIds.put(R.id.gift_txt_2, 19);
        sViewsWithIds.put(R.id.gift_img_2, 20);
        sViewsWithIds.put(R.id.gift_txt_3, 21);
        sViewsWithIds.put(R.id.gift_img_3, 22);
        sViewsWithIds.put(R.id.gift_txt_4, 23);
        sViewsWithIds.put(R.id.gift_img_4, 24);
        sViewsWithIds.put(R.id.line1, 25);
        sViewsWithIds.put(R.id.desc1, 26);
        sViewsWithIds.put(R.id.desc2, 27);
        sViewsWithIds.put(R.id.name1, 28);
        sViewsWithIds.put(R.id.name2, 29);
        sViewsWithIds.put(R.id.coin_title, 30);
        sViewsWithIds.put(R.id.coin_count, 31);
        sViewsWithIds.put(R.id.icon, 32);
        sViewsWithIds.put(R.id.line2, 33);
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true before the first invalidateAll;
     * invalidateAll then narrows it to bit 0.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivityCoinHitListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the array size: the root in slot 0 plus the 33 ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityCoinHitListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the abstract constructor's order, not slot order: bg comes first from
        // slot 3 because R.id.bg maps to 3, and coinCount follows from slot 31.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (com.ralvador.news.view.UnifyImageView) bindings[18]
            , (com.ralvador.news.view.UnifyImageView) bindings[20]
            , (com.ralvador.news.view.UnifyImageView) bindings[22]
            , (com.ralvador.news.view.UnifyImageView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[2]
            , (com.ralvador.news.view.UnifyImageView) bindings[32]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[33]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root tag removes the layout tag the mapper checked, and setRootTag then
        // records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, which ends in executeBindings clearing
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Any variable id is accepted and the value is ignored, since no variables are stored.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound here; resetting the flag under the same lock is what makes
            // hasPendingBindings turn false.
            this.dirtyFlags = 0;
        }
    }
}
