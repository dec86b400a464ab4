/*
 * Runs a tactics board: the pitch view holds the positions, a horizontal strip lists the teams and
 * a vertical list shows the chosen team's squad. onCreate wires the views and calls loadTeams,
 * whose answer fills the strip and then loads the first squad through loadSquad. A tap on a strip
 * item loads that team's squad, and a tap on a player hands him to pick, which puts him on the
 * selected position. Both requests go through get under one tag that onDestroy cancels. done
 * renders the pitch with drawPitch and either returns the file's path to the caller or keeps the
 * picture, then closes.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ralvador.core.CoreApp;
import com.ralvador.core.ImageLoadCallback;
import com.ralvador.core.ImageLoader;
import com.ralvador.group.adapter.BattlePkPlayerTitleAdapter;
import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.converter.GsonConverter;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.news.model.TeamAndPlayerListModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.BattleArrayEditView;
import com.renvato.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tactics board (route v1/other/tacticsmanager, the tools' "tacticsmanager"; the composers open it
 * for a picture): eleven positions on the pitch ({@link BattleArrayEditView}), which the user drags
 * where they like; a tap selects one, and a player picked from a team's squad takes it with head and
 * name (the teams are the strip's team-style tabs, {@link BattlePkPlayerTitleAdapter}). The teams and their squads come from the server as {@link TeamAndPlayerListModel} (no file
 * names the endpoint: {@link #TEAMS_PATH} and {@link #TEAM_PATH} were chosen beside the line-up's
 * /v2/fmpk/lineup). Done draws the pitch to a PNG: its path goes back to the composer as "path"
 * (forShare); opened from the tools, the picture is kept in the app's pictures.
 */
public class BattleArrayMasterEditActivity extends BaseActivity {
    /**
     * Boolean extra read in done: true sends the picture's path back to the caller, false keeps
     * the picture in the app's pictures and only shows a toast.
     */
    public static final String EXTRA_FOR_SHARE = "forShare";
    static final String TEAMS_PATH = "/v2/tactics/teams";
    /**
     * The team id is appended straight to this path, so it must keep its trailing slash.
     */
    static final String TEAM_PATH = "/v2/tactics/team/";

    /**
     * Teams in the server's order; a strip position, the index passed to loadSquad and mSquadIndex
     * all index into this list.
     */
    private final List<TeamAndPlayerListModel.TeamsEntity> mTeams = new ArrayList<>();
    /** The teams as the title strip's team-style tabs. */
    private final List<TeamAndPlayerListModel.PlayersEntity> mTeamTabs = new ArrayList<>();
    /**
     * Rows of the squad list, header rows and players mixed in the server's order; SquadAdapter
     * reads it by position.
     */
    private final List<TeamAndPlayerListModel.PlayersEntity> mPlayers = new ArrayList<>();
    /**
     * The time suffix gives each screen its own tag, so the cancel in onDestroy reaches only this
     * screen's requests.
     */
    private final String mRequestTag = "BattleArrayMasterEditActivity" + System.currentTimeMillis();
    private BattleArrayEditView mPitch;
    private TextView mEmpty;
    private BattlePkPlayerTitleAdapter mTeamAdapter;
    private RecyclerView.Adapter<?> mPlayerAdapter;
    /** The index of the team whose squad was last asked for. */
    private int mSquadIndex = -1;

