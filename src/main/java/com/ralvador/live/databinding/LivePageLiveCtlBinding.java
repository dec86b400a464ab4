/*
 * Binds a live-room control layout to a LiveViewModel. It wires up the root view and five included
 * child bindings, and keeps a bit mask of which inputs have changed. Inputs change in three ways:
 * setViewModel, invalidateAll, and observable fields of the view model reported through
 * onFieldChange; each sets a bit under the instance lock and requests a rebind. executeBindings
 * then snapshots and clears the mask and reads the nested models with a null check at every step.
 * It derives the texts and visibilities only for the groups whose bits are set, applies them, and
 * finally runs the child bindings. Clicks on six views reach the current view model through
 * numbered listeners that all dispatch into _internalCallbackOnClick.
 */
package com.ralvador.live.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.live.BR;
import com.ralvador.live.R;
import com.ralvador.live.binder.ImageBinderKt;
import com.ralvador.live.binder.LiveBinderKt;
import com.ralvador.live.model.EggModel;
import com.ralvador.live.model.LiveModel;
import com.ralvador.live.model.LuckeyModel;
import com.ralvador.live.model.MedalModel;
import com.ralvador.live.model.RoomModel;
import com.ralvador.live.model.SysSyncModel;
import com.ralvador.live.model.UserBaseModel;
import com.ralvador.live.model.UserFollowModel;
import com.ralvador.live.model.UserModel;
import com.ralvador.live.model.UserZhiboModel;
import com.ralvador.live.module.profile.viewmodel.ProfileViewModel;
import com.ralvador.live.module.sys.SysViewModel;
import com.ralvador.live.tinylib.emoji.widget.EmojiTextView;
import com.ralvador.live.tinylib.hipraiseanimationlib.HiPraiseAnimationView;
import com.ralvador.live.tinylib.imui.chatinput.ChatInputView;
import com.ralvador.live.tinylib.view.LiveImageView;
import com.ralvador.live.types.EggStatus;
import com.ralvador.live.types.LiveBottomStatus;
import com.ralvador.live.viewmodel.LiveEggViewModel;
import com.ralvador.live.viewmodel.LiveUserListViewModel;
import com.ralvador.live.viewmodel.LiveViewModel;

/**
 * Implementing OnClickListener.Listener lets every per-view listener built in the constructor call
 * back into one dispatch method, passing its own source id, instead of each view needing its own
 * handler object.
 */
