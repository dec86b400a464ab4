/*
 * Shows at most five user search hits and picks one of three row layouts from the size of the
 * whole list rather than from the row, so all rows in a list share one layout. When exactly one
 * user is present, getView also fills in location and like count and hides the gender view;
 * otherwise rows show only the avatar and the name with its medal. Each row gets a click listener
 * that opens the user's page through the scheme router and passes a partial profile as an extra.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import router.SchemeRouter;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.model.SearchUsersModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.ViewHolderUtil;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class SearchUsersAdapter extends BaseAdapter {
    private Context                context;
    private List<SearchUsersModel> list;

    public SearchUsersAdapter(Context context, List<SearchUsersModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is capped at five: eight users give 5 rows, three give 3, and null or
        // empty gives 0.
        return list == null || list.size() == 0 ? 0 : list.size() > 5 ? 5 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout depends on list.size(): 1 gives item1, 2 gives item2, and 3 or more give
            // item3.
            switch (list.size()) {
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_user_item1, null);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_user_item2, null);
                    break;
                default:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_user_item3, null);
                    break;
            }
        }
        // Extra fields are bound only for the single-user layout. A missing region shows the
        // location_unknow string, cut to nine characters the same way a region phrase is.
        if(list.size()==1){
            convertView.findViewById(R.id.gender).setVisibility(View.GONE);

            TextView address = (TextView) ViewHolderUtil.findView(convertView, R.id.address);
            TextView zan     = (TextView) ViewHolderUtil.findView(convertView, R.id.zan);

            if (list.get(position).region != null) {
                String location = TextUtils.isEmpty(list.get(position).region.phrase) ? "" : list.get(position).region.phrase;
                if (location.length() > 9) {
                    location = location.substring(0, 9) + "...";
                }
                address.setText(location);
            } else {
                String loc = context.getResources().getString(R.string.location_unknow);
                if (loc.length() > 9) {
                    loc = loc.substring(0, 9) + "...";
                }
                address.setText(loc);
            }

            // up_total becomes text through concatenation and is cut to six characters plus "...",
            // so 1234567 becomes "123456...".
            String up = list.get(position).up_total + "";

            if (up.length() > 6) {
                up = up.substring(0, 6) + "...";
            }

            zan.setText(String.format("获得%1$s个赞", up));
        }

        UnifyImageView image = (UnifyImageView) ViewHolderUtil.findView(convertView, R.id.image);
        MarkTextView name = (MarkTextView) ViewHolderUtil.findView(convertView, R.id.name);

        image.setImageURI(AppUtils.parseUri(list.get(position).avatar));

        // The username is parsed as HTML and handed to MarkTextView together with medal_url.
        name.setUsername(Html.fromHtml(list.get(position).username), list.get(position).medal_url);

        // A new listener is attached on every bind, so a recycled row opens the user it now shows
        // rather than an earlier one.
        convertView.setOnClickListener(new UserClickListener(list.get(position)));

        return convertView;
    }

    @NBSInstrumented
    class UserClickListener implements View.OnClickListener {
        SearchModel searchModel;

        public UserClickListener(SearchModel sm) {
            this.searchModel = sm;
        }

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view,this);
            // Builds a user-index scheme URI from the id. If the router returns no intent, the
            // click ends early, but it still calls onClickEventExit so every return path closes
            // the onClickEventEnter bracket.
            String uri = "ralvador://v1/user/index/" + searchModel.id;
            Intent intent = SchemeRouter.getInstance().buildIntent(context, uri);
            if (intent == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // The ProfileUser extra carries only the avatar and the id as a string, with an empty
            // username.
            ProfileUser user = new ProfileUser();
            user.setAvatar(searchModel.avatar);
            user.setId(String.valueOf(searchModel.id));
            user.setUsername("");
            intent.putExtra("profile_user", user);
            context.startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
