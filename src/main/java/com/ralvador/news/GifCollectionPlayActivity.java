/*
 * Plays an article's GIF collection: onCreate reads the article id, sets up the title bar and
 * list, and request fetches the collection. show keeps the sub-articles that have GIFs as list
 * rows, flattens all their GIFs into one play order and hands it to GifCollectionHelper, which
 * reports the playing article's id so the list can mark it. A tap on the list restarts playback at
 * that article, and the activity forwards resume, pause and destroy to the helper.
 */
package com.ralvador.news;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.util.GlobalScheme;
import com.ralvador.news.model.gson.ArticleGifCollectionModel;
import com.ralvador.news.model.gson.ArticleModel;
import com.ralvador.news.model.gson.GifCollectionModel;
import com.ralvador.news.model.gson.GifModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.GifCollectionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The GIF collection player of route v1/gif/article/:id; the link's id names the article whose
 * GIFs it plays. The collection (ArticleGifCollectionModel, from /v2/article/gif_collection/{id}) is
 * played one GIF after another by GifCollectionHelper with the collection's music; the list below names
 * each item ("time' title"), marks the one playing, and a tap plays that item.
 */
public class GifCollectionPlayActivity extends BaseActivity {
    /**
     * Read from the route's parameter and appended to the request path as given.
     */
    protected String mArticleId;
    private DeprecatedTitleView mTitleView;
    private FrameLayout mGifLayout;
    private ListView mListView;
    /**
     * Backs the list adapter, so a row position indexes this list; only articles with GIFs are
     * kept.
     */
    private final List<ArticleModel> mArticles = new ArrayList<>();
    private ArrayAdapter<ArticleModel> mAdapter;
    /**
     * Stays null until a collection with at least one GIF arrives, so taps and lifecycle calls do
     * nothing before that.
     */
    private GifCollectionHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArticleId = getIntent().getStringExtra(GlobalScheme.GifCollectionPlayScheme.PARAM);
        setContentView(R.layout.activity_gif_collection_play);
        mTitleView = findViewById(R.id.titlebar_layout);
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        mGifLayout = findViewById(R.id.gif_layout);
        mListView = findViewById(R.id.gif_list);
        mAdapter = new ArrayAdapter<ArticleModel>(this, android.R.layout.simple_list_item_1, mArticles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ArticleModel article = getItem(position);
                view.setText(article.getTime() + "' " + article.getArticle_title());
                // The article the helper reports as playing is shown green, the rest white.
                view.setTextColor(article.getSelect() ? Color.parseColor("#16B13A") : Color.WHITE);
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mHelper != null) {
                    // Playback jumps to the tapped article: the current GIF is paused and the GIF
                    // frame's first child emptied before that article's GIFs are attached.
                    mHelper.pauseAnimation();
                    ((FrameLayout) mGifLayout.getChildAt(0)).removeAllViews();
                    mHelper.attachGif(mArticles.get(position).getId());
                    mHelper.play();
                }
            }
        });
        request();
    }

    private void request() {
        addRequest(new GsonRequest<ArticleGifCollectionModel>(ApiConfig.Endpoints.baseUrl + "/v2/article/gif_collection/" + mArticleId,
                ArticleGifCollectionModel.class, getHeader(), new Listeners.ResponseListener<ArticleGifCollectionModel>() {
            @Override
            public void onResponse(ArticleGifCollectionModel model) {
                // A late answer after the screen closes, or one without data, is ignored.
                if (isFinishing() || model == null || model.getData() == null) {
                    return;
                }
                show(model.getData());
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(GifCollectionPlayActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void show(ArticleGifCollectionModel.ArticleGifCollectionData data) {
        mTitleView.setTitle(data.getPage_title());
        // GIFs in article order and, within an article, in detail_gif order; each item keeps its
        // article so the helper can report which one is playing.
        List<GifCollectionModel> gifs = new ArrayList<>();
        mArticles.clear();
        if (data.getSub_items() != null) {
            for (ArticleModel article : data.getSub_items()) {
                // Null articles and articles without GIFs are skipped, so they neither get a row
                // nor play.
                if (article == null || article.getDetail_gif() == null) {
                    continue;
                }
                mArticles.add(article);
                for (GifModel gif : article.getDetail_gif()) {
                    GifCollectionModel item = new GifCollectionModel();
                    item.setArticleModel(article);
                    item.setGifModel(gif);
                    gifs.add(item);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Without any GIF no helper is created, so only the title and list show.
        if (gifs.isEmpty()) {
            return;
        }
        mHelper = new GifCollectionHelper(this, gifs, mGifLayout);
        mHelper.setGifCallBack(new GifCollectionHelper.GifCallBack() {
            @Override
            public void onChange(long id) {
                // The selection follows the id the helper reports: that article is marked and
                // every other one cleared.
                for (ArticleModel article : mArticles) {
                    article.setSelect(article.getId() == id);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mHelper.setSound(data.getGif_music());
        // Playback starts with the first GIF's article, which is the first kept sub-article.
        mHelper.attachGif(gifs.get(0).getArticleModel().getId());
        mHelper.play();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper follows the screen's lifecycle so playback pauses and resumes with it.
        if (mHelper != null) {
            mHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHelper != null) {
            mHelper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper when the screen is destroyed.
        if (mHelper != null) {
            mHelper.onDestory();
        }
    }
}
