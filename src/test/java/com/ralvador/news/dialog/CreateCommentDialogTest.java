package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvador.core.CoreApp;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.web.base.WebViewWrapperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/** The create-comment dialog: text passes the wording check, is posted to the article and handed to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class CreateCommentDialogTest extends ServerTest {

    @Test
    public void postsTheCommentAndTellsTheListener() throws Exception {
        CoreApp.init(RuntimeEnvironment.getApplication());
        server.answer("/v3/comment/app/comment/getReplaceWordFlog", 200, "{\"data\":{\"replace_word_flag\":false}}");
        server.answer("/articles/create_comment/55", 200, "{\"id\":\"9\",\"content\":\"Nice goal\"}");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        CreateCommentDialog dialog = new CreateCommentDialog(activity, WebViewWrapperTest.pageOf(activity), "Reply");
        List<CommentEntity> created = new ArrayList<>();
        dialog.setArgument("article", "55", null, null);
        dialog.setMyOnCreateListener(created::add);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.news_detail_edit_comment)).setText("Nice goal");
        dialog.findViewById(R.id.send).performClick();
        MainLooper.await(() -> !created.isEmpty());

        assertEquals("9", created.get(0).id);
        assertTrue(server.written("/articles/create_comment/55").contains("content=Nice+goal"));
        assertFalse(dialog.isShowing());
    }
}
