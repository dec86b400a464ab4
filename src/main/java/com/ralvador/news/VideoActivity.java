package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

/**
 * Plays one video from its url ("url") full screen.
 */
public class VideoActivity extends BaseActivity {

    public static Intent newIntance(Context context, String url, String title, String thumb, String refer, boolean autoPlay) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("thumb", thumb);
        intent.putExtra("msg_refer", refer);
        intent.putExtra("autoPlay", autoPlay);
        return intent;
    }

    public static void start(Context context, String url, String title, String thumb, String refer, boolean autoPlay) {
        Intent intent = newIntance(context, url, title, thumb, refer, autoPlay);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
            if (getIntent().getBooleanExtra("autoPlay", true)) {
                videoView.start();
            }
        }
    }
}
