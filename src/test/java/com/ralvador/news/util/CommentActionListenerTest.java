/*
 * Checks that, with no signed-in user, a reply through CommentActionListener opens the login
 * screen and is still reported to the item-click listener, while action 2 starts no screen and is
 * reported with isList true.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.CommentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentActionListenerTest {

    @Test
    public void replyWhileSignedOutOpensSignInAndIsDeferred() {
        // No user row is inserted, so the listener sees a signed-out state.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        CommentEntity comment = new CommentEntity();
        comment.setId("501");
        List<String> calls = new ArrayList<>();
        CommentActionListener listener = new CommentActionListener(activity, comment, "comment_detail", "9", "ralvador://v1/news/9");
        // Each callback is recorded as "id/type/isList", so "501/1/false" means comment 501, type
        // 1 and isList false.
        listener.setItemClickListener((id, type, reason, isList) -> calls.add(id + "/" + type + "/" + isList));

        listener.onItemClick(null, 0, CommentActionListener.ID_REPLY);
        Intent login = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ralvador.usercenter.ui.LoginActivity", login.getComponent().getClassName());
        // The default passed to getBooleanExtra is true, so reading false shows the login intent
        // set jump_when_success to false.
        assertFalse(login.getBooleanExtra("jump_when_success", true));
        // The reply reaches the listener even though login was started.
        assertEquals("501/1/false", calls.get(0));

        listener.onItemClick(null, 0, 2);
        // The login intent was already taken off the queue above, so null here means action 2
        // started no new screen.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals("501/2/true", calls.get(1));
        // Exactly two calls were recorded, so the reply was not reported a second time.
        assertTrue(calls.size() == 2);
    }
}
