/*
 * Builds the launch intent for one video and, on creation, shows the title, a back button that
 * closes the screen, the cover image and a player with standard media controls. The cover stays up
 * until the player reports the video prepared, then it is hidden. Playback starts at once unless
 * the autoPlay extra is false, and nothing is loaded when the url is empty.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;

/**
 * Plays one video from its url ("url") full screen, with its title ("title") over it and its cover
 * ("thumb") until the video is ready; "autoPlay" (default true) starts it at once.
 */
public class VideoActivity extends BaseActivity {

    public static Intent newIntance(Context context, String url, String title, String thumb, String refer, boolean autoPlay) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("thumb", thumb);
        // The refer argument is stored under msg_refer; onCreate here does not read it.
        intent.putExtra("msg_refer", refer);
        intent.putExtra("autoPlay", autoPlay);
        return intent;
    }

    public static void start(Context context, String url, String title, String thumb, String refer, boolean autoPlay) {
        Intent intent = newIntance(context, url, title, thumb, refer, autoPlay);
        // Starting an activity from a context that is not an Activity, such as an Application or
        // Service context, needs FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        final VideoView videoView = findViewById(R.id.video_view);
        final UnifyImageView cover = findViewById(R.id.video_cover);
        ((TextView) findViewById(R.id.video_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String thumb = getIntent().getStringExtra("thumb");
        if (!TextUtils.isEmpty(thumb)) {
            cover.setImageURI(AppUtils.toImageUri(thumb));
        }
        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // The prepared listener is set before the source so it is in place when preparation
            // finishes; hiding the cover then lets the video frame show through.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    cover.setVisibility(View.GONE);
                }
            });
            videoView.setVideoURI(Uri.parse(url));
            // Calling start before preparation finishes is allowed: VideoView records the request
            // and begins playing once the video is prepared.
            if (getIntent().getBooleanExtra("autoPlay", true)) {
                videoView.start();
            }
        }
    }
}
