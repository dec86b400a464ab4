/*
 * Fragment that inflates the race video layout and keeps its RaceVideoView, with lifecycle
 * callbacks bracketed by NetworkBench session calls. Public onCreateView builds an AspectJ join
 * point from a static part prepared at class load and hands a closure to the Sensors Data fragment
 * aspect. That closure reaches the private four-argument onCreateView through
 * onCreateView_aroundBody0. onResume reports to the aspect after the base call, and throwables
 * from these paths are rethrown unchanged through rethrow$.
 */
package com.ralvador.race;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.mvpframework.factory.CreatePresenter;
import com.ralvador.news.R;
import com.ralvador.news.fragment.BaseMvpFragment;
import com.ralvador.race.contract.RaceVideoContract;
import com.ralvador.race.presenter.RaceVideoPresenter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@CreatePresenter(value = RaceVideoPresenter.class)
@NBSInstrumented
public class RaceVideoFragment extends BaseMvpFragment<RaceVideoContract.IRaceVideoView, RaceVideoContract.AbsRaceVideoPresenter> implements RaceVideoContract.IRaceVideoView {
    /**
     * These stay null until ajc$preClinit runs from the static block below.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private RaceVideoView mRaceVideoView;

    static {
        ajc$preClinit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the base onCreate so the base work falls inside the traced span,
        // and the end marker follows it.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.ralvador.race.RaceVideoFragment",container);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,new Object[]{inflater,container,savedInstanceState});
            // The aspect's return value, cast to View, becomes the fragment's view; if the aspect
            // proceeds, the closure calls onCreateView_aroundBody0 with the five array entries.
            View result = (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new RaceVideoFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
            NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),"com.ralvador.race.RaceVideoFragment");
            return result;
        } catch (Throwable undeclared$) {
            // Any throwable, checked or not, leaves as it is; rethrow$ always throws, so this
            // outer throw never runs itself and only satisfies the compiler.
            throw rethrow$(undeclared$);
        }
    }

    private View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState, final JoinPoint point) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null root the inflated layout comes back unattached; the fragment framework adds
        // the returned view to the container.
        View view = inflater.inflate(R.layout.race_video_fragment,null);
        setupView(view);
        return view;
    }

    private void setupView(View view) {
        // The inflated layout must hold a view with this id, otherwise findViewById gives null and
        // the field stays null.
        mRaceVideoView =  view.findViewById(com.renvato.core.R.id.race_video);
    }

    @Override
    public void onResume() {
        try {
            NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.ralvador.race.RaceVideoFragment");
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            try {
                super.onResume();
            } finally {
                // Inside finally, so the aspect call and the session end still run when the base
                // onResume throws; the throwable then continues outward.
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
                NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.ralvador.race.RaceVideoFragment");
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),  isVisible());

        super.onPause();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.ralvador.race.RaceVideoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.ralvador.race.RaceVideoFragment");
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RaceVideoFragment.java", RaceVideoFragment.class);
        // The signatures describe the public onCreateView and onResume, and are built once at
        // class initialization, before any instance can call makeJP.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.ralvador.race.RaceVideoFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 33);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.ralvador.race.RaceVideoFragment", "", "", "", "void"), 45);
    }

    static final View onCreateView_aroundBody0(final RaceVideoFragment raceVideoFragment, final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState, final JoinPoint joinPoint) {
        return raceVideoFragment.onCreateView(inflater,container,savedInstanceState,joinPoint);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown without
        // wrapping.
        throw (T) thrown;
    }


    public NBSTraceUnit _nbs_trace;
}
