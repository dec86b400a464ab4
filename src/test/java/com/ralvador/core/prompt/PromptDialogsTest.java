/*
 * Each test builds a prompt dialog on a fresh plain Activity, shows it, finds its views by id and
 * then clicks or reads them, checking text, visibility, window width, text contrast and which
 * callbacks run. Listener calls are gathered in lists or an int array, so their count and order
 * can be compared, often as a list's string form. PromptUtils is exercised through its confirm
 * helper, found as the latest shown dialog, and its progress show and dismiss helpers.
 */
package com.ralvador.core.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alvoro.kit.ProgressImageView;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromptDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void baseDialogIgnoresCancelWhileHiddenAndCancelsWhileShowing() {
        BaseDialog dialog = new BaseDialog(activity);
        // A one-element array lets the lambda change the count, which a local int captured by the
        // lambda cannot.
        final int[] cancels = {0};
        dialog.setOnCancelListener(d -> cancels[0]++);
        // Cancel before show must not reach the listener; idling the looper flushes any cancel
        // message that would have been queued.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cancels[0]);

        dialog.show();
        // Once shown, the same cancel reaches the listener exactly once and dismisses the dialog.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancels[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void topDescDialogShowsTitleAndDescriptionAtFullWidth() {
        TopDescDialog dialog = new TopDescDialog(activity, "Rules", "Read them first");
        dialog.show();
        assertEquals("Rules", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Read them first", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        // The dialog window is expected to span the full display width in pixels rather than wrap
        // its content.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
                dialog.getWindow().getAttributes().width);
    }

    @Test
    public void progressContentDialogShowsProgressWhileAttachedAndUpdatesText() {
        ProgressContentDialog dialog = new ProgressContentDialog(activity, "Uploading");
        // Sent before show, when the view does not exist yet; the assertion below shows the
        // constructor text "Uploading" is kept, so this call must neither throw nor stick.
        dialog.updateContent("ignored before create");
        dialog.show();
        TextView content = dialog.findViewById(R.id.tv_content);
        ProgressImageView progress = dialog.findViewById(R.id.view_list_empty_progress);
        assertEquals("Uploading", content.getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // After show, updates go straight to tv_content.
        dialog.updateContent("50%");
        assertEquals("50%", content.getText().toString());
    }

    @Test
    public void listChoiceRowsReadOnTheListsBackground() {
        // The two callbacks get empty bodies, since this test only renders row 0.
        CommonListChooseDialog dialog = new CommonListChooseDialog(activity, Collections.singletonList("Wrong size"), 0) {
            @Override
            public void onItemClicked(View v, String entity, int position) {
            }

            @Override
            public void onCancel(DialogInterface d) {
            }
        };
        dialog.show();
        ListView list = dialog.findViewById(R.id.list);
        // Row 0 is built straight from the adapter, without a layout pass.
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        // The background is read from the list's parent as a ColorDrawable, so that parent must
        // keep a plain colour background for this cast to work.
        int background = ((ColorDrawable) ((View) list.getParent()).getBackground()).getColor();
        // calculateContrast gives a ratio from 1 to 21 and throws if the background is not opaque;
        // the row text must reach at least 4.5.
        assertTrue(ColorUtils.calculateContrast(row.getCurrentTextColor(), background) >= 4.5);
    }

    @Test
    public void newConfirmDialogTellsTheListenerThenCloses() {
        final List<String> calls = new ArrayList<>();
        NewConfirmDialog dialog = new NewConfirmDialog(activity, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                calls.add("confirm");
            }

            @Override
            public void onCancel(View v) {
                calls.add("cancel");
            }
        });
        dialog.show();
        // no empty title bar above its content
        assertNull(dialog.findViewById(android.R.id.title));
        dialog.setContent("Delete this comment?");
        dialog.setConfirm("Delete");
        // getContent returns the text stored by setContent.
        assertEquals("Delete this comment?", dialog.getContent());

        // The confirm click reports once and then dismisses the dialog.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("[confirm]", calls.toString());
        assertFalse(dialog.isShowing());

        // The same dialog is shown again to check that it can be reused and that the cancel button
        // calls onCancel.
        dialog.show();
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals("[confirm, cancel]", calls.toString());
    }

    @Test
    public void newConfirmDialogTellsATagListenerOnlyOnConfirm() {
        final List<String> tags = new ArrayList<>();
        // The cast picks the DialogListener constructor over ConfirmDialogListener; tags::add fits
        // it as a method taking one String.
        NewConfirmDialog dialog = new NewConfirmDialog(activity, (NewConfirmDialog.DialogListener) tags::add);
        dialog.show();
        // Cancel gives a tag listener nothing.
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(tags.isEmpty());

        dialog.show();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(1, tags.size());
    }

    @Test
    public void promptUtilsConfirmCallsBackWithTheDialogAndProgressClosesOnlyWhenShowing() {
        final List<String> calls = new ArrayList<>();
        PromptUtils.showConfirmDialog(activity, "Receive the goods?", new PromptUtils.ConfirmCallback() {
            @Override
            public void onConfirm(android.app.Dialog dialog) {
                // Records whether the dialog is still showing inside onConfirm; "confirm:true"
                // shows that the callback runs before the dismiss.
                calls.add("confirm:" + dialog.isShowing());
            }

            @Override
            public void onCancel(android.app.Dialog dialog) {
                calls.add("cancel");
            }
        });
        // The confirm dialog is taken from ShadowDialog as the most recently shown one and cast to
        // NewConfirmDialog to read its content.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Receive the goods?", ((NewConfirmDialog) shown).getContent());
        shown.findViewById(R.id.confirm).performClick();
        assertEquals("[confirm:true]", calls.toString());
        assertFalse(shown.isShowing());

        android.app.Dialog progress = PromptUtils.showProgressDialog(activity, "Loading", false);
        assertTrue(progress.isShowing());
        PromptUtils.dismissDialog(progress);
        assertFalse(progress.isShowing());
        // A null dialog must be accepted without throwing.
        PromptUtils.dismissDialog(null);
    }
}