public class LivePageLiveCtlBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Lists which binding slots host included layouts. Slot 11 holds the bottom-controls include
     * at slot 17. The root slot 0 holds the message and big-gift includes at slots 15 and 16. Slot
     * 9 holds the egg icon at slot 14, and slot 2 holds the user list at slot 13.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 18 through 23 for views that are located by id only. The constructor
     * leaves their tags untouched, and no data is ever bound to them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The capacity of 24 matches the slot count later passed to mapBindings, covering slot
        // indices 0 through 23.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(11, 
            new String[] {"live_widget_live_bottom_ctrs"},
            new int[] {17},
            new int[] {com.ralvador.live.R.layout.live_widget_live_bottom_ctrs});
        sIncludes.setIncludes(0, 
            new String[] {"live_msg_layout", "live_big_gift"},
            new int[] {15, 16},
            new int[] {com.ralvador.live.R.layout.live_msg_layout,
                com.ralvador.live.R.layout.live_big_gift});
        sIncludes.setIncludes(9, 
            new String[] {"live_egg_icon"},
            new int[] {14},
            new int[] {com.ralvador.live.R.layout.live_egg_icon});
        sIncludes.setIncludes(2, 
            new String[] {"live_user_list"},
            new int[] {13},
            new int[] {com.ralvador.live.R.layout.live_user_list});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 18);
        sViewsWithIds.put(R.id.small_gift_frame, 19);
        sViewsWithIds.put(R.id.bullet_view, 20);
        sViewsWithIds.put(R.id.light_on, 21);
        sViewsWithIds.put(R.id.layout_eggs, 22);
        sViewsWithIds.put(R.id.newer_rose_stub, 23);
    }
    // views
    @Nullable
    public final LiveWidgetLiveBottomCtrsBinding bottomCtrs;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final FrameLayout bulletView;
    @NonNull
    public final ChatInputView chatInput;
    @Nullable
    public final LiveEggIconBinding eggIcon;
    /**
     * Hidden with GONE when the room's user is already followed or is the viewer's own room;
     * clicks are forwarded to the nested user view model's onFollowClick.
     */
    @NonNull
    public final Button follow;
    /**
     * Text comes from userZhibo.totalGainNum formatted with grain_format; clicks call
     * onDonateListClick.
     */
    @NonNull
    public final TextView gainNum;
    @NonNull
    public final FrameLayout layoutEggs;
    @NonNull
    public final LinearLayout layoutRightAcitvitys;
    @NonNull
    public final HiPraiseAnimationView lightOn;
    @NonNull
    public final LinearLayout line1;
    @Nullable
    public final LiveMsgLayoutBinding liveMsgLayout;
    @NonNull
    public final ImageView logo;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Portrait of the room's user, loaded from userBase.portraitUrl; clicks call onHostClick.
     */
    @NonNull
    private final com.ralvador.live.tinylib.view.LiveImageView mboundView3;
    /**
     * Shows the room user's nickname; clicks also call onHostClick, the same handler as the
     * portrait.
     */
    @NonNull
    private final com.ralvador.live.tinylib.emoji.widget.EmojiTextView mboundView4;
    /**
     * Shows room.liveNum formatted with live_num_format; no click listener is attached to it.
     */
    @NonNull
    private final com.ralvador.live.tinylib.emoji.widget.EmojiTextView mboundView5;
    /**
     * Loaded from the live model's medal picture URL; clicks call onMedalClick.
     */
    @NonNull
    public final LiveImageView medalIcon;
    @NonNull
    public final FrameLayout newerRoseStub;
    /**
     * Visibility depends on the sync model's lucky item and on the egg status; clicks call
     * openRed.
     */
    @NonNull
    public final ImageView redPack;
    @NonNull
    public final FrameLayout smallGiftFrame;
    @Nullable
    public final LiveBigGiftBinding svgaLayout;
    @NonNull
    public final RelativeLayout topLayout;
    @Nullable
    public final LiveUserListBinding userListLayout;
    // variables
    @Nullable
    private LiveViewModel mViewModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    /**
     * Source id 4, attached to gainNum. The field names do not follow the source ids: for example,
     * mCallback20 carries id 1 and mCallback25 carries id 6.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    /**
     * Source id 5, attached to medalIcon.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    /**
     * Source id 2, attached to the nickname view.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    /**
     * Source id 1, attached to the portrait view.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    /**
     * Source id 3, attached to the follow button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    /**
     * The 9 passed to the superclass is the number of observable slots, matching cases 0 to 8 in
     * onFieldChange. mapBindings walks the inflated tree once and returns the plain views and the
     * child bindings indexed by slot, which the casts below rely on.
     */
    public LivePageLiveCtlBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 9);
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.bottomCtrs = (LiveWidgetLiveBottomCtrsBinding) bindings[17];
        // Each included binding is registered as contained by this one. Its data is still pushed
        // explicitly in executeBindings, and executeBindingsOn runs it there.
        setContainedBinding(this.bottomCtrs);
        this.bottomLayout = (android.widget.LinearLayout) bindings[11];
        // Clearing the tag removes the binding marker that located the view, freeing the tag for
        // other use. Views found only by id carry no such marker and are skipped here, as with
        // bulletView, layoutEggs, lightOn, logo, newerRoseStub and smallGiftFrame.
        this.bottomLayout.setTag(null);
        this.bulletView = (android.widget.FrameLayout) bindings[20];
        this.chatInput = (ChatInputView) bindings[12];
        this.chatInput.setTag(null);
        this.eggIcon = (LiveEggIconBinding) bindings[14];
        setContainedBinding(this.eggIcon);
        this.follow = (android.widget.Button) bindings[6];
        this.follow.setTag(null);
        this.gainNum = (android.widget.TextView) bindings[7];
        this.gainNum.setTag(null);
        this.layoutEggs = (android.widget.FrameLayout) bindings[22];
        this.layoutRightAcitvitys = (android.widget.LinearLayout) bindings[9];
        this.layoutRightAcitvitys.setTag(null);
        this.lightOn = (HiPraiseAnimationView) bindings[21];
        this.line1 = (android.widget.LinearLayout) bindings[2];
        this.line1.setTag(null);
        this.liveMsgLayout = (LiveMsgLayoutBinding) bindings[15];
        setContainedBinding(this.liveMsgLayout);
        this.logo = (android.widget.ImageView) bindings[18];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.ralvador.live.tinylib.view.LiveImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.ralvador.live.tinylib.emoji.widget.EmojiTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.ralvador.live.tinylib.emoji.widget.EmojiTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.medalIcon = (LiveImageView) bindings[8];
        this.medalIcon.setTag(null);
        this.newerRoseStub = (android.widget.FrameLayout) bindings[23];
        this.redPack = (android.widget.ImageView) bindings[10];
        this.redPack.setTag(null);
        this.smallGiftFrame = (android.widget.FrameLayout) bindings[19];
        this.svgaLayout = (LiveBigGiftBinding) bindings[16];
        setContainedBinding(this.svgaLayout);
        this.topLayout = (android.widget.RelativeLayout) bindings[1];
        this.topLayout.setTag(null);
        this.userListLayout = (LiveUserListBinding) bindings[13];
        setContainedBinding(this.userListLayout);
        // Tags the root with this binding so the binding can later be looked up from the root
        // view.
        setRootTag(root);
        // listeners
        mCallback25 = new OnClickListener(this, 6);
        mCallback23 = new OnClickListener(this, 4);
        mCallback24 = new OnClickListener(this, 5);
        mCallback21 = new OnClickListener(this, 2);
        mCallback20 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 3);
        // Starts from a full invalidation so that the first executeBindings applies every property
        // and attaches the listeners. This call replaces the all-ones initial value of mDirtyFlags
        // with the single bit 0x400.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        userListLayout.invalidateAll();
        eggIcon.invalidateAll();
        liveMsgLayout.invalidateAll();
        svgaLayout.invalidateAll();
        bottomCtrs.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (userListLayout.hasPendingBindings()) {
            return true;
        }
        if (eggIcon.hasPendingBindings()) {
            return true;
        }
        if (liveMsgLayout.hasPendingBindings()) {
            return true;
        }
        if (svgaLayout.hasPendingBindings()) {
            return true;
        }
        if (bottomCtrs.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of viewModel
        if (29 == variableId) {
            setViewModel((LiveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x200 lies in every data mask (0x600, 0x642, 0x680, 0x700, 0x702), so a new view model,
     * even null, recomputes all derived properties. For example, with null the live number and
     * gain text are formatted from 0, the red pack and egg icon are GONE, the follow button and
     * top layout are VISIBLE, and the chat input is GONE.
     */
    public void setViewModel(@Nullable LiveViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Notifies observers of this binding that the view-model variable has changed, before the
        // rebind is requested.
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Nullable
    public LiveViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserListLayout((LiveUserListBinding) object, fieldId);
            case 1 :
                return onChangeViewModelMEggViewModelMEggStatus((androidx.databinding.ObservableField<com.ralvador.live.types.EggStatus>) object, fieldId);
            case 2 :
                return onChangeLiveMsgLayout((LiveMsgLayoutBinding) object, fieldId);
            case 3 :
                return onChangeBottomCtrs((LiveWidgetLiveBottomCtrsBinding) object, fieldId);
            case 4 :
                return onChangeSvgaLayout((LiveBigGiftBinding) object, fieldId);
            case 5 :
                return onChangeEggIcon((LiveEggIconBinding) object, fieldId);
            case 6 :
                return onChangeViewModelMSysViewModelMSysSyncModel((androidx.databinding.ObservableField<com.ralvador.live.model.SysSyncModel>) object, fieldId);
            case 7 :
                return onChangeViewModelMLiveBottomStatus((androidx.databinding.ObservableField<com.ralvador.live.types.LiveBottomStatus>) object, fieldId);
            case 8 :
                return onChangeViewModelMObservableLiveModel((androidx.databinding.ObservableField<com.ralvador.live.model.LiveModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below reacts only to BR._all, a whole-object change notification. Any specific
     * field id falls through and returns false without setting a bit.
     */
    private boolean onChangeUserListLayout(LiveUserListBinding UserListLayout, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 appears in both the 0x642 and 0x702 masks, so an egg-status change recomputes both
     * the red pack and the egg icon.
     */
    private boolean onChangeViewModelMEggViewModelMEggStatus(androidx.databinding.ObservableField<com.ralvador.live.types.EggStatus> MEggViewModelMEggStatus, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * The child-binding bits (0x1, 0x4, 0x8, 0x10, 0x20) are in none of the data masks. They only
     * make hasPendingBindings report work, because every child is rebound through
     * executeBindingsOn on each pass regardless.
     */
    private boolean onChangeLiveMsgLayout(LiveMsgLayoutBinding LiveMsgLayout, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBottomCtrs(LiveWidgetLiveBottomCtrsBinding BottomCtrs, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSvgaLayout(LiveBigGiftBinding SvgaLayout, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEggIcon(LiveEggIconBinding EggIcon, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x40 appears only in mask 0x642, so a sync-model change affects just the red pack's
     * visibility.
     */
    private boolean onChangeViewModelMSysViewModelMSysSyncModel(androidx.databinding.ObservableField<com.ralvador.live.model.SysSyncModel> MSysViewModelMSysSyncModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x80 appears only in mask 0x680, which drives the bottom controls, the chat input, the
     * message layout and the top layout.
     */
    private boolean onChangeViewModelMLiveBottomStatus(androidx.databinding.ObservableField<com.ralvador.live.types.LiveBottomStatus> MLiveBottomStatus, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100 appears in masks 0x700 and 0x702, which drive the header texts and images, the
     * follow button and the egg icon.
     */
    private boolean onChangeViewModelMObservableLiveModel(androidx.databinding.ObservableField<com.ralvador.live.model.LiveModel> MObservableLiveModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a change arriving mid-bind sets a fresh
        // bit in mDirtyFlags and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean eggIconEggStatusNONE = false;
        RoomModel viewModelMObservableLiveModelRoom = null;
        boolean viewModelMLiveBottomStatusGIFT = false;
        UserModel viewModelMObservableLiveModelRoomUser = null;
        LiveViewModel viewModel = mViewModel;
        String viewModelMObservableLiveModelMedalModelMPicUrl = null;
        long viewModelMObservableLiveModelRoomLiveNum = 0L;
        int redPackVisibility = 0;
        boolean followHidden = false;
        String viewModelMObservableLiveModelRoomUserUserBasePortraitUrl = null;
        String liveNumText = null;
        String viewModelMObservableLiveModelRoomUserUserBaseNickName = null;
        int liveMsgLayoutRootVisibility = 0;
        int followVisibility = 0;
        LiveModel viewModelMObservableLiveModel1 = null;
        ObservableField<SysSyncModel> viewModelMSysViewModelMSysSyncModel1 = null;
        boolean viewModelMLiveBottomStatusEMOJI = false;
        boolean viewModelMSysViewModelMSysSyncModelLuckyItemLuckyIdNull = false;
        LiveBottomStatus viewModelMLiveBottomStatus = null;
        String gainNumText = null;
        boolean viewModelMObservableLiveModelGoldEggEggIdLong0 = false;
        boolean viewModelMObservableLiveModelRoomUserUserFollowHasFollow = false;
        LiveUserListViewModel viewModelMUserListViewModel = null;
        LiveEggViewModel viewModelMEggViewModel = null;

        // 0x7c2 is the union of every input that feeds a derived value: 0x400 for a full
        // invalidation, 0x200 for the view model, 0x100 for the live model, 0x80 for the bottom
        // status, 0x40 for the sync model and 0x2 for the egg status.
        if ((dirtyFlags & 0x7c2L) != 0) {

            // The child view models are read only when the whole view model changed. Otherwise
            // these locals stay null, which does no harm because they are pushed to the children
            // only under the same 0x600 mask.
            if ((dirtyFlags & 0x600L) != 0 && viewModel != null) {
                // read viewModel.MUserListViewModel
                viewModelMUserListViewModel = viewModel.getMUserListViewModel();
                // read viewModel.MEggViewModel
                viewModelMEggViewModel = viewModel.getMEggViewModel();
            }
            // The chain is read with a null check at each link. A missing view model, sync view
            // model, sync model, lucky item or luckyId all end up counted as a null luckyId.
            if ((dirtyFlags & 0x642L) != 0) {

                SysViewModel viewModelMSysViewModel = null;
                if (viewModel != null) {
                    // read viewModel.MSysViewModel
                    viewModelMSysViewModel = viewModel.getMSysViewModel();
                }
                if (viewModelMSysViewModel != null) {
                    // read viewModel.MSysViewModel.MSysSyncModel
                    viewModelMSysViewModelMSysSyncModel1 = viewModelMSysViewModel.getMSysSyncModel();
                }
                // Slot 6 now observes whichever ObservableField the chain produced, so a later set
                // on that field reaches onFieldChange case 6. A null here leaves slot 6 with
                // nothing observed.
                updateRegistration(6, viewModelMSysViewModelMSysSyncModel1);

                SysSyncModel viewModelMSysViewModelMSysSyncModel = null;
                if (viewModelMSysViewModelMSysSyncModel1 != null) {
                    // read viewModel.MSysViewModel.MSysSyncModel.get()
                    viewModelMSysViewModelMSysSyncModel = viewModelMSysViewModelMSysSyncModel1.get();
                }
                LuckeyModel viewModelMSysViewModelMSysSyncModelLuckyItem = null;
                if (viewModelMSysViewModelMSysSyncModel != null) {
                    // read viewModel.MSysViewModel.MSysSyncModel.luckyItem
                    viewModelMSysViewModelMSysSyncModelLuckyItem = viewModelMSysViewModelMSysSyncModel.getLuckyItem();
                }
                // read viewModel.MSysViewModel.MSysSyncModel.luckyItem.luckyId == null
                viewModelMSysViewModelMSysSyncModelLuckyItemLuckyIdNull = (viewModelMSysViewModelMSysSyncModelLuckyItem != null
                        ? viewModelMSysViewModelMSysSyncModelLuckyItem.getLuckyId() : null) == null;
                // Bit 0x100000 marks a null luckyId and 0x80000 a present one. Only 0x80000 later
                // causes the egg status to be compared, which mirrors the short-circuit in
                // "luckyId is null, or egg status is not NONE".
                if((dirtyFlags & 0x642L) != 0) {
                    if(viewModelMSysViewModelMSysSyncModelLuckyItemLuckyIdNull) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                ObservableField<LiveBottomStatus> viewModelMLiveBottomStatus1 = null;
                if (viewModel != null) {
                    // read viewModel.MLiveBottomStatus
                    viewModelMLiveBottomStatus1 = viewModel.getMLiveBottomStatus();
                }
                // Registers the bottom-status field in slot 7, so later changes to it arrive as
                // onFieldChange case 7.
                updateRegistration(7, viewModelMLiveBottomStatus1);

                if (viewModelMLiveBottomStatus1 != null) {
                    // read viewModel.MLiveBottomStatus.get()
                    viewModelMLiveBottomStatus = viewModelMLiveBottomStatus1.get();
                }

                // read viewModel.MLiveBottomStatus.get() == LiveBottomStatus.GIFT
                viewModelMLiveBottomStatusGIFT = viewModelMLiveBottomStatus == LiveBottomStatus.GIFT;
                // read viewModel.MLiveBottomStatus.get() == LiveBottomStatus.EMOJI
                viewModelMLiveBottomStatusEMOJI = viewModelMLiveBottomStatus == LiveBottomStatus.EMOJI;
                // Bits 0x400000000 and 0x200000000 record the GIFT result, while 0x10000000 and
                // 0x8000000 record the EMOJI result. Only the non-EMOJI bit 0x8000000 leads to the
                // KEYBOARD comparison further down.
                if((dirtyFlags & 0x680L) != 0) {
                    if(viewModelMLiveBottomStatusGIFT) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                if((dirtyFlags & 0x680L) != 0) {
                    if(viewModelMLiveBottomStatusEMOJI) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }

                // read viewModel.MLiveBottomStatus.get() == LiveBottomStatus.GIFT ? View.INVISIBLE : View.VISIBLE
                liveMsgLayoutRootVisibility = viewModelMLiveBottomStatusGIFT ? View.INVISIBLE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x702L) != 0) {

                ObservableField<LiveModel> viewModelMObservableLiveModel = null;
                if (viewModel != null) {
                    // read viewModel.MObservableLiveModel
                    viewModelMObservableLiveModel = viewModel.getMObservableLiveModel();
                }
                // Registers the live-model field in slot 8, so replacing the LiveModel it holds
                // triggers a rebind through case 8.
                updateRegistration(8, viewModelMObservableLiveModel);

                if (viewModelMObservableLiveModel != null) {
                    // read viewModel.MObservableLiveModel.get()
                    viewModelMObservableLiveModel1 = viewModelMObservableLiveModel.get();
                }

                // This inner mask leaves out the egg-status bit, so an egg-status-only change
                // skips the room, medal and user reads. The room and user locals then stay null,
                // which is why the room is read again further down when the egg icon needs it.
                if ((dirtyFlags & 0x700L) != 0) {

                    MedalModel viewModelMObservableLiveModelMedalModel = null;
                    if (viewModelMObservableLiveModel1 != null) {
                        // read viewModel.MObservableLiveModel.get().room
                        viewModelMObservableLiveModelRoom = viewModelMObservableLiveModel1.getRoom();
                        // read viewModel.MObservableLiveModel.get().medalModel
                        viewModelMObservableLiveModelMedalModel = viewModelMObservableLiveModel1.getMedalModel();
                    }
                    if (viewModelMObservableLiveModelRoom != null) {
                        // read viewModel.MObservableLiveModel.get().room.user
                        viewModelMObservableLiveModelRoomUser = viewModelMObservableLiveModelRoom.getUser();
                        // read viewModel.MObservableLiveModel.get().room.liveNum
                        viewModelMObservableLiveModelRoomLiveNum = viewModelMObservableLiveModelRoom.getLiveNum();
                    }
                    if (viewModelMObservableLiveModelMedalModel != null) {
                        // read viewModel.MObservableLiveModel.get().medalModel.mPicUrl
                        viewModelMObservableLiveModelMedalModelMPicUrl = viewModelMObservableLiveModelMedalModel.getMPicUrl();
                    }

                    UserBaseModel viewModelMObservableLiveModelRoomUserUserBase = null;
                    UserFollowModel viewModelMObservableLiveModelRoomUserUserFollow = null;
                    UserZhiboModel viewModelMObservableLiveModelRoomUserUserZhibo = null;
                    if (viewModelMObservableLiveModelRoomUser != null) {
                        // read viewModel.MObservableLiveModel.get().room.user.userBase
                        viewModelMObservableLiveModelRoomUserUserBase = viewModelMObservableLiveModelRoomUser.getUserBase();
                        // read viewModel.MObservableLiveModel.get().room.user.userFollow
                        viewModelMObservableLiveModelRoomUserUserFollow = viewModelMObservableLiveModelRoomUser.getUserFollow();
                        // read viewModel.MObservableLiveModel.get().room.user.userZhibo
                        viewModelMObservableLiveModelRoomUserUserZhibo = viewModelMObservableLiveModelRoomUser.getUserZhibo();
                    }

                    // read @string/live_num_format
                    liveNumText = mboundView5.getResources().getString(R.string.live_num_format, viewModelMObservableLiveModelRoomLiveNum);

                    if (viewModelMObservableLiveModelRoomUserUserBase != null) {
                        // read viewModel.MObservableLiveModel.get().room.user.userBase.portraitUrl
                        viewModelMObservableLiveModelRoomUserUserBasePortraitUrl = viewModelMObservableLiveModelRoomUserUserBase.getPortraitUrl();
                        // read viewModel.MObservableLiveModel.get().room.user.userBase.nickName
                        viewModelMObservableLiveModelRoomUserUserBaseNickName = viewModelMObservableLiveModelRoomUserUserBase.getNickName();
                    }
                    if (viewModelMObservableLiveModelRoomUserUserFollow != null) {
                        // read viewModel.MObservableLiveModel.get().room.user.userFollow.hasFollow
                        viewModelMObservableLiveModelRoomUserUserFollowHasFollow = viewModelMObservableLiveModelRoomUserUserFollow.getHasFollow();
                    }
                    // Defaults to 0 when the user or its userZhibo model is missing, so
                    // grain_format still receives a number instead of the text going blank. The
                    // live number at room level likewise falls back to 0L when the room is null.
                    int viewModelMObservableLiveModelRoomUserUserZhiboTotalGainNum = 0;
                    if (viewModelMObservableLiveModelRoomUserUserZhibo != null) {
                        // read viewModel.MObservableLiveModel.get().room.user.userZhibo.totalGainNum
                        viewModelMObservableLiveModelRoomUserUserZhiboTotalGainNum = viewModelMObservableLiveModelRoomUserUserZhibo.getTotalGainNum();
                    }

                    // read @string/grain_format
                    gainNumText = gainNum.getResources().getString(R.string.grain_format, viewModelMObservableLiveModelRoomUserUserZhiboTotalGainNum);
                    // Bit 0x1000 marks an already-followed user and 0x800 one not yet followed.
                    // Only 0x800 causes user.isSelf to be read later, as the second operand of
                    // "followed, or own room".
                    if((dirtyFlags & 0x700L) != 0) {
                        if(viewModelMObservableLiveModelRoomUserUserFollowHasFollow) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                }

                // The gold egg is read outside the 0x700 block, so a change to the egg status
                // alone still sees the current egg.
                EggModel viewModelMObservableLiveModelGoldEgg = null;
                if (viewModelMObservableLiveModel1 != null) {
                    // read viewModel.MObservableLiveModel.get().goldEgg
                    viewModelMObservableLiveModelGoldEgg = viewModelMObservableLiveModel1.getGoldEgg();
                }
                // read viewModel.MObservableLiveModel.get().goldEgg.eggId != 0L
                viewModelMObservableLiveModelGoldEggEggIdLong0 = (viewModelMObservableLiveModelGoldEgg != null
                        ? viewModelMObservableLiveModelGoldEgg.getEggId() : 0L) != 0L;
                // Bit 0x400000 marks a nonzero eggId, which later triggers the "status is NONE"
                // comparison; 0x200000 marks a missing egg or an eggId of 0.
                if((dirtyFlags & 0x702L) != 0) {
                    if(viewModelMObservableLiveModelGoldEggEggIdLong0) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
            }
        }

        // Both locals default to false and are filled in only on the branch bits set above, so a
        // branch that was not taken contributes false.
        boolean viewModelMEggStatusNotNONE = false;
        boolean viewModelMEggStatusNONE = false;
        // 0x480000 combines 0x400000 and 0x80000: the egg status is needed if either the egg icon
        // or the red pack depends on it.
        if ((dirtyFlags & 0x480000L) != 0) {

            // MEggViewModel is read again because the 0x600 read above is skipped when only the
            // egg status, sync model or live model changed.
            if (viewModel != null) {
                // read viewModel.MEggViewModel
                viewModelMEggViewModel = viewModel.getMEggViewModel();
            }
            ObservableField<EggStatus> viewModelMEggViewModelMEggStatus = null;
            if (viewModelMEggViewModel != null) {
                // read viewModel.MEggViewModel.MEggStatus
                viewModelMEggViewModelMEggStatus = viewModelMEggViewModel.getMEggStatus();
            }
            // Registers the egg-status field in slot 1, so status updates arrive as onFieldChange
            // case 1.
            updateRegistration(1, viewModelMEggViewModelMEggStatus);

            EggStatus viewModelMEggStatus = null;
            if (viewModelMEggViewModelMEggStatus != null) {
                // read viewModel.MEggViewModel.MEggStatus.get()
                viewModelMEggStatus = viewModelMEggViewModelMEggStatus.get();
            }

            // A null status counts as not NONE. The egg icon's test is then false, and the red
            // pack's "not NONE" test is true, which leaves the red pack GONE.
            if ((dirtyFlags & 0x400000L) != 0) {
                // read viewModel.MEggViewModel.MEggStatus.get() == EggStatus.NONE
                viewModelMEggStatusNONE = viewModelMEggStatus == EggStatus.NONE;
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                // read viewModel.MEggViewModel.MEggStatus.get() != EggStatus.NONE
                viewModelMEggStatusNotNONE = viewModelMEggStatus != EggStatus.NONE;
            }
        }
        // Reached only when the user is not yet followed, and it treats a missing user as not the
        // viewer's own.
        if ((dirtyFlags & 0x800L) != 0) {
            // read viewModel.MObservableLiveModel.get().room.user.self
            followHidden = viewModelMObservableLiveModelRoomUser != null ? viewModelMObservableLiveModelRoomUser.isSelf() : false;
        }
        boolean viewModelMLiveBottomStatusKEYBOARD = false;
        // Compared only when the status is not EMOJI; the EMOJI case is forced to true below, so
        // the two cases share the later code.
        if ((dirtyFlags & 0x8000000L) != 0) {
            // read viewModel.MLiveBottomStatus.get() == LiveBottomStatus.KEYBOARD
            viewModelMLiveBottomStatusKEYBOARD = viewModelMLiveBottomStatus == LiveBottomStatus.KEYBOARD;
        }
        // Trace: not followed and not self gives followHidden false, so the button is VISIBLE.
        // Followed gives true without reading isSelf, and the button is GONE. Not followed but
        // self gives true and GONE.
        if ((dirtyFlags & 0x700L) != 0) {
            // the follow button is hidden once followed or on the own room
            if (viewModelMObservableLiveModelRoomUserUserFollowHasFollow) {
                followHidden = true;
            }
            if((dirtyFlags & 0x700L) != 0) {
                if(followHidden) {
                        dirtyFlags |= 0x1000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000L;
                }
            }
            followVisibility = followHidden ? View.GONE : View.VISIBLE;
        }
        // Trace: luckyId present and status NONE gives notNONE false, so the red pack is VISIBLE.
        // LuckyId present and any other status, or null, gives GONE. A null luckyId forces true,
        // so the red pack is GONE whatever the status.
        if ((dirtyFlags & 0x642L) != 0) {
            // the red pack is hidden without a lucky item or while an egg is shown
            if (viewModelMSysViewModelMSysSyncModelLuckyItemLuckyIdNull) {
                viewModelMEggStatusNotNONE = true;
            }
            if((dirtyFlags & 0x642L) != 0) {
                if(viewModelMEggStatusNotNONE) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
            redPackVisibility = viewModelMEggStatusNotNONE ? View.GONE : View.VISIBLE;
        }
        // eggStatusNONE was computed only for a nonzero eggId. Forcing it to false when the eggId
        // is 0 yields "eggId is nonzero and status is NONE", and bit 0x4000 then asks for the
        // room's self flag.
        if ((dirtyFlags & 0x702L) != 0) {
            if (!viewModelMObservableLiveModelGoldEggEggIdLong0) {
                viewModelMEggStatusNONE = false;
            }
            if((dirtyFlags & 0x702L) != 0) {
                if(viewModelMEggStatusNONE) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            eggIconEggStatusNONE = viewModelMEggStatusNONE;
        }
        int chatVisibility;
        int topLayoutVisibility;
        // EMOJI is folded into KEYBOARD here. Trace: EMOJI or KEYBOARD shows the chat input and
        // hides the top layout with GONE. GIFT, null or any other status hides the chat input and
        // shows the top layout.
        if ((dirtyFlags & 0x680L) != 0) {
            if (viewModelMLiveBottomStatusEMOJI) {
                viewModelMLiveBottomStatusKEYBOARD = true;
            }
            if((dirtyFlags & 0x680L) != 0) {
                if(viewModelMLiveBottomStatusKEYBOARD) {
                        dirtyFlags |= 0x40000L | 0x1000000L | 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x20000L | 0x800000L | 0x80000000L;
                }
            }
            // read viewModel.MLiveBottomStatus.get() == KEYBOARD or EMOJI ? View.VISIBLE : View.GONE
            chatVisibility = viewModelMLiveBottomStatusKEYBOARD ? View.VISIBLE : View.GONE;
            // read viewModel.MLiveBottomStatus.get() == KEYBOARD or EMOJI ? View.GONE : View.VISIBLE
            topLayoutVisibility = viewModelMLiveBottomStatusKEYBOARD ? View.GONE : View.VISIBLE;
        }
        else {
            // These fallback values are never applied, because the views are written only under
            // the same 0x680 mask.
            viewModelMLiveBottomStatusKEYBOARD = false;
            chatVisibility = 0;
            topLayoutVisibility = 0;
        }
        boolean viewModelMObservableLiveModelRoomNotSelf = false;
        // The room is read again because the 0x700 block that normally reads it may have been
        // skipped, for example on an egg-status-only change.
        if ((dirtyFlags & 0x4000L) != 0) {
            if (viewModelMObservableLiveModel1 != null) {
                // read viewModel.MObservableLiveModel.get().room
                viewModelMObservableLiveModelRoom = viewModelMObservableLiveModel1.getRoom();
            }
            // read !viewModel.MObservableLiveModel.get().room.self
            viewModelMObservableLiveModelRoomNotSelf = !(viewModelMObservableLiveModelRoom != null ? viewModelMObservableLiveModelRoom.isSelf() : false);
        }
        int bottomCtrsRootVisibility = 0;
        // After the next step, the GIFT flag stands for GIFT, KEYBOARD or EMOJI. The bottom
        // controls are VISIBLE only when none of these holds, for example when the status is null.
        if ((dirtyFlags & 0x680L) != 0) {
            if (viewModelMLiveBottomStatusKEYBOARD) {
                viewModelMLiveBottomStatusGIFT = true;
            }
            if((dirtyFlags & 0x680L) != 0) {
                if(viewModelMLiveBottomStatusGIFT) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            bottomCtrsRootVisibility = viewModelMLiveBottomStatusGIFT ? View.GONE : View.VISIBLE;
        }
        int eggIconRootVisibility = 0;
        // Trace: eggId nonzero, status NONE and someone else's room gives VISIBLE. The same egg in
        // the viewer's own room gives GONE, as does any status other than NONE or an eggId of 0.
        if ((dirtyFlags & 0x702L) != 0) {
            // the egg icon shows for a gold egg with no egg status, outside the own room
            if (!eggIconEggStatusNONE) {
                viewModelMObservableLiveModelRoomNotSelf = false;
            }
            if((dirtyFlags & 0x702L) != 0) {
                if(viewModelMObservableLiveModelRoomNotSelf) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            eggIconRootVisibility = viewModelMObservableLiveModelRoomNotSelf ? View.VISIBLE : View.GONE;
        }

        // Written together because all five values derive from the bottom status. setStatus
        // receives the raw status, which may be null.
        if ((dirtyFlags & 0x680L) != 0) {
            this.bottomCtrs.getRoot().setVisibility(bottomCtrsRootVisibility);
            this.chatInput.setVisibility(chatVisibility);
            LiveBinderKt.setStatus(this.chatInput, viewModelMLiveBottomStatus);
            this.liveMsgLayout.getRoot().setVisibility(liveMsgLayoutRootVisibility);
            this.topLayout.setVisibility(topLayoutVisibility);
        }
        // Children receive view-model objects only when the view model is replaced or on a full
        // invalidation; bottomCtrs and liveMsgLayout get the whole view model, not a sub-model.
        if ((dirtyFlags & 0x600L) != 0) {
            this.bottomCtrs.setViewModel(viewModel);
            this.eggIcon.setEggModel(viewModelMEggViewModel);
            this.liveMsgLayout.setViewModel(viewModel);
            this.userListLayout.setUserListViewModel(viewModelMUserListViewModel);
        }
        if ((dirtyFlags & 0x702L) != 0) {
            this.eggIcon.getRoot().setVisibility(eggIconRootVisibility);
        }
        // Listeners are attached only on a full invalidation. Since each one reads mViewModel at
        // click time, a later setViewModel does not need them attached again.
        if ((dirtyFlags & 0x400L) != 0) {
            this.follow.setOnClickListener(mCallback22);
            this.gainNum.setOnClickListener(mCallback23);
            this.mboundView3.setOnClickListener(mCallback20);
            this.mboundView4.setOnClickListener(mCallback21);
            this.medalIcon.setOnClickListener(mCallback24);
            this.redPack.setOnClickListener(mCallback25);
        }
        // Written together because all six values derive from the live model. The image loaders
        // may receive null URLs when any link of the chain is missing.
        if ((dirtyFlags & 0x700L) != 0) {
            this.follow.setVisibility(followVisibility);
            TextViewBindingAdapter.setText(this.gainNum, gainNumText);
            ImageBinderKt.loadImage(this.mboundView3, viewModelMObservableLiveModelRoomUserUserBasePortraitUrl);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelMObservableLiveModelRoomUserUserBaseNickName);
            TextViewBindingAdapter.setText(this.mboundView5, liveNumText);
            ImageBinderKt.loadImage(this.medalIcon, viewModelMObservableLiveModelMedalModelMPicUrl);
        }
        // Written whenever the sync model, egg status, view model or full-invalidation bit is set.
        if ((dirtyFlags & 0x642L) != 0) {
            this.redPack.setVisibility(redPackVisibility);
        }
        // The children run on every pass, after this layout has pushed its new values into them,
        // so they bind the updated view model in the same pass.
        executeBindingsOn(userListLayout);
        executeBindingsOn(eggIcon);
        executeBindingsOn(liveMsgLayout);
        executeBindingsOn(svgaLayout);
        executeBindingsOn(bottomCtrs);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            // Each case copies mViewModel into a local once and does nothing when it is null, so a
            // click after the view model is cleared is ignored. Source id 6 belongs to the red
            // pack.
            case 6: {
                LiveViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.openRed();
                }
                break;
            }
            // Source id 4 belongs to gainNum.
            case 4: {
                LiveViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onDonateListClick();
                }
                break;
            }
            // Source id 5 belongs to medalIcon.
            case 5: {
                LiveViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMedalClick();
                }
                break;
            }
            // Source ids 2 and 1 (the nickname and portrait views) both call onHostClick.
            case 2: {
                LiveViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onHostClick();
                }
                break;
            }
            case 1: {
                LiveViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onHostClick();
                }
                break;
            }
            // Source id 3 belongs to the follow button. The click is dropped if either the view
            // model or its nested user view model is null.
            case 3: {
                LiveViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    ProfileViewModel viewModelMUserViewModel = viewModel.getMUserViewModel();
                    if (viewModelMUserViewModel != null) {
                        viewModelMUserViewModel.onFollowClick();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default binding component and defers to the four-argument overload.
     */
    @NonNull
    public static LivePageLiveCtlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return 
            inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout into the optional parent and returns the binding created
     * for its root.
     */
    @NonNull
    public static LivePageLiveCtlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, 
        @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LivePageLiveCtlBinding>inflate(inflater, com.ralvador.live.R.layout.live_page_live_ctl, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and the default binding component.
     */
    @NonNull
    public static LivePageLiveCtlBinding inflate(@NonNull LayoutInflater inflater) {
        return 
            inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached from any parent, then passes the root to bind, which checks its tag.
     */
    @NonNull
    public static LivePageLiveCtlBinding inflate(@NonNull LayoutInflater inflater, 
        @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ralvador.live.R.layout.live_page_live_ctl, null, false), bindingComponent);
    }
    /**
     * Uses the default binding component and defers to the two-argument bind.
     */
    @NonNull
    public static LivePageLiveCtlBinding bind(@NonNull View view) {
        return 
            bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LivePageLiveCtlBinding bind(@NonNull View view, 
        @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not exactly this string, including a null tag, with a
        // RuntimeException that names the tag it found.
        if (!"layout/live_page_live_ctl_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LivePageLiveCtlBinding(bindingComponent, view);
    }
}
