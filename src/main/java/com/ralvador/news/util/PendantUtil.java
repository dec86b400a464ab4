package com.ralvador.news.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoro.core.CoreUtils;
import com.ralvador.news.StatPage;
import com.ralvador.news.entity.PendantItemModel;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.view.UnifyImageView;

import java.util.ArrayList;
import java.util.List;

import router.SchemeRouter;

/**
 * Shows a user's name line: the name, the identity pendant as the badge beside the avatar, and the
 * other pendants (medals, team level, titles) as small pictures after the name. A pendant with a
 * scheme opens it when tapped; a home-team pendant goes to the love-team listener.
 */
public class PendantUtil {
    /** Height of a pendant picture, in dp; its width follows the picture's own proportions. */
    static final int PENDANT_HEIGHT_DP = 16;
    /** Space before each pendant, in dp. */
    static final int PENDANT_MARGIN_DP = 4;
    /** The narrowest the name is cut to, in dp. */
    static final int MIN_NAME_WIDTH_DP = 40;
    static final int HOST_LABEL_TEXT_SP = 10;

    /** True for the pendant shown as the badge by the avatar instead of among the pendants. */
    static boolean isIdentity(PendantItemModel pendant) {
        return TextUtils.equals(pendant.type, "identity") || TextUtils.equals(pendant.from, "ident");
    }

    static boolean isHomeTeam(PendantItemModel pendant) {
        return TextUtils.equals(pendant.type, "hometeam") || !TextUtils.isEmpty(pendant.hometeam_level_image);
    }

    static int dp(float dp) {
        return CoreUtils.dipToPx(dp);
    }

    /** The width one pendant takes, margin included, in px. */
    static int pendantWidth(PendantItemModel pendant) {
        int height = dp(PENDANT_HEIGHT_DP);
        int width = pendant.width > 0 && pendant.height > 0 ? height * pendant.width / pendant.height : height;
        return width + dp(PENDANT_MARGIN_DP);
    }

    /** The width the pendants take after the name, in px; 0 for none. */
    public static int getPendantWidth(List<PendantItemModel> pendants) {
        int total = 0;
        if (pendants != null) {
            for (PendantItemModel pendant : pendants) {
                if (pendant != null) {
                    total += pendantWidth(pendant);
                }
            }
        }
        return total;
    }

    /** The width the number (e.g. a like count) takes in the view's text size, in px. */
    public static int measureNumberWidth(TextView view, String number) {
        if (view == null || TextUtils.isEmpty(number)) {
            return 0;
        }
        return (int) Math.ceil(view.getPaint().measureText(number));
    }

    /**
     * Adds a picture per pendant to the container. With clickable set, a tap opens the pendant's
     * scheme, told the page it came from.
     */
    public static void show(StatPage page, Context context, ViewGroup container, List<PendantItemModel> pendants,
                            String from, boolean clickable, int position, boolean isHost) {
        show(page, context, container, pendants, from, clickable, position, null);
    }

    static void show(final StatPage page, final Context context, ViewGroup container, List<PendantItemModel> pendants,
                     String from, boolean clickable, int position, final View.OnClickListener loveTeamListener) {
        if (container == null || pendants == null) {
            return;
        }
        for (final PendantItemModel pendant : pendants) {
            if (pendant == null || TextUtils.isEmpty(pendant.url)) {
                continue;
            }
            UnifyImageView image = new UnifyImageView(context);
            int height = dp(PENDANT_HEIGHT_DP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    pendantWidth(pendant) - dp(PENDANT_MARGIN_DP), height);
            params.leftMargin = dp(PENDANT_MARGIN_DP);
            image.setLayoutParams(params);
            image.setImageURI(pendant.url);
            if (clickable) {
                image.setOnClickListener(v -> {
                    if (loveTeamListener != null && isHomeTeam(pendant)) {
                        loveTeamListener.onClick(v);
                    } else if (!TextUtils.isEmpty(pendant.scheme)) {
                        Intent intent = SchemeRouter.getIntent(context, pendant.scheme);
                        SchemeRouter.startActivity(context, intent, page == null ? from : page.getScheme());
                    }
                });
            }
            container.addView(image);
        }
    }

