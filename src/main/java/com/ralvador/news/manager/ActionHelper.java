package com.ralvador.news.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.request.StringRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.IAppPage;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.TalkNewsBottom;

import java.util.Map;

import router.SchemeRouter;

/**
 * The like and comment actions of a feed list's talk rows. A like (the row has already counted
 * it) is sent to the server and marked on the talk; a tap on the comment count opens the talk,
 * told the list's page as where it came from.
 */
public class ActionHelper {
    private final Context mContext;
    private final String mScheme;
    private final RecyclerView.Adapter<?> mAdapter;
    private final IAppPage mPage;
    private final Action mAction = new Action();

    /** One object answers both row callbacks. */
    public class Action implements TalkNewsBottom.PraiseCallBack, TalkNewsBottom.CommentCallBack {
        @Override
        public void onClick(int position, boolean praise, NewsGsonModel model) {
            if (!praise || model == null || model.talk == null || TextUtils.isEmpty(model.talk.getId())) {
                return;
            }
            model.talk.setIs_up(1);
            sendUp(model.talk.getId());
            if (mAdapter != null && position >= 0) {
                mAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onClick(int position, NewsGsonModel model) {
            if (model == null || TextUtils.isEmpty(model.getScheme())) {
                return;
            }
            Intent intent = SchemeRouter.getIntent(mContext, model.getScheme());
            SchemeRouter.startActivity(mContext, intent, mPage != null ? mPage.getScheme() : mScheme);
        }
    }

    public ActionHelper(Context context, String scheme, RecyclerView.Adapter<?> adapter, IAppPage page) {
        mContext = context;
        mScheme = scheme;
        mAdapter = adapter;
        mPage = page;
    }

    public Action getCommentAction() {
        return mAction;
    }

    public Action getLikeAction() {
        return mAction;
    }

    private void sendUp(String talkId) {
        StringRequest request = new StringRequest(Request.Method.POST,
                ApiConfig.Endpoints.apiHost + "/v2/talk/" + talkId + "/up", response -> { }, error -> { }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtils.getOAuthMap(mContext);
            }
        };
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
