/*
 * Binds one row of a match timeline. It draws the connector lines above and below the row, a time
 * badge coloured by side, and a message, plus player and image details for goal, yellow and red
 * events. The side is chosen by comparing the row's team with HOST, and goal rows get a
 * side-specific background.
 */
package com.ralvador.group.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.news.model.PKStartListModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PKStartViewHolder extends RecyclerView.ViewHolder {
    TextView mTime;
    SimpleDraweeView mImageView;
    TextView mPlayer;
    TextView mContent;
    SimpleDraweeView mPlayerIcon;
    View mEventLayout;
    View mTimeLineTop;
    View mTimeLineBottom;
    RelativeLayout mDesc;

    private static final String HOST = "B";
    private static final String GOAL = "goal";

    public PKStartViewHolder(View itemView) {
        super(itemView);
        mImageView = (SimpleDraweeView) itemView.findViewById(R.id.event_img);
        mTime = (TextView) itemView.findViewById(R.id.time);
        mPlayer = (TextView) itemView.findViewById(R.id.player);
        mContent = (TextView) itemView.findViewById(R.id.content);
        mPlayerIcon = (SimpleDraweeView) itemView.findViewById(R.id.player_icon);
        mEventLayout = itemView.findViewById(R.id.event_layout);
        mTimeLineBottom = itemView.findViewById(R.id.time_line_bottom);
        mTimeLineTop = itemView.findViewById(R.id.time_line_top);
        mDesc = (RelativeLayout) itemView.findViewById(R.id.desc);
    }

    /**
     * Treats position 0 as the top of the timeline.
     */
    public void setData(PKStartListModel model, List<PKStartListModel> list, int position) {
        setData(model, list, position, 0);
    }

    public void setData(PKStartListModel model, List<PKStartListModel> list, int position, int firstPosition) {
        // The top connector is hidden on the first row and the bottom one on the last row. With 5
        // items and firstPosition 0, row 0 has no top line and row 4 has no bottom line. The list
        // must be non-null even when model is null.
        mTimeLineTop.setVisibility(position == firstPosition ? View.GONE : View.VISIBLE);
        mTimeLineBottom.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        // A null model blanks the text and hides both images, leaving only the connector lines.
        if (model == null) {
            mTime.setText("");
            mContent.setText("");
            mPlayer.setText("");
            mImageView.setVisibility(View.INVISIBLE);
            mPlayerIcon.setVisibility(View.GONE);
        } else {
            // A minute suffix mark is appended to the time, so "45" is shown as 45 followed by an
            // apostrophe. An empty time gives empty text.
            mTime.setText(TextUtils.isEmpty(model.getEvents_time()) ? "" : model.getEvents_time() + "\'");
            // Rows whose team equals HOST use the green time badge. All other teams, including
            // null, take the guest branch.
            if (HOST.equals(model.getTeam())) {
                mTime.setBackgroundResource(R.drawable.shape_pk_green_time);
                // Goal rows get the host-side background and font7 for both texts. Non-goal rows
                // share the neutral background with font2 and font3.
                if (GOAL.equals(model.getEvents())) {
                    mDesc.setBackgroundResource(R.drawable.shape_pk_start_content_host_bg);
                    mContent.setTextColor(mContent.getResources().getColor(R.color.lib_color_font7));
                    mPlayer.setTextColor(mContent.getResources().getColor(R.color.lib_color_font7));
                } else {
                    mDesc.setBackgroundResource(R.drawable.shape_pk_start_content_bg);
                    mContent.setTextColor(mContent.getResources().getColor(R.color.lib_color_font2));
                    mPlayer.setTextColor(mContent.getResources().getColor(R.color.lib_color_font3));
                }
            } else {
                mTime.setBackgroundResource(R.drawable.shape_pk_time);
                if (GOAL.equals(model.getEvents())) {
                    mDesc.setBackgroundResource(R.drawable.shape_pk_start_content_guest_bg);
                    mContent.setTextColor(mContent.getResources().getColor(R.color.lib_color_font7));
                    mPlayer.setTextColor(mContent.getResources().getColor(R.color.lib_color_font7));
                } else {
                    mDesc.setBackgroundResource(R.drawable.shape_pk_start_content_bg);
                    mContent.setTextColor(mContent.getResources().getColor(R.color.lib_color_font2));
                    mPlayer.setTextColor(mContent.getResources().getColor(R.color.lib_color_font3));
                }
            }

            mContent.setText(TextUtils.isEmpty(model.getMessage()) ? "" : Html.fromHtml(model.getMessage()));

            // The event block is shown only for goal, yellow and red. An empty event or any other
            // event value hides it.
            if (TextUtils.isEmpty(model.getEvents())) {
                mEventLayout.setVisibility(View.GONE);
            } else {
                switch (model.getEvents()) {
                    case GOAL:
                    case "yellow":
                    case "red":
                        mEventLayout.setVisibility(View.VISIBLE);
                        // The player name is parsed as HTML, like the message.
                        mPlayer.setText(TextUtils.isEmpty(model.getPlayer()) ? "" : Html.fromHtml(model.getPlayer()));
                        mImageView.setImageURI(AppUtils.toImageUri(model.getEvents_image()));
                        mImageView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mEventLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }

    }
}
