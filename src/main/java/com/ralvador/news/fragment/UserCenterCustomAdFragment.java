/*
 * Shows a three-column grid of custom background choices for the user centre and reports the
 * chosen one to the host activity. The activity must implement OnUserCenterBgChangeListener,
 * otherwise onAttach throws. The view model is scoped to the activity, so other fragments in it
 * share the same list and selected position. onCreateView wires the adapter, shows the EmptyView
 * loading state, observes the list and the selected position, then calls loadAds. A click sends
 * the item's url and id to the listener and passes its position to the view model. Items with no
 * url show a bundled drawable chosen from the logged-in user's id.
 */
package com.ralvador.news.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.AccountManager;
import com.ralvador.core.view.recyclerview.SpaceItemDecoration;
import com.ralvador.module.news.R;
import com.ralvador.module.news.databinding.PersonCustomAdItemBinding;
import com.ralvador.module.news.databinding.UserCenterCustomAdFragmentBinding;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.manager.ImageResourceManager;
import com.ralvador.news.model.UserCenterCustomAdModel;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.viewmodel.PersonInfoCenterCustomAdViewModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * des: 用户个人中心自定义广告选择
 */
@NBSInstrumented
public class UserCenterCustomAdFragment extends BaseFragment {

    /**
     * Field for the NBS tracing instrumentation; this class's own code never reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Obtained from the activity's ViewModelProvider, so it outlives this fragment's view and is
     * shared with anything else in the same activity.
     */
    private PersonInfoCenterCustomAdViewModel mViewModel;
    private UserCenterCustomAdFragmentBinding mDataBinding;
    private MyGridAdapter mAdapter;
    /**
     * Set in onAttach and cleared in onDetach; the click handler checks it for null, so clicks
     * after detach do not reach the activity.
     */
    private OnUserCenterBgChangeListener mListener;

    public UserCenterCustomAdFragment(){
    }

    /**
     * Attaches an empty argument bundle; the grid's data comes from the activity-scoped view model
     * instead.
     */
    public static UserCenterCustomAdFragment getInstance(ProfileUser profileUser) {
        UserCenterCustomAdFragment fragment = new UserCenterCustomAdFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails at attach time rather than at the first click when the host cannot receive
        // background changes.
        if(context instanceof  OnUserCenterBgChangeListener){
            mListener = (OnUserCenterBgChangeListener) context;
        }else {
            throw new RuntimeException(context + " must implement OnDataPassListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // requireActivity() as owner means the same view model instance survives view recreation
        // and rotation.
        mViewModel = new ViewModelProvider(requireActivity()).get(PersonInfoCenterCustomAdViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.news.fragment.UserCenterCustomAdFragment", container);
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.user_center_custom_ad_fragment, container, false);
        View view = mDataBinding.getRoot();
        // Span count 3: items fill rows left to right, e.g. position 4 is the second cell of the
        // second row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mDataBinding.recyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyGridAdapter() {
            @Override
            public void onItemClick(int position, UserCenterCustomAdModel.UserCenterCustomData item) {
                // Both guards are needed: the listener is null after onDetach, and a null item has
                // no url or id to report.
                if(mListener != null && item != null){
                    mListener.onChange(item.getUrl(), item.getId());
                    // Runs after the listener call. The selected-position observer below redraws
                    // only the cell whose index that LiveData emits.
                    mViewModel.selectItem(position);
                }
            }
        };
        mDataBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(requireActivity(),12,3));
        mDataBinding.recyclerView.setAdapter(mAdapter);
        ((EmptyView)mDataBinding.emptyView).show(true);
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // never touches a stale binding. Any emission ends loading; a null or empty list switches
        // EmptyView to its empty state instead of touching the adapter.
        mViewModel.getAdList().observe(getViewLifecycleOwner(), userCenterCustomData -> {
            ((EmptyView)mDataBinding.emptyView).show(false);
            if(userCenterCustomData != null && !userCenterCustomData.isEmpty()){
                mAdapter.setData(userCenterCustomData);
            }else {
                ((EmptyView)mDataBinding.emptyView).onEmpty();
            }
        });
        mViewModel.getSelectedPosition().observe(getViewLifecycleOwner(), integer -> {
            // Rebinds just the one cell at the emitted index rather than the whole grid.
            mAdapter.notifyItemChanged(integer);
        });
        // Called on every view creation, after both observers are attached.
        mViewModel.loadAds(requireActivity());
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.news.fragment.UserCenterCustomAdFragment");
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        // The NBS session calls in these lifecycle overrides wrap the superclass call for tracing;
        // they have no effect on the grid.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this);
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.news.fragment.UserCenterCustomAdFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.news.fragment.UserCenterCustomAdFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.news.fragment.UserCenterCustomAdFragment", this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.news.fragment.UserCenterCustomAdFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public interface OnUserCenterBgChangeListener{
        void onChange(String url, String id);
    }

