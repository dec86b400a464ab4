/*
 * Reads the video's base type and id from the launching intent, asks for the video once in
 * onCreate and, on success, fills the title and cover and starts the source on the texture view.
 * mPrepared is set only by a successful response, so onResume restarts playback only once a path
 * has been given. onPause and onDestroy act on the view whether or not a response ever came.
 */
package com.ralvador.news.fullscreen;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.util.GlobalScheme;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.R;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.UnifyImageView;

/**
 * The full-screen video player of route v1/videoFullscreen/:base_type/:video_id: base_type says
 * what the video belongs to (talk, reply, comment), video_id names it. The video (a NewsVideoEntity
 * from /v2/video/fullscreen/{base_type}/{video_id}) plays on a PLVideoTextureView as RaceDetailActivity
 * plays its stream: started on resume, paused on pause, stopped when the screen goes.
 */
public class PLVideoTextureActivity extends BaseActivity {
    /**
     * Null when the launching intent lacks the extra; it is then concatenated into the request
     * path as it is.
     */
    protected String mBaseType;
    protected String mVideoId;
    private PLVideoTextureView mVideoView;
    /**
     * Stays false until onResponse has set a video path, and is never reset, so a failed or
     * pending request leaves onResume doing nothing.
     */
    private boolean mPrepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read with a literal key, while the id uses the GlobalScheme constant.
        mBaseType = getIntent().getStringExtra("base_type");
        mVideoId = getIntent().getStringExtra(GlobalScheme.PLVideoTexture.VIDEO_ID);
        setContentView(R.layout.activity_pl_video_texture);
        mVideoView = (PLVideoTextureView) findViewById(R.id.video_view);
        mVideoView.setDisplayAspectRatio(2);
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The path takes the two intent values verbatim, so both must already be path-safe.
        addRequest(new GsonRequest<NewsVideoEntity>(ApiConfig.Endpoints.baseUrl + "/v2/video/fullscreen/" + mBaseType + "/" + mVideoId,
                NewsVideoEntity.class, getHeader(), new Listeners.ResponseListener<NewsVideoEntity>() {
            @Override
            public void onResponse(NewsVideoEntity video) {
                // A response that comes after finish() or carries no video leaves the screen
                // untouched and mPrepared false.
                if (isFinishing() || video == null) {
                    return;
                }
                ((TextView) findViewById(R.id.video_title)).setText(video.getTitle());
                ((UnifyImageView) findViewById(R.id.video_cover)).setImageURI(AppUtils.toImageUri(video.getVideo_img()));
                mVideoView.setVideoPath(video.getVideo_src());
                // Set before start() so that a later onResume can restart the same path after
                // onPause.
                mPrepared = true;
                mVideoView.start();
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The toast is skipped once the screen is finishing, so no message appears after
                // the user has left.
                if (!isFinishing()) {
                    ToastUtil.show(PLVideoTextureActivity.this, R.string.load_failed);
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPrepared) {
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called even when no path has been set yet.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy().
        mVideoView.stopPlayback();
    }
}