    /**
     * Opens the board so that the caller receives the result in onActivityResult under
     * requestCode; forShare decides whether a path comes back.
     */
    public static void startForResult(Activity activity, boolean forShare, int requestCode) {
        Intent intent = new Intent(activity, BattleArrayMasterEditActivity.class);
        intent.putExtra(EXTRA_FOR_SHARE, forShare);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_array_edit);
        ((TextView) findViewById(R.id.title)).setText(R.string.battle_array_edit);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.done).setOnClickListener(v -> done());
        mPitch = findViewById(R.id.pitch);
        mEmpty = findViewById(R.id.empty_layout);
        RecyclerView teams = findViewById(R.id.team_list);
        teams.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // getChildAdapterPosition gives -1 for a view no longer bound to a position; Math.max
        // turns that into the first team rather than an index out of range.
        mTeamAdapter = new BattlePkPlayerTitleAdapter(this, v -> loadSquad(Math.max(0, teams.getChildAdapterPosition(v))));
        teams.setAdapter(mTeamAdapter);
        RecyclerView players = findViewById(R.id.list);
        players.setLayoutManager(new LinearLayoutManager(this));
        mPlayerAdapter = new SquadAdapter();
        players.setAdapter(mPlayerAdapter);
        loadTeams();
    }

    /**
     * Sends a GET to BASE_URL plus path with the app's headers, tagged for cancellation, and
     * parses the body as TeamAndPlayerListModel; the team list and each squad share this model.
     */
    private void get(String path, ResponseListener<TeamAndPlayerListModel> listener) {
        HttpClient.get(ApiConfig.Endpoints.BASE_URL + path)
                .headers(AppUtils.getHeaders(CoreApp.getContext()))
                .tag(mRequestTag)
                .converter(new GsonConverter<>(new TypeToken<TeamAndPlayerListModel>() {
                }))
                .enqueue(listener);
    }

    private void loadTeams() {
        get(TEAMS_PATH, new ResponseListener<TeamAndPlayerListModel>() {
            @Override
            public void onResponse(NetworkResponse<TeamAndPlayerListModel> response) {
                TeamAndPlayerListModel body = response.body();
                // A missing body or an empty team list is handled like a network error, so the
                // strip stays empty and nothing later indexes an empty mTeams.
                if (body == null || body.getTeams() == null || body.getTeams().isEmpty()) {
                    onError(response);
                    return;
                }
                mTeams.clear();
                mTeams.addAll(body.getTeams());
                mTeamTabs.clear();
                for (TeamAndPlayerListModel.TeamsEntity team : mTeams) {
                    // The strip adapter takes PlayersEntity rows, so each team becomes one built
                    // with true and its name; strip position i then matches mTeams index i.
                    mTeamTabs.add(new TeamAndPlayerListModel.PlayersEntity(true, team.getTeam_name()));
                }
                mTeamAdapter.setData(mTeamTabs);
                // The first team's squad is shown at once; loadSquad needs a filled mTeams, which
                // holds here because the list was checked to be non-empty.
                loadSquad(0);
            }

            @Override
            public void onError(NetworkResponse<TeamAndPlayerListModel> response) {
                mEmpty.setText(R.string.load_failed_pull_retry);
            }
        });
    }

    /** The squad of the team at index: header rows (isTeam, a line's title) and its players. */
    private void loadSquad(int index) {
        // The tab is marked and the index recorded before the request, so the callbacks can tell
        // whether their answer is still wanted; index must lie within mTeams or the lookup below
        // throws.
        mTeamAdapter.notifyCheck(index);
        mSquadIndex = index;
        get(TEAM_PATH + mTeams.get(index).getTeam_id(), new ResponseListener<TeamAndPlayerListModel>() {
            @Override
            public void onResponse(NetworkResponse<TeamAndPlayerListModel> response) {
                // Answers can arrive out of order: after taps on team 2 and then team 3, a late
                // answer for team 2 carries index 2 while mSquadIndex is 3, and is dropped so it
                // cannot replace team 3's squad.
                if (index != mSquadIndex) {
                    return;
                }
                TeamAndPlayerListModel body = response.body();
                mPlayers.clear();
                // A missing body or player list leaves the list empty, which then shows the empty
                // view.
                if (body != null && body.getPlayers() != null) {
                    mPlayers.addAll(body.getPlayers());
                }
                mEmpty.setVisibility(mPlayers.isEmpty() ? View.VISIBLE : View.GONE);
                mPlayerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(NetworkResponse<TeamAndPlayerListModel> response) {
                if (index != mSquadIndex) {
                    return;
                }
                mEmpty.setVisibility(View.VISIBLE);
                mEmpty.setText(R.string.load_failed_pull_retry);
            }
        });
    }

    /** The selected position takes the player: his initial at once, his head once it has loaded. */
    private void pick(TeamAndPlayerListModel.PlayersEntity player) {
        // Without a selected position there is nowhere to put the player, so the user is asked to
        // choose one first.
        if (!mPitch.isCheckElement()) {
            ToastUtil.show(this, getString(R.string.tactics_pick_position));
            return;
        }
        // The element is captured now so the photo callback updates this very position even if the
        // user selects another one later.
        BattleArrayEditView.PlayerElement element = mPitch.getCurrentElement();
        Bitmap frame = BitmapFactory.decodeResource(getResources(), R.drawable.battle_element_checked);
        // The head is sized to the smaller side of the checked frame drawable so it fits inside
        // it; 96 pixels when that drawable cannot be decoded.
        int size = frame == null ? 96 : Math.min(frame.getWidth(), frame.getHeight());
        // The letter head goes in at once, so the position shows the player without waiting on the
        // network.
        mPitch.setPlayerHeadImageAndName(initialHead(player.getName(), size), player.getName(), player);
        if (!TextUtils.isEmpty(player.getPerson_img())) {
            ImageLoader.load(player.getPerson_img(), size, size, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onSuccess(Uri uri, Bitmap image) {
                    // The update is moved to the UI thread because it touches the element and
                    // redraws the view.
                    runOnUiThread(() -> {
                        // The photo is applied only if this position still holds the same player
                        // object; if another player was put there meanwhile, the late photo is
                        // dropped.
                        if (element != null && element.getPlayersEntity() == player && !isFinishing()) {
                            // The loaded image is scaled to exactly size by size, whatever size
                            // the loader returned.
                            element.setHeadImg(Bitmap.createScaledBitmap(image, size, size, true));
                            mPitch.invalidate();
                        }
                    });
                }
            });
        }
    }

    /** A round head with the name's first letter, for the time (or the case) the photo is not there. */
    static Bitmap initialHead(String name, int size) {
        Bitmap head = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(head);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF16B13A);
        // The circle fills the square: for size 96 its centre is at 48,48 with radius 48, and the
        // letter is drawn 48 pixels high.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 2f);
        // A null or empty name gives "?"; otherwise the first character, upper-cased.
        String letter = TextUtils.isEmpty(name) ? "?" : name.substring(0, 1).toUpperCase();
        // ascent is negative and descent positive, so subtracting half their sum from the centre
        // puts the glyph's middle, not its baseline, on the circle's middle.
        canvas.drawText(letter, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return head;
    }

    /** Draws the pitch to a PNG; returns its file, or null when it cannot be written. */
    private File drawPitch(File dir) {
        // The selection mark is cleared first so it is not drawn into the picture.
        mPitch.clearCheckedState();
        // A pitch that has not been laid out yet has zero size and cannot back a bitmap, so it is
        // measured and laid out at 1080 by 1440 first.
        if (mPitch.getWidth() == 0 || mPitch.getHeight() == 0) {
            mPitch.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
            mPitch.layout(0, 0, mPitch.getMeasuredWidth(), mPitch.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(mPitch.getWidth(), mPitch.getHeight(), Bitmap.Config.ARGB_8888);
        mPitch.draw(new Canvas(bitmap));
        // The folder is created when needed; if the file still cannot be opened or written, the
        // IOException branch returns null.
        dir.mkdirs();
        // The millisecond timestamp gives each save its own name, so earlier pictures are not
        // overwritten.
        File file = new File(dir, "tactics_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // The bitmap is recycled in every case once compress has written it, since only the
            // file is kept.
            bitmap.recycle();
        }
    }

    private void done() {
        boolean forShare = getIntent().getBooleanExtra(EXTRA_FOR_SHARE, false);
        File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // For sharing, or when getExternalFilesDir returns null because external storage is
        // unavailable, the picture goes to the cache dir.
        File file = drawPitch(forShare || pictures == null ? getCacheDir() : pictures);
        // A null file means the picture could not be written, so the screen stays open and the
        // user can try again.
        if (file == null) {
            ToastUtil.show(this, getString(R.string.request_failed));
            return;
        }
        if (forShare) {
            // The caller reads the absolute file path under the "path" extra.
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        } else {
            ToastUtil.show(this, getString(R.string.lineup_saved));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests still pending under this screen's tag.
        HttpClient.cancel(mRequestTag);
    }

    /** The chosen team's squad: its lines' titles grey, its players tappable. */
    private class SquadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code; headers and players share one view type.
            TextView text = new TextView(parent.getContext());
            text.setPadding(36, 24, 36, 24);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView text = (TextView) holder.itemView;
            TeamAndPlayerListModel.PlayersEntity player = mPlayers.get(position);
            // Rows are recycled, so both branches set the text, colours and click listener; a
            // header must clear a listener left over from a player row it reuses.
            if (player.isTeam()) {
                text.setText(player.getLocation_title());
                text.setTextColor(0xFF999999);
                text.setBackgroundColor(0xFFF5F5F5);
                text.setOnClickListener(null);
            } else {
                // A player with a position tag is shown through the tactics_player format with his
                // name and tag; without one, by his name alone.
                text.setText(TextUtils.isEmpty(player.getLocation_tag()) ? player.getName()
                        : getString(R.string.tactics_player, player.getName(), player.getLocation_tag()));
                text.setTextColor(0xFF222222);
                text.setBackgroundColor(Color.WHITE);
                text.setOnClickListener(v -> pick(player));
            }
        }

        @Override
        public int getItemCount() {
            return mPlayers.size();
        }
    }
}