    /**
     * Subclasses supply onItemClick; the adapter binds items and forwards clicks with the position
     * bound at bind time.
     */
    @NBSInstrumented
    abstract static class MyGridAdapter extends RecyclerView.Adapter<UserCollectsBgViewHolder>{

        List<UserCenterCustomAdModel.UserCenterCustomData> data;
        /**
         * Read once, when the adapter is built, from the current account. Every view holder gets
         * this value to pick its fallback image.
         */
        long id = AccountManager.getInstance().getUser().id;

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the grid can be laid out before setData is
            // called.
            if(data == null || data.isEmpty()){
                return 0;
            }
            return data.size();
        }

        /**
         * Keeps the caller's list itself, not a copy, then asks for positions 0 through size-1 to
         * be rebound.
         */
        public void setData(@NonNull List<UserCenterCustomAdModel.UserCenterCustomData> data){
            this.data = data;
            notifyItemRangeChanged(0, data.size());
        }

        @Override
        public void onBindViewHolder(@NonNull UserCollectsBgViewHolder holder, int position) {
            final List<UserCenterCustomAdModel.UserCenterCustomData> list = this.data;
            // The local reference and bounds check skip binding when the position falls outside
            // the current list.
            if(list != null && !list.isEmpty() && list.size() > position && position >= 0){
                UserCenterCustomAdModel.UserCenterCustomData item = list.get(position);
                holder.setupData(item);
                holder.itemView.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // Looks up the list at click time with the position captured at bind time.
                    onItemClick(position, data.get(position));
                    NBSActionInstrumentation.onClickEventExit();
                    // The Sensors click tracking runs after the NBS exit hook and after
                    // onItemClick.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }

        @NonNull
        @Override
        public UserCollectsBgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_custom_ad_item, parent, false);
            // Passes the account id to each holder so items without a url can choose a bundled
            // image.
            return new UserCollectsBgViewHolder(view, id);
        }

        public abstract void onItemClick(int position, UserCenterCustomAdModel.UserCenterCustomData item);
    }

    /**
     * Holds the data-binding for one grid cell and the user id used for the fallback image.
     */
    private static class UserCollectsBgViewHolder extends RecyclerView.ViewHolder{

        PersonCustomAdItemBinding mBinding;
        private final long id;

        public UserCollectsBgViewHolder(@NonNull View itemView, long id) {
            super(itemView);
            mBinding = PersonCustomAdItemBinding.bind(itemView);
            this.id = id;
        }

        /**
         * An empty or null url takes the bundled-resource branch; otherwise the url is loaded
         * directly.
         */
        public void setupData(UserCenterCustomAdModel.UserCenterCustomData data){
            mBinding.setCustomAdData(data);
            if(TextUtils.isEmpty(data.getUrl())){
                int image_id = ImageResourceManager.getResourceId(id);
                // Focus point x 0.5, y 0: horizontally centred and pinned to the top, so a cropped
                // image keeps its top edge in view.
                PointF p = new PointF(0.5f,0f);
                mBinding.adImage.getHierarchy().setActualImageFocusPoint(p);
                Uri uri = Uri.parse("res://com.ralvador.news/" + image_id);
                if(uri != null){
                    mBinding.adImage.setImageURI(uri);
                }
            }else {
                mBinding.adImage.setImageURI(data.getUrl());
            }
        }
    }
}
