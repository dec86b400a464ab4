/*
 * Drives an article share from a plain activity through the share sheet to the card screen under
 * Robolectric. Each started intent is passed through a parcel round trip, so the next screen gets
 * only what survives serialization, as between real activities. The test then reads the card's
 * rendered text through StartApp.describe and checks that the title appears exactly once.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.GridView;

import com.ralvador.news.model.NewsDescModel;
import com.ralvador.news.model.ShareImageModel;
import com.ralvador.news.model.ShareItemModel;
import com.ralvador.news.start.StartApp;
import com.ralvador.news.util.ShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An article's share sheet makes its share card: the picture of the article's title, shown once. */
@RunWith(RobolectricTestRunner.class)
public class ShareArticleActivityTest {

    /** The intent the activity started, as the system hands it over: through a parcel. */
    private static Intent delivered(Activity from) {
        // The next started intent is written into a fresh parcel and read back, so every extra
        // must be parcelable, as in a real start between screens.
        Parcel parcel = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds to the start so that reading begins where the write began; without this,
        // createFromParcel would read past the written data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void theCardShowsTheArticlesTitleOnce() {
        NewsDescModel article = new NewsDescModel();
        article.id = "91001";
        article.title = "Late goal settles the derby";
        article.share_image_info = new ShareImageModel();
        article.share_image_info.setType(1);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The article's share image type is set to 1 before sharing; the URL and id are passed
        // along with the article model itself.
        ShareHelper.share(page, article.title, "", "https://m.ralvador.com/article/91001", null, "article", article.id, null, article);
        SocialShareActivity sheet = Robolectric.buildActivity(SocialShareActivity.class, delivered(page)).setup().get();
        GridView grid = sheet.findViewById(R.id.gridview);
        // Scans every sheet row and clicks the one whose icon is the article-share drawable,
        // passing the row index as both position and id.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((ShareItemModel) grid.getItemAtPosition(i)).getImage() == R.drawable.article_share_btn) grid.performItemClick(null, i, i);
        }
        // The card screen is built from the intent that the sheet's click started, again after a
        // parcel round trip.
        ShareArticleActivity card = Robolectric.buildActivity(ShareArticleActivity.class, delivered(sheet)).setup().get();

        String shown = StartApp.describe(card);
        assertTrue(shown, shown.contains(article.title));
        // Equal first and last indexes mean the title occurs only once; with no match both would
        // be -1, which the assertion before this rules out.
        assertEquals(shown, shown.indexOf(article.title), shown.lastIndexOf(article.title));
    }
}
