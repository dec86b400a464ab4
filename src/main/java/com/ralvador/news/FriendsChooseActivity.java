/*
 * Lets the user pick one account name to mention and returns it to the calling screen as an
 * activity result. A weighted query loads up to ten recently chosen entries into data once. A
 * second query loads followed accounts and is rerun by the content observer and by the search box.
 * onQueryComplete joins both results into one MergeCursor with section title rows for the adapter.
 * Each completed list query also fetches the list from the server, and a fresh response rewrites
 * the provider table, which fires the observer and requeries.
 */
package com.ralvador.news;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.FriendsChooseAdapter;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.AtListModel;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.view.EmptyView;
import com.renvato.core.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Started for a result. The caller receives RESULT_CODE_FRIENDS_CHOOSE and the chosen name, or a
 * cancelled result when the screen closes without a choice.
 */
@NBSInstrumented
public class FriendsChooseActivity extends BaseDqdActivity implements View.OnClickListener {

    /**
     * Extra key and result code under which choose() returns the picked name to the caller.
     */
    public static final String RESULT_DATA_FRIENDS_CHOOSE = "friends_choose_data";
    public static final int RESULT_CODE_FRIENDS_CHOOSE = 291;
    public static final String TAG = "FriendsChooseActivity";
    /**
     * These tokens let onQueryComplete tell the one-time weighted load apart from the
     * followed-accounts queries.
     */
    private static final int TOKEN_RELATIONSHIP = 100;
    private static final int TOKEN_RELATIONSHIP_WEIGHT = 101;

    public NBSTraceUnit _nbs_trace;

    EmptyView mEmptyView;
    ListView listview;
    Button mCancel;
    EditText mEditText;

    /**
     * Holds the recent entries read by the weighted query. It is filled once, never cleared, and
     * read on every later rebuild of the list.
     */
    private List<RelationshipModel> data = new ArrayList<>();
    private FriendsChooseAdapter adapter;
    private QueryHandler asyncQueryHandler;
    private View mHeaderLayout;
    private TextView mHeaderTextView;
    private Handler mHandler = new Handler();
    private FriendsObserver contentObserver = new FriendsObserver();
    /**
     * True while the search box holds non-blank text. Only SearchTextWatcher sets it, and it is
     * read when queries are built and when their results are laid out.
     */
    private AtomicBoolean isSearchMode = new AtomicBoolean(false);

    private class FriendsObserver extends ContentObserver {