    /**
     * Fills a user's name line: the name (cut to what maxTextWidth leaves beside the pendants when
     * it is above 0), the identity badge in vipView, the other pendants in the container. A user
     * without pendants hides the container.
     */
    public static void bindUserInfo(UserEntity user, Context context, StatPage page, UnifyImageView vipView,
                                    TextView nameView, ViewGroup containerPendant, ViewGroup titleLayout,
                                    int position, String from, int maxTextWidth, boolean isHost,
                                    View.OnClickListener loveTeamListener) {
        if (user == null) {
            return;
        }
        List<PendantItemModel> pendants = new ArrayList<>();
        PendantItemModel identity = null;
        List<PendantItemModel> all = user.newpendant != null && !user.newpendant.isEmpty() ? user.newpendant : user.pendant;
        if (all != null) {
            for (PendantItemModel pendant : all) {
                if (pendant == null) {
                    continue;
                }
                if (identity == null && isIdentity(pendant)) {
                    identity = pendant;
                } else {
                    pendants.add(pendant);
                }
            }
        }
        if (vipView != null) {
            if (identity != null && !TextUtils.isEmpty(identity.url)) {
                vipView.setVisibility(View.VISIBLE);
                vipView.setImageURI(identity.url);
            } else {
                vipView.setVisibility(View.GONE);
            }
        }
        if (nameView != null) {
            nameView.setText(user.getUsername());
            if (maxTextWidth > 0) {
                nameView.setMaxWidth(Math.max(maxTextWidth - getPendantWidth(pendants), dp(MIN_NAME_WIDTH_DP)));
            }
        }
        if (containerPendant != null) {
            containerPendant.removeAllViews();
            containerPendant.setVisibility(pendants.isEmpty() ? View.GONE : View.VISIBLE);
            show(page, context, containerPendant, pendants, from, true, position, loveTeamListener);
            if (isHost) {
                addHostLabel(context, containerPendant, 0);
            }
        }
    }

    /** The "host" label after the pendants, marking the author of the post being commented on. */
    static TextView addHostLabel(Context context, ViewGroup container, int background) {
        TextView label = new TextView(context);
        label.setText(com.ralvador.news.R.string.pendant_host_label);
        label.setTextSize(HOST_LABEL_TEXT_SP);
        if (background != 0) {
            label.setBackgroundResource(background);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(PENDANT_MARGIN_DP);
        container.addView(label, params);
        container.setVisibility(View.VISIBLE);
        return label;
    }

    /**
     * The same, with the host label drawn on background; quoted marks a quoted user's line, which
     * shows no host label, as the host flag is the comment author's.
     */
    public static void bindUserInfo(UserEntity user, Context context, StatPage page, UnifyImageView vipView,
                                    TextView nameView, ViewGroup containerPendant, ViewGroup titleLayout,
                                    int position, String from, int maxTextWidth, boolean isHost,
                                    View.OnClickListener loveTeamListener, int background, boolean quoted) {
        bindUserInfo(user, context, page, vipView, nameView, containerPendant, titleLayout, position, from,
                maxTextWidth, false, loveTeamListener);
        if (isHost && !quoted && containerPendant != null) {
            addHostLabel(context, containerPendant, background);
        }
    }

    public static void bindPendant(UserEntity user, Context context, StatPage page, UnifyImageView vipView,
                                   TextView nameView, ViewGroup containerPendant, ViewGroup titleLayout,
                                   int position, String from, int maxTextWidth, boolean isHost,
                                   View.OnClickListener loveTeamListener) {
        bindUserInfo(user, context, page, vipView, nameView, containerPendant, titleLayout, position, from,
                maxTextWidth, isHost, loveTeamListener);
    }
}
