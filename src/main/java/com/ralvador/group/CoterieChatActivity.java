/*
 * Shows one circle's chat room. onCreate takes the circle id and the title from the intent and
 * shows the title, or a placeholder string when no title came. It then adds the chat fragment for
 * that id to the container. When no title came, loadTitle fetches the circle's info and replaces
 * the placeholder once the reply carries a title. That request is tagged with the activity itself,
 * so onDestroy can cancel it by the same tag.
 */
package com.ralvador.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ralvador.core.CoreApp;
import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.converter.GsonConverter;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.match.fragment.MatchLiveChatFragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.gson.CoterieModelData;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;

/**
 * A circle's chat room (route v1/group/circlechat/:coterieId, or its intent with the circle's id
 * and title): the circle's name over the room of the chat-room layer (MatchLiveChatFragment with
 * the room type "circle"), which asks the room's state for the circle and shows its messages.
 * Opened by its link, which carries only the id, it takes the circle's name from the circle's info
 * (/v3/group/circle/info/id, as the circle's thread list does).
 */
public class CoterieChatActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CIRCLE_ID = "circleId";
    public static final String EXTRA_FROM_CIRCLE = "fromCircle";

    /**
     * Builds the intent this screen reads in onCreate. A null title is allowed and makes onCreate
     * fetch the name from the server. This static overload sits beside the no-argument
     * Activity.getIntent() that onCreate calls.
     */
    public static Intent getIntent(Context context, String title, int circleId, boolean fromCircle) {
        Intent intent = new Intent(context, CoterieChatActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        intent.putExtra(EXTRA_FROM_CIRCLE, fromCircle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coterie_chat);
        // The explicit "circleId" extra wins, and "coterieId" is only the fallback. For example,
        // an intent with only coterieId=42 yields 42. With neither extra, the id is 0, and that 0
        // goes to both the fragment and the info request.
        int circleId = getIntent().getIntExtra(EXTRA_CIRCLE_ID, getIntent().getIntExtra("coterieId", 0));
        String name = getIntent().getStringExtra(EXTRA_TITLE);
        SimpleBackTitleView titleView = findViewById(R.id.simple_title_view);
        // The placeholder stays until loadTitle succeeds. An empty but non-null title is shown as
        // it is and is not fetched.
        titleView.setText(name != null ? name : getString(R.string.circle_chat));
        titleView.setListener(new SimpleBackTitleView.SimpleBackTitleListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onTextClick() {
            }

            @Override
            public void onTitleClick() {
            }
        });
        if (name == null) {
            loadTitle(titleView, circleId);
        }
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second chat fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.thread_container, MatchLiveChatFragment.newInstance(String.valueOf(circleId), "circle",
                            getScheme(), 0, 0, 0, 0, false))
                    .commit();
        }
    }

    /**
     * Parses the reply as CoterieModelData and writes its title into the view passed in.
     */
    private void loadTitle(final SimpleBackTitleView titleView, int circleId) {
        HttpClient.get(ApiConfig.Endpoints.baseUrl + "/v3/group/circle/info/" + circleId)
                .headers(AppUtils.getHeaders(CoreApp.getContext()))
                .tag(this)
                .converter(new GsonConverter<>(new TypeToken<CoterieModelData>() {
                }))
                .enqueue(new ResponseListener<CoterieModelData>() {
                    @Override
                    public void onResponse(NetworkResponse<CoterieModelData> response) {
                        CoterieModelData body = response.body();
                        // Every level can be missing. In any such case the view keeps the text
                        // onCreate set.
                        if (body != null && body.getData() != null && body.getData().title != null) {
                            titleView.setText(body.getData().title);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, which covers the title request started in
        // loadTitle.
        HttpClient.cancel(this);
    }
}
