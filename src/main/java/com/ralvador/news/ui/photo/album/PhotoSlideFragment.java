/*
 * Shows one local image from a ThumbModel in a zoomable Fresco view, with a button to toggle
 * whether that image is selected. newInstance puts the model into the arguments bundle and
 * onCreate reads it back into mThumbModel. onCreateView then builds a Fresco controller and
 * hierarchy for the model's file path. A click on the selection icon flips its state and passes
 * the new value to the hosting PhotoShowActivity. Each lifecycle override forwards to the Tracker
 * and NBS instrumentation calls around the call to super.
 */
package com.ralvador.news.ui.photo.album;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.fresco.zoomable.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class PhotoSlideFragment extends Fragment implements View.OnClickListener {
    /**
     * Key under which newInstance stores the ThumbModel and onCreate reads it back.
     */
    public static final String EXTRA_ALBUM_PATH = "extra_album_path";
    public NBSTraceUnit _nbs_trace;

    private ZoomableDraweeView mPhotoView;
    private ImageView mSelectPhotoView;
    private ThumbModel mThumbModel;

    /**
     * Putting the model in the arguments bundle, not in a field, means Android restores it when it
     * re-creates the fragment, so onCreate can fill mThumbModel again.
     */
    public static PhotoSlideFragment newInstance(ThumbModel thumbModel) {
        PhotoSlideFragment fragment = new PhotoSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ALBUM_PATH, thumbModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Without arguments mThumbModel stays null, but onCreateView reads it at once, so the
        // fragment must be created through newInstance.
        if (getArguments() != null) {
            mThumbModel = getArguments().getParcelable(EXTRA_ALBUM_PATH);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.news.ui.photo.album.PhotoSlideFragment", container);
        View view = inflater.inflate(R.layout.fragment_photo_slide, container, false);
        mPhotoView = (ZoomableDraweeView) view.findViewById(R.id.iv_main_pic);
        mSelectPhotoView = (ImageView) view.findViewById(R.id.iv_selected);
        // The icon starts in the model's current selected state.
        mSelectPhotoView.setSelected(mThumbModel.isSelect());
        mSelectPhotoView.setOnClickListener(this);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri("file://" + mThumbModel.getPath()));
        // Passing the view's current controller lets Fresco reuse it rather than start fresh when
        // the view already has one.
        builder.setOldController(mPhotoView.getController());
        // With tap-to-retry, a failed load shows the retry drawable set below, and a tap on it
        // issues the request again.
        builder.setTapToRetryEnabled(true);
        builder.setImageRequest(requestBuilder.build());
        // Animations do not start on their own; the listener below starts them once the final
        // image is set.
        builder.setAutoPlayAnimations(false);
        builder.setControllerListener(new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object result, Animatable anim) {
                ImageInfo imageInfo = (ImageInfo) result;
                startAnimation(id, imageInfo, anim);
            }

            public void startAnimation(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // A still image gives a null Animatable, so only animated images are started.
                if (anim != null) {
                    anim.start();
                }
            }
        });
        AbstractDraweeController build = builder.build();
        mPhotoView.setController(build);
        // FIT_CENTER scales the whole image to fit inside the view. The progress bar shows while
        // loading, the retry drawable shows while a retry is possible, and the failure drawable
        // shows when it is not.
        final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(ImageLoader.getProgressBarDrawable(getContext().getApplicationContext()))
                .setRetryImage(getResources().getDrawable(R.drawable.load_failed_retry))
                .setFailureImage(getResources().getDrawable(R.drawable.load_failed))
                .build();
        mPhotoView.setHierarchy(hierarchy);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.news.ui.photo.album.PhotoSlideFragment");
        return view;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The new state is the inverse of the model's current value. This method does not change
        // the model; it only passes the value to the activity. The cast requires the host to be
        // PhotoShowActivity, or it throws ClassCastException.
        if (v.getId() == R.id.iv_selected) {
            mSelectPhotoView.setSelected(!mThumbModel.isSelect());
            ((PhotoShowActivity) getActivity()).setSelected(!mThumbModel.isSelect());
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        // Reports whether the fragment is visible at the moment it pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        // The Begin and End calls bracket super.onResume, so the instrumentation times only the
        // framework's resume work.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.news.ui.photo.album.PhotoSlideFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.news.ui.photo.album.PhotoSlideFragment");
    }

    @Override
    public void onStart() {
        // As in onResume, the session calls wrap super.onStart before and after.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.news.ui.photo.album.PhotoSlideFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.news.ui.photo.album.PhotoSlideFragment");
    }
}