        private FriendsObserver() {
            // Created without a Handler, so onChange runs on whichever thread delivers the
            // notification.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // mHandler is created on the main thread with the activity, so posting through it
            // moves the query onto that thread. Removing the pending run first collapses a burst
            // of notifications within 20 ms into a single query.
            mHandler.removeCallbacks(mQueryRunnable);
            mHandler.postDelayed(mQueryRunnable, 20);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_choose);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        listview = (ListView) findViewById(R.id.list_view);
        mCancel = (Button) findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.news_detail_edit_comment);
        // The adapter starts without a cursor; onQueryComplete supplies every cursor it shows.
        adapter = new FriendsChooseAdapter(getApplicationContext(), null);
        mHeaderLayout = LayoutInflater.from(this).inflate(R.layout.item_friends_choose_head, null);
        mHeaderTextView = (TextView) mHeaderLayout.findViewById(R.id.text);
        // The header sits at list position 0, which is why onItemClick shifts every adapter row by
        // one.
        listview.addHeaderView(mHeaderLayout);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(onItemClickListener);
        // Focus moves to the list after layout, so the search box does not start focused.
        listview.post(new Runnable() {
            @Override
            public void run() {
                listview.requestFocus();
            }
        });
        // The weighted query returns at most ten rows because LIMIT is tucked into the sort
        // clause. Its completion starts the followed-accounts query, so the recent entries are
        // always loaded before the first list is built.
        asyncQueryHandler = new QueryHandler(getContentResolver());
        //如果@列表已经有数据，优先初始化列表数据
        asyncQueryHandler.startQuery(TOKEN_RELATIONSHIP_WEIGHT, null, AppContentProvider.RelationshipContract.relationshipUri,
                null, "weight > 0 ", null, "weight DESC LIMIT 0,10 ");
        // The observer is registered after the first query is started. Later provider changes,
        // including those from request(), re-run the current query.
        getContentResolver().registerContentObserver(AppContentProvider.RelationshipContract.relationshipUri, false, contentObserver);
        mEditText.addTextChangedListener(new SearchTextWatcher());
        mEditText.setOnFocusChangeListener(onFocusChangeListener);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The title bar is set on every resume, and its left button closes the screen without a
        // result.
        mTitleView.setTitle(getString(R.string.title_my_followed));
        mTitleView.setLeftButton(getResources().getString(R.string.cancel));
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finish() {
        // Every exit, including the one after choose(), plays the slide-down animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    protected void onDestroy() {
        // Unregistering the observer and dropping any pending mQueryRunnable stop requeries once
        // the activity is gone.
        getContentResolver().unregisterContentObserver(contentObserver);
        mHandler.removeCallbacks(mQueryRunnable);
        // Detaches the last merged cursor from the adapter before teardown.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Tracker.onFocusChange(v, hasFocus);
            // The cancel button is shown only while the search box has focus. Losing focus also
            // hides the keyboard.
            mCancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            if(!hasFocus) {
                AppUtils.hideSoftInput(context, mEditText);
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Tracker.onItemClick(parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Position 0 is the header that shows the typed text. Tapping it chooses that text as
            // typed, but only when it is not blank.
            if (position == 0) {
                String text = mEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    choose(text);
                }
            } else {
                // List positions include the header, so position 3 maps to adapter item 2. A null
                // item ends the click without choosing anything.
                RelationshipModel model = adapter.getItem(position - 1);
                if (model == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                choose(model.username);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clearing the text fires SearchTextWatcher, which restores the default list. Moving focus
        // to the list then hides the cancel button and the keyboard through onFocusChangeListener.
        if (v.getId() == R.id.cancel) {
            String text = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText("");
            }
            listview.requestFocus();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void choose(String name) {
        // Raising the weight first means the name ranks among the recent entries the next time
        // this screen loads.
        DatabaseHelper.insertOrUpdateRelationshipWeight(getApplicationContext(),name);
        Intent data = new Intent();
        data.putExtra(RESULT_DATA_FRIENDS_CHOOSE, name);
        // The name goes back under RESULT_DATA_FRIENDS_CHOOSE with result code 291.
        setResult(RESULT_CODE_FRIENDS_CHOOSE, data);
        finish();
    }

    private Runnable mQueryRunnable = new Runnable() {
        @Override
        public void run() {
            // Rebuilds the followed-accounts query from the current search state. It selects rows
            // with a non-null relation and adds a LIKE on the search column only when search mode
            // is on and the text is not blank.
            String text = mEditText.getText().toString().trim();
            if (isSearchMode.get() && !TextUtils.isEmpty(text)) {
                // For the text "ab" the argument is "%ab%", matched against the lowercased search
                // column, with results sorted by username.
                asyncQueryHandler.startQuery(TOKEN_RELATIONSHIP, null, AppContentProvider.RelationshipContract.relationshipUri,
                        null, "relation IS NOT NULL AND LOWER(search) LIKE ? ", new String[] {"%" + text + "%"}, "username ASC");
                return;
            }
            asyncQueryHandler.startQuery(TOKEN_RELATIONSHIP, null, AppContentProvider.RelationshipContract.relationshipUri,
                    null, "relation IS NOT NULL", null, "username ASC");
        }
    };

    /**
     * Created in onCreate on the main thread, so its completion callbacks run there and may touch
     * views directly.
     */
    private class QueryHandler extends AsyncQueryHandler {

        private QueryHandler(ContentResolver cr) {
            super(cr);
        }

        /**
         * The insert, update and delete callbacks only defer to the base class; this screen starts
         * only queries through the handler.
         */
        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            super.onInsertComplete(token, cookie, uri);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor ret) {
            super.onQueryComplete(token, cookie, ret);
            switch (token) {
                case TOKEN_RELATIONSHIP_WEIGHT:
                    if (ret != null && ret.moveToFirst()) {
                        do {
                            // Each row of the weighted result becomes a RelationshipModel appended
                            // to data, highest weight first. A null or empty cursor leaves data
                            // empty.
                            data.add(DatabaseHelper.queryRelationship(ret));
                        } while (ret.moveToNext());
                    }
                    // 每次只请求权重前10
                    // 本地由onChange来同步完整的@列表
                    mQueryRunnable.run();
                    break;
                case TOKEN_RELATIONSHIP:
                    // Every followed-accounts result refreshes the header from the current text,
                    // because a result can arrive after the text has changed.
                    String text = mEditText.getText().toString().trim();
                    showHeader(text);
                    // Recent and followed sections are built separately only outside search mode
                    // and only with at least one recent entry. Otherwise the recent section, when
                    // shown, is a single placeholder row.
                    if (data != null && !data.isEmpty() && !isSearchMode.get()) {
                        if (ret != null && ret.getCount() > 0) {
                            // Title rows use _id -1 and placeholder rows use _id -2, and both fill
                            // only the username column. With three recent entries the array holds
                            // six cursors: the current-contact title, three one-row cursors from
                            // getCursor, the my-focus title, then ret.
                            Cursor[] lines = new Cursor[data.size() + 3];//标题、带权重返回的10个、最后总的一行
                            int offset = 0;
                            MatrixCursor title1 = new MatrixCursor(new String[] {
                                    "_id",
                                    "username"
                            });
                            title1.addRow(new Object[] {
                                    -1,
                                    getString(R.string.current_contact)
                            });
                            lines[offset++] = title1;
                            for (Iterator iterator = data.iterator(); iterator.hasNext();) {
                                RelationshipModel model = (RelationshipModel) iterator.next();
                                lines[offset++] = getCursor(model);
                            }
                            MatrixCursor title2 = new MatrixCursor(new String[] {
                                    "_id",
                                    "username"
                            });
                            title2.addRow(new Object[] {
                                    -1,
                                    getString(R.string.my_focus)
                            });
                            lines[offset++] = title2;
                            lines[offset++] = ret;
                            MergeCursor mc = new MergeCursor(lines);
                            adapter.changeCursor(mc);
                        } else {
                            // When no followed account matched, the my-focus title is followed by
                            // a no-contact placeholder row, and ret is left out of the merge.
                            Cursor[] lines = new Cursor[data.size() + 3];
                            int offset = 0;
                            MatrixCursor title1 = new MatrixCursor(new String[] {
                                    "_id",
                                    "username"
                            });
                            title1.addRow(new Object[] {
                                    -1,
                                    getString(R.string.current_contact)
                            });
                            lines[offset++] = title1;
                            lines[0] = title1;
                            for (Iterator iterator = data.iterator(); iterator.hasNext();) {
                                RelationshipModel model = (RelationshipModel) iterator.next();
                                lines[offset++] = getCursor(model);
                            }
                            MatrixCursor title2 = new MatrixCursor(new String[] {
                                    "_id",
                                    "username"
                            });
                            title2.addRow(new Object[] {
                                    -1,
                                    getString(R.string.my_focus)
                            });
                            title2.addRow(new Object[] {
                                    -2,
                                    getString(R.string.no_contacter)
                            });
                            lines[offset++] = title2;
                            MergeCursor mc = new MergeCursor(lines);
                            adapter.changeCursor(mc);
                        }
                    } else {
                        // With no recent entries, or while searching, one MatrixCursor carries the
                        // current-contact title, a no-recent-contacts placeholder and the my-focus
                        // title. The query rows follow it.
                        if (ret != null && ret.getCount() > 0) {
                            Cursor[] lines = new Cursor[2];
                            int offset = 0;
                            MatrixCursor title1 = new MatrixCursor(new String[] {
                                    "_id",
                                    "username"
                            });
                            title1.addRow(new Object[] {
                                    -1,
                                    getString(R.string.current_contact)
                            });
                            title1.addRow(new Object[] {
                                    -2,
                                    "暂无最近联系人"
                            });
                            title1.addRow(new Object[] {
                                    -1,
                                    getString(R.string.my_focus)
                            });
                            lines[offset++] = title1;
                            lines[offset++] = ret;
                            MergeCursor mc = new MergeCursor(lines);
                            adapter.changeCursor(mc);
                        } else {
                            // A search with no match shows a single placeholder row with a null
                            // username and no titles.
                            if (isSearchMode.get()) {//搜索条件时没有记录提示为空
                                MatrixCursor empty = new MatrixCursor(new String[] {
                                        "_id",
                                        "username"
                                });
                                empty.addRow(new Object[] {
                                        -2,
                                        null
                                });
                                adapter.changeCursor(empty);
                            } else {
                                // Outside search, with neither recent nor followed rows, all four
                                // title and placeholder rows come from one cursor.
                                Cursor[] lines = new Cursor[1];
                                MatrixCursor title1 = new MatrixCursor(new String[] {
                                        "_id",
                                        "username"
                                });
                                title1.addRow(new Object[] {
                                        -1,
                                        getString(R.string.current_contact)
                                });
                                title1.addRow(new Object[] {
                                        -2,
                                        "暂无最近联系人"
                                });
                                title1.addRow(new Object[] {
                                        -1,
                                        getString(R.string.my_focus)
                                });
                                title1.addRow(new Object[] {
                                        -2,
                                        getString(R.string.no_contacter)
                                });
                                lines[0] = title1;
                                MergeCursor mc = new MergeCursor(lines);
                                adapter.changeCursor(mc);
                            }
                        }
                    }
                    // The empty view shows its loading state only when the adapter has no rows
                    // outside search; otherwise it is hidden.
                    if (adapter.getCount() <= 0 && !isSearchMode.get()) {
                        mEmptyView.show(true);
                        mEmptyView.onLoading();
                    } else {
                        mEmptyView.show(false);
                    }
                    // Every completed relationship query, including each search, sends a network
                    // request. A non-cached response rewrites the table, which fires the observer
                    // and runs the current query again.
                    request();
                    break;
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            super.onUpdateComplete(token, cookie, result);
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            super.onDeleteComplete(token, cookie, result);
        }
    }

    /**
     * Wraps one recent entry as a single-row cursor whose column names match those the merged
     * cursor uses. Region is always null here.
     */
    private Cursor getCursor(RelationshipModel model) {
        MatrixCursor cursor = new MatrixCursor(new String[] {
                "_id",
                "username",
                "avatar",
                "followers",
                "relation",
                "gender",
                "region",
                "medal",
                "search"
        });
        cursor.addRow(new Object[] {
                model.id,
                model.username,
                model.avatar,
                model.followers_total,
                model.relation,
                model.gender,
                null,
                model.medal_id,
                model.search
        });
        return cursor;
    }

    /**
     * Blank text collapses the header. That work is posted so the header's measured height is
     * known, and a height of 0 leaves it unchanged. A negative top padding equal to that height
     * removes the space the header took. Non-blank text shows the header with 10 dp padding on
     * every side and the text that can be chosen.
     */
    private void showHeader(String text) {
        if (TextUtils.isEmpty(text)) {
            mHeaderLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mHeaderLayout.getHeight() != 0) {
                        mHeaderLayout.setVisibility(View.GONE);
                        mHeaderLayout.setPadding(0, -mHeaderLayout.getHeight(), 0, 0);
                        mHeaderTextView.setText("");
                    }
                }
            });
        } else {
            mHeaderLayout.setVisibility(View.VISIBLE);
            int padding = DensityUtil.dip2px(this, 10);
            mHeaderLayout.setPadding(padding, padding, padding, padding);
            mHeaderTextView.setText(text);
        }
    }

