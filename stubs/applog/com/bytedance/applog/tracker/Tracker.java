// Stand-in for ByteDance RangersAppLog (com.bytedance.applog, not served): auto-track hooks of clicks; nothing is reported.
package com.bytedance.applog.tracker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public class Tracker {

    public static void onClick(View view) {
    }

    public static void onFocusChange(View view, boolean hasFocus) {
    }

    public static void onResume(androidx.fragment.app.Fragment fragment) {
    }

    public static void onPause(androidx.fragment.app.Fragment fragment) {
    }

    public static void onHiddenChanged(androidx.fragment.app.Fragment fragment, boolean hidden) {
    }

    public static void setUserVisibleHint(androidx.fragment.app.Fragment fragment, boolean isVisibleToUser) {
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(CompoundButton button, boolean checked) {
    }

    public static void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    public static void onRatingChanged(android.widget.RatingBar ratingBar, float rating, boolean fromUser) {
    }
}
