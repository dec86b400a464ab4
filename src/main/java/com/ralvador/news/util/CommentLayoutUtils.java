/*
 * Binds a user's name line and pendant row by passing everything on to PendantUtil. bindUserLayout
 * and setupUserInfo hand their arguments unchanged to setupUserTitle, which reorders them for
 * PendantUtil.bindUserInfo. showPendants clears the layout and shows or hides it itself before
 * PendantUtil gets it.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.news.StatPage;
import com.ralvador.news.entity.PendantItemModel;
import com.ralvador.news.entity.UserEntity;

import java.util.List;

/** The name line of a comment or post author, under the names the list rows use (see PendantUtil). */
public class CommentLayoutUtils {

    /** The width the text takes in the view's text size, in px. */
    public static int measureTextWidth(TextView view, String text) {
        // Passes the view and text straight to PendantUtil.measureNumberWidth and returns its
        // result unchanged.
        return PendantUtil.measureNumberWidth(view, text);
    }

    public static void setupUserTitle(StatPage page, Context context, UserEntity user, ViewGroup titleLayout,
                                      ViewGroup containerPendant, TextView nameView, int position, String from,
                                      int maxTextWidth, boolean isHost, View.OnClickListener loveTeamListener) {
        // Arguments are reordered for bindUserInfo: user, context and page come first, the fourth
        // argument is always null, and nameView comes before containerPendant and titleLayout, the
        // reverse of this method's order.
        PendantUtil.bindUserInfo(user, context, page, null, nameView, containerPendant, titleLayout, position, from,
                maxTextWidth, isHost, loveTeamListener);
    }

    public static void bindUserLayout(StatPage page, Context context, UserEntity user, ViewGroup titleLayout,
                                      ViewGroup containerPendant, TextView nameView, int position, String from,
                                      int maxTextWidth, boolean isHost, View.OnClickListener loveTeamListener) {
        // Same arguments in the same order as setupUserTitle, so both names bind a row the same
        // way.
        setupUserTitle(page, context, user, titleLayout, containerPendant, nameView, position, from, maxTextWidth,
                isHost, loveTeamListener);
    }

    public static void setupUserInfo(StatPage page, Context context, UserEntity user, ViewGroup titleLayout,
                                     ViewGroup containerPendant, TextView nameView, int position, String from,
                                     int maxTextWidth, boolean isHost, View.OnClickListener loveTeamListener) {
        // Forwards exactly as bindUserLayout does.
        setupUserTitle(page, context, user, titleLayout, containerPendant, nameView, position, from, maxTextWidth,
                isHost, loveTeamListener);
    }

    /** Replaces the layout's pendants with the given ones; none hides it. */
    public static void showPendants(Context context, ViewGroup layout, List<PendantItemModel> pendants, boolean clickable, int position) {
        // A null layout returns before any view is cleared or PendantUtil is called.
        if (layout == null) {
            return;
        }
        // The earlier pendant views are cleared before PendantUtil is handed the layout.
        layout.removeAllViews();
        // Visibility depends on the list alone: null or an empty list gives GONE, and a single
        // pendant gives VISIBLE.
        layout.setVisibility(pendants == null || pendants.isEmpty() ? View.GONE : View.VISIBLE);
        // PendantUtil is still called for an empty list. The first, fifth and last arguments are
        // fixed at null, null and false.
        PendantUtil.show(null, context, layout, pendants, null, clickable, position, false);
    }
}