    /**
     * Asks the server for the mention list changed since the stored last_modified value,
     * URL-encoded as UTF-8. The unencoded value is used only if encoding throws.
     */
    private void request() {
        String last_modified;
        try {
            last_modified = URLEncoder.encode(PreferenceUtils.getAtListLastModified(getApplicationContext()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            last_modified = PreferenceUtils.getAtListLastModified(getApplicationContext());
        }
        GsonRequest<AtListModel> request = new GsonRequest<>(((ApiConfig.Endpoints) null).apiBase + "/user/list/at?" + "last_modified=" + last_modified, AtListModel.class, getHeader(), new Listeners.ResponseListener<AtListModel>() {
            @Override
            public void onResponse(AtListModel atListModel) {
                handleAtList(atListModel);
            }

            public void handleAtList(AtListModel model) {
                // Only a non-cached response with a data list replaces the table: all rows are
                // deleted, then the new ones are inserted. An empty list inserts nothing, so an
                // explicit notifyChange makes the observer requery.
                if (model != null && model.data != null && !model.isCache()) {
                    getContentResolver().delete(AppContentProvider.RelationshipContract.relationshipUri, null, null);
                    if (!model.data.isEmpty()) {
                        DatabaseHelper.insertRelationship(getApplicationContext(), model.data);
                    } else {
                        getContentResolver().notifyChange(AppContentProvider.RelationshipContract.relationshipUri, null);
                    }
                }

                // The stored last_modified advances whenever a response carries one, cached or
                // not, so the next request asks only for later changes.
                if (model != null && !TextUtils.isEmpty(model.last_modified)) {
                    PreferenceUtils.setAtListLastModified(getApplicationContext(), model.last_modified);
                }
            }

        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors that arrive after the screen closes are ignored. Otherwise the failure
                // message appears only when the list has no rows.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (adapter.getCount() <= 0) {
                    mEmptyView.onFailed(getString(R.string.load_failed));
                }
            }
        });
        // The request is queued through the base activity.
        addRequest(request);
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank text leaves search mode and reruns the default query. Any other text enters
            // search mode, queries at once instead of waiting for a notification, and updates the
            // header.
            String text = s.toString().trim();
            if (TextUtils.isEmpty(text)) {
                isSearchMode.set(false);
                //搜索条件为空时恢复默认数据
                mQueryRunnable.run();
            } else {
                isSearchMode.set(true);
                asyncQueryHandler.startQuery(TOKEN_RELATIONSHIP, null, AppContentProvider.RelationshipContract.relationshipUri,
                        null, "relation IS NOT NULL AND LOWER(search) LIKE ? ", new String[] {"%" + text + "%"}, "username ASC");
                showHeader(text);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards key presses to an instrumentation hook before the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart, start and stop overrides only report lifecycle steps to the same
        // instrumentation around the framework calls.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
