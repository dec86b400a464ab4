package com.ralvador.flutter_lib.hybrid;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.flutter_lib.R;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.ShareHelper;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.GeneratedPluginRegistrant;

/**
 * A page of the app's Flutter module shown inside a native screen (the ARouter path "/flutter/fragment",
 * registered in RouteRegister; the data tab opens it with initParams "dataPage"), named by its route
 * (e.g. "teamAllTitleGone"). It hosts its engine as FlutterAppActivity does: plugins registered, the
 * view model attached to the engine's channels, and the page's share request opening the share sheet.
 */
public class FlutterAppFragment extends BaseFragment {

    private static final String ARG_ROUTE = "initParams";

    private FlutterEngine flutterEngine;
    private FlutterView flutterView;
    private FlutterViewModel viewModel;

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
        flutterEngine = new FlutterEngine(inflater.getContext());
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        viewModel = new FlutterViewModel((Application) inflater.getContext().getApplicationContext());
        viewModel.attachFlutterEngine(requireActivity(), flutterEngine);
        viewModel.getShareTreePath().observe(getViewLifecycleOwner(), path -> {
            if (path == null) return;
            ShareHelper.share(requireActivity(), getString(R.string.product_share_title), "", null, null,
                    "article_pic", "0", getString(R.string.product_share_title), path);
        });
        flutterView = new FlutterView(inflater.getContext());
        flutterView.attachToFlutterEngine(flutterEngine);
        flutterView.setTag(getRoute());
        if (getRoute() != null) {
            flutterEngine.getNavigationChannel().setInitialRoute(getRoute());
        }
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        return flutterView;
    }

    @Override
    public void onDestroyView() {
        flutterView.detachFromFlutterEngine();
        flutterEngine.destroy();
        super.onDestroyView();
    }

    @Override
    public String getPageGenericName() {
        return "/flutter/" + getRoute();
    }
}
