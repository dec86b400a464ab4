/*
 * Binds one arena (PK) thread row: the author's avatar and name, the title, the description and a
 * win-probability bar. setupCoterieData picks either the active styling or the inactive styling
 * based on the thread's active flag. The avatar click reports the row's position through the view
 * tag.
 */
package com.ralvador.group.holder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.group.R;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PKCoterieViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mHead;
    private TextView mUsername;
    private TextView mHost;
    private TextView mGuest;
    private TextView mTitle;
    private TextView mWinDes;
    private ProgressBar mProgressBar;
    private ProgressBar mFailProgressBar;

    public PKCoterieViewHolder(View itemView) {
        super(itemView);
        mHead = (SimpleDraweeView) itemView.findViewById(R.id.head);
        mUsername = (TextView) itemView.findViewById(R.id.username);
        mHost = (TextView) itemView.findViewById(R.id.tv_arena);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mWinDes = (TextView) itemView.findViewById(R.id.tv_des);
        mGuest = (TextView) itemView.findViewById(R.id.tv_guest);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_win);
        mFailProgressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_fail);

    }

    /**
     * Returns without touching any view when data is null, so a recycled row keeps whatever it
     * showed before.
     */
    public void setupCoterieData(Context ctx, ThreadEntity data, int position, View.OnClickListener listener) {
        if (data == null) {
            return;
        }

        UserEntity user = data.getAuthor();
        if (user != null) {
            // A non-empty avatar URL is loaded through a Fresco controller. Otherwise the default
            // head drawable is shown.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                mHead.setController(FrescoUtils.buildController(user.getAvatar()));
            } else {
                mHead.setImageResource(R.drawable.lib_icon_default_user_head);
            }

            // Clears any compound drawables left on the name from an earlier bind.
            mUsername.setCompoundDrawables(null, null, null, null);
            // Appends the arena suffix string to the username, then highlights that suffix in
            // lib_color_font2.
            String coteria_name = user.getUsername() + ctx.getResources().getString(R.string.text_arena);
            mUsername.setText(AppUtils.highlightText(ctx, coteria_name, ctx.getResources().getString(R.string.text_arena), R.color.lib_color_font2));
        } else {
            mUsername.setText("");
        }
        mTitle.setText(!TextUtils.isEmpty(data.getTitle()) ? data.getTitle() : "");
        // The position stored in the tag is what lets the shared listener tell which row's avatar
        // was tapped.
        mHead.setTag(position);
        mHead.setOnClickListener(listener);

        // The description is parsed as HTML, and an empty description gives empty text.
        mWinDes.setText(TextUtils.isEmpty(data.getDes()) ? "" : Html.fromHtml(data.getDes()));

        // Only the exact string "1" counts as active. Any other value, including null, shows the
        // fail bar in the muted font5 colour.
        if ("1".equals(data.getActive())) {
            mProgressBar.setVisibility(View.VISIBLE);
            mFailProgressBar.setVisibility(View.GONE);
            // The bar runs from 0 to 100, so a win probability of 65 fills 65% of it.
            mProgressBar.setMax(100);
            mProgressBar.setProgress(data.getWin_probability());
            mHost.setTextColor(ctx.getResources().getColor(R.color.lib_color_bg_green_pk));
            mGuest.setTextColor(ctx.getResources().getColor(R.color.lib_color_font3));
            mTitle.setTextColor(ctx.getResources().getColor(R.color.lib_color_font3));
        } else {
            mProgressBar.setVisibility(View.GONE);
            mFailProgressBar.setVisibility(View.VISIBLE);
            mFailProgressBar.setMax(100);
            mFailProgressBar.setProgress(data.getWin_probability());
            mHost.setTextColor(ctx.getResources().getColor(R.color.lib_color_font5));
            mGuest.setTextColor(ctx.getResources().getColor(R.color.lib_color_font5));
            mTitle.setTextColor(ctx.getResources().getColor(R.color.lib_color_font5));
        }
    }
}
