/*
 * Adapts the shared relationship list adapter for a follower list: no row is ever marked unread,
 * and a follow tap either sends a signed-out viewer to the login screen or asks the owning
 * fragment to toggle that follow.
 */
package com.ralvador.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import router.SchemeRouter;
import com.ralvador.news.adapter.RelationshipAdapter;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.usercenter.ui.LoginActivity;

import java.util.List;

class FollowerAdapter extends RelationshipAdapter {
    final PersonalFollowerFragment fragment;

    FollowerAdapter(PersonalFollowerFragment fragment, Context context, List<RelationshipModel> data, View.OnClickListener itemlistener) {
        super(context, data, itemlistener);
        this.fragment = fragment;
    }

    @Override
    public boolean isUnreadItem(int position) {
        return false;
    }

    @Override
    public void onFollow(int position) {
        // Login opens with jump_when_success set to false and is launched through the router with
        // the fragment's scheme.
        if (!AppUtils.isLoggedIn(fragment.getActivity())) {
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            intent.putExtra("jump_when_success", false);
            SchemeRouter.navigate(fragment.getContext(), intent, fragment.getScheme());

        } else {
            // The row comes from the fragment's adapter field, which onCreateView sets to this
            // adapter.
            fragment.requestFollow(fragment.adapter.getItem(position));
        }
    }
}
