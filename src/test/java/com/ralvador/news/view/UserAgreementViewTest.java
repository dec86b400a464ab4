/*
 * Builds the agreement view by hand: an ImageView and three TextViews carrying the ids the view
 * looks up are added as children. onFinishInflate is then called directly so the view binds them
 * as if they came from XML. Taps on the agree text and on the box flip the box drawable and report
 * each new state to the listener. A tap on the policy text starts SimpleWebActivity with the
 * privacy page in its "url" extra.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.SimpleWebActivity;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The agreement line: the agree text ticks and unticks the box, the policy link opens the privacy page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserAgreementViewTest {

    @Test
    public void agreeTogglesTheBoxAndThePolicyLinkOpensThePrivacyPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserAgreementView view = new UserAgreementView(activity);
        ImageView box = new ImageView(activity);
        box.setId(R.id.checkbox);
        view.addView(box);
        // user_protocol_tv is added along with the other two texts but is never tapped here.
        for (int id : new int[]{R.id.agree_tv, R.id.user_protocol_tv, R.id.private_policy_tv}) {
            TextView text = new TextView(activity);
            text.setId(id);
            view.addView(text);
        }
        // Called only after every addView, so the children already exist when the view binds them.
        view.onFinishInflate();
        List<Boolean> answers = new ArrayList<>();
        view.setListener(new UserAgreementView.UserAgreementListener() {
            @Override
            public void onChecked(boolean checked) {
                answers.add(checked);
            }
        });

        view.findViewById(R.id.agree_tv).performClick();
        // getCreatedFromResId shows which drawable resource the box holds: the selected circle
        // after the first tap, the unselected one after the second, matching answers [true,
        // false].
        assertEquals(R.drawable.icon_circle_has_select, shadowOf(box.getDrawable()).getCreatedFromResId());
        view.findViewById(R.id.checkbox).performClick();
        assertEquals(R.drawable.icon_circle_no_select, shadowOf(box.getDrawable()).getCreatedFromResId());
        assertEquals(java.util.Arrays.asList(true, false), answers);

        view.findViewById(R.id.private_policy_tv).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://topic.newsapp.example/webapp/privacy/privacy.html", opened.getStringExtra("url"));
    }
}
