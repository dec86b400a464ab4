/*
 * Data binding for the activity_gain layout, bound to a ProfileViewModel. It shows the live user's
 * gain number as text, gives the included live_title a fixed title, and sends clicks on the framed
 * view to the view model's onExchangeClick. Changes are tracked as bits in mDirtyFlags: 0x1 for a
 * change inside the observed liveUser field, 0x2 for a new view model, and 0x4 for a full rebind.
 * Setters and observers set bits and request a rebind. executeBindings then takes and clears the
 * bits under the lock and updates only the views those bits require.
 */
package com.ralvador.live.databinding;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.live.R;
import com.ralvador.live.model.UserModel;
import com.ralvador.live.module.profile.viewmodel.ProfileViewModel;

public class ActivityGainBinding extends ViewDataBinding implements OnClickListener.Listener{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"live_title"}, new int[]{3}, new int[]{R.layout.live_title});
        sViewsWithIds = new SparseIntArray();
        // liveExchange has an id but no binding expression and is exposed in slot 4.
        sViewsWithIds.put(R.id.live_exchange, 4);
    }

    @NonNull
    public final TextView liveExchange;

    @Nullable
    private final LiveTitleBinding mboundView0;

    @NonNull
    private final LinearLayout mboundView01;

    @NonNull
    private final TextView mboundView1;

    @NonNull
    private final FrameLayout mboundView2;

    /**
     * Routes clicks with source id 1 to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback44;

    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces that with 0x4.
     */
    private long mDirtyFlags = -1L;

    // Bind Variables
    @Nullable
    private ProfileViewModel mViewModel;

    public ActivityGainBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of local observable slots, used here only for viewModel.liveUser as
        // slot 0.
        super(bindingComponent, root, 1);
        // mapBindings walks the root view and fills the five slots by index.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.liveExchange = (TextView) bindings[4];
        this.mboundView0 = (LiveTitleBinding) bindings[3];
        setContainedBinding(this.mboundView0);

        this.mboundView01 = (LinearLayout) bindings[0];
        // The bound views get their tags cleared after mapping.
        this.mboundView01.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback44 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: pending bits are replaced by 0x4, and because 0x4 is
                // inside the 0x7 mask, the next executeBindings runs every block.
                mDirtyFlags = 0x4L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the included title also counts.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 is the id this class uses for viewModel, and setViewModel passes the same id to
        // notifyPropertyChanged. Any other id is rejected with false.
        if (29 == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null. The next executeBindings then shows "0" and stops observing liveUser.
     */
    public void setViewModel(@Nullable ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Nullable
    public ProfileViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the liveUser field registered by updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLiveUser((ObservableField<UserModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLiveUser(ObservableField<UserModel> ViewModelLiveUser, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the text dirty. Any other id returns false, and no rebind
            // follows.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means changes arriving during this pass set
        // fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLiveUserZhiboGainNumString = null;
        int viewModelLiveUserZhiboGainNum = 0;
        com.ralvador.live.model.UserModel viewModelLiveUserGet = null;
        com.ralvador.live.model.UserZhiboModel viewModelLiveUserZhibo = null;
        ObservableField<UserModel> viewModelLiveUser = null;
        com.ralvador.live.module.profile.viewmodel.ProfileViewModel viewModel = mViewModel;

        // Each null check stops the chain, and the gain stays 0. For example, a null viewModel or
        // user gives "0", and a gainNum of 120 gives "120".
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.liveUser
                    viewModelLiveUser = viewModel.getLiveUser();
                }
                // Points slot 0 at the current ObservableField so that its changes reach
                // onFieldChange. Passing null drops the previous observation.
                updateRegistration(0, viewModelLiveUser);


                if (viewModelLiveUser != null) {
                    // read viewModel.liveUser.get()
                    viewModelLiveUserGet = viewModelLiveUser.get();
                }


                if (viewModelLiveUserGet != null) {
                    // read viewModel.liveUser.get().zhibo
                    viewModelLiveUserZhibo = viewModelLiveUserGet.getUserZhibo();
                }


                if (viewModelLiveUserZhibo != null) {
                    // read viewModel.liveUser.get().zhibo.gainNum
                    viewModelLiveUserZhiboGainNum = viewModelLiveUserZhibo.getGainNum();
                }


                // read String.valueOf(viewModel.liveUser.get().zhibo.gainNum)
                viewModelLiveUserZhiboGainNumString = java.lang.String.valueOf(viewModelLiveUserZhiboGainNum);
        }
        // Runs only on a full rebind, because the title, font and click listener do not depend on
        // the view model.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setTitle(getRoot().getResources().getString(R.string.live_my_income));
            com.ralvador.live.binder.FontBinderKt.setFont(this.mboundView1, "din_bold");
            this.mboundView2.setOnClickListener(mCallback44);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelLiveUserZhiboGainNumString);
        }
        // Flushes the included title so that the title set above is applied.
        executeBindingsOn(mboundView0);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // mViewModel is read once into a local, and a click with no view model is ignored.
        com.ralvador.live.module.profile.viewmodel.ProfileViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onExchangeClick();
        }
    }
    @NonNull
    public static ActivityGainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Each inflate overload without a component uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
            return androidx.databinding.DataBindingUtil.inflate(inflater, com.ralvador.news.R.layout.activity_gain, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityGainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGainBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // This inflate passes no parent and no attach, then goes through bind and its tag check.
        return bind(inflater.inflate(com.ralvador.news.R.layout.activity_gain, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityGainBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGainBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // The root of the inflated layout must carry this exact tag. Any other view throws a
        // RuntimeException instead of being bound.
        if (!"layout/activity_gain_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGainBinding(bindingComponent, view);
    }

}
