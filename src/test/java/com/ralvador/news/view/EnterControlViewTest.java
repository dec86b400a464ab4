/*
 * Checks EnterControlView's tool row. addPhotoToolType adds the photo tool once and returns the
 * same view on a second call. A tap on the expression tool reports onSlide(false) to the listener,
 * and hideExpressionSelect reports onSlide(true). hideExpression sets the expression tool to GONE.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnterControlViewTest {

    @Test
    public void toolsAreAddedOnceAndTheEmojiPanelLocksTheSlide() {
        Context context = RuntimeEnvironment.getApplication();
        EnterControlView tools = new EnterControlView(context);
        final EditText edit = new EditText(context);
        // The array starts at null, so a listener that is never called can be told apart from one
        // called with false.
        final Boolean[] slide = {null};
        // The listener hands the view its EditText, returns true from getExpressiongTotal, and
        // records the last slide flag it is given.
        tools.setEnterToolsViewListener(new EnterControlView.EnterToolsViewListener() {
            @Override public void onSlide(boolean slideEnable) { slide[0] = slideEnable; }
            @Override public EditText getEnterEditTextView() { return edit; }
            @Override public boolean getExpressiongTotal() { return true; }
        });
        View photo = tools.addPhotoToolType();
        assertEquals(R.id.item_enter_tool_photo, photo.getId());
        // A second call returns the same view, so the photo tool is not added twice.
        assertSame(photo, tools.addPhotoToolType());
        assertNotNull(tools.findViewById(R.id.item_enter_tool_photo));

        // Opening the expression panel turns sliding off, and hiding the selection turns it back
        // on.
        tools.findViewById(R.id.item_enter_tool_expression).performClick();
        assertEquals(Boolean.FALSE, slide[0]);
        tools.hideExpressionSelect();
        assertEquals(Boolean.TRUE, slide[0]);

        tools.hideExpression();
        assertEquals(View.GONE, tools.findViewById(R.id.item_enter_tool_expression).getVisibility());
    }
}
