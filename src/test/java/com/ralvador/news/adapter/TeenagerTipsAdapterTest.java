/*
 * Checks TeenagerTipsAdapter row binding: the tip text lands in tv_content, and the drawable in
 * iv_tip depends on the teenager status saved through AppSettings. bind builds a fresh adapter on
 * each call. The off row is therefore bound first, and the on row is bound by a new adapter after
 * the status has been set to 1.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.news.util.AppSettings;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The teenager-mode tips: each tip is listed with a tick while the mode is on, a plain circle while it is off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TeenagerTipsAdapterTest {

    private static BaseViewHolder bind(Context context, int position) {
        TeenagerTipsAdapter adapter = new TeenagerTipsAdapter(context);
        adapter.setNewData(Arrays.asList("No live chat", "Limited hours"));
        // Creates the holder with the view type of the position and then binds it, as a
        // RecyclerView would, without attaching it to any list.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static int icon(BaseViewHolder holder) {
        ImageView view = holder.getView(R.id.iv_tip);
        // Returns the resource id the drawable was created from, as recorded by Robolectric's
        // shadow, so icons can be compared as ints.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheTipWithATickOnlyWhileTheModeIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        BaseViewHolder off = bind(context, 1);
        assertEquals("Limited hours", ((TextView) off.getView(R.id.tv_content)).getText().toString());
        assertEquals(R.drawable.shape_teenager_circle_tip, icon(off));

        // Status 1 turns the mode on. The off holder keeps the icon it was already bound with,
        // which the final inequality relies on.
        AppSettings.setTeenagerStatus(context, 1);
        BaseViewHolder on = bind(context, 0);
        assertEquals(R.drawable.icon_teenager_tip_yes, icon(on));
        assertNotEquals(icon(off), icon(on));
    }
}
