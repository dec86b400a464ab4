/*
 * Drives the outside-article comment editor end to end. The server gets a canned answer for the
 * create_comment path of item 42, and the activity is built from an intent naming that id and the
 * video type. The test fills the comment field and clicks the Publish label inside the title view.
 * It passes once the server has recorded a write to that path.
 */
package com.ralvador.news;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The comment editor of an outside article: the title's Publish sends what was written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class CreateExternalCommentActivityTest extends ServerTest {

    @Test
    public void publishInTheTitleSendsTheComment() throws Exception {
        server.answer("/videos/create_comment/42", 200, "{\"id\":\"7\",\"content\":\"Nice goal\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateExternalCommentActivity.class)
                .putExtra("id", "42").putExtra("externalType", "video");
        CreateExternalCommentActivity activity = Robolectric.buildActivity(CreateExternalCommentActivity.class, intent).setup().visible().get();
        EditText field = activity.findViewById(R.id.comment_content);
        // Draining the main looper lets pending layout run, so the field has a real size before
        // its height is checked; a zero height would mean the editor never showed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("field " + field.getHeight(), field.getHeight() > 0);
        field.setText("Nice goal");

        // The button is found by its text rather than by an id, so it is found wherever the title
        // view nests it.
        View publish = labelled(activity.findViewById(R.id.simple_title_view), "Publish");
        assertNotNull("a Publish button in the title", publish);
        publish.performClick();
        MainLooper.await(() -> server.written("/videos/create_comment/42") != null);

        assertNotNull(server.written("/videos/create_comment/42"));
    }

    /**
     * Depth-first search that returns the first view in child order that is a TextView whose text
     * equals the label exactly. It returns null when nothing matches, so the caller can assert the
     * button exists.
     */
    private static View labelled(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
