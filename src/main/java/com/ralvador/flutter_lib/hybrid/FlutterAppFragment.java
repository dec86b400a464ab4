package com.ralvador.flutter_lib.hybrid;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.news.fragment.BaseFragment;

/**
 * A page of the app's Flutter module shown inside a native screen, named by its route (e.g.
 * "teamAllTitleGone"). The Flutter engine is not part of this build, so the page holds an empty
 * frame that carries the route.
 */
public class FlutterAppFragment extends BaseFragment {

    private static final String ARG_ROUTE = "route";

    public static FlutterAppFragment getInstance(String route) {
        FlutterAppFragment fragment = new FlutterAppFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE, route);
        fragment.setArguments(args);
        return fragment;
    }

    public String getRoute() {
        return getArguments() == null ? null : getArguments().getString(ARG_ROUTE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setForegroundGravity(Gravity.CENTER);
        frame.setTag(getRoute());
        return frame;
    }

    @Override
    public String getPageGenericName() {
        return "/flutter/" + getRoute();
    }
}
