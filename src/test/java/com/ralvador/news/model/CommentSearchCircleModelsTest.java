/*
 * Round-trips the news module's models through the three paths they meet: Gson for comment pages
 * and search answers, fastjson for error bodies, and Parcel for hand-over between screens. A final
 * group covers the models that compute values. Parcel tests write a model with writeToParcel,
 * rewind, and rebuild it through its CREATOR. Each nested type (quote, user, attachments, videos,
 * replies, tags, group, error) must therefore read its fields in the same order it writes them.
 */
package com.ralvador.news.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.ralvador.core.CoreApp;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentNewListEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.gson.GroupGsonModel;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.entity.ThreadEntity;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The parsing and hand-over (Parcelable) paths the comment, search, circle and vote screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentSearchCircleModelsTest {

    /**
     * One comment page holding the article and a single comment. The comment has a quoted parent,
     * a gif attachment of 320 by 200, a video of duration 61 and two replies. Both the Gson and
     * the Parcel tests use it.
     */
    private static final String COMMENTS = "{\"article_id\":\"9\",\"next\":\"/comments?page=2\","
            + "\"article\":{\"id\":\"9\",\"share_url\":\"https://s/9\",\"share_title\":\"T\"},"
            + "\"comment_list\":[{\"id\":\"c1\",\"content\":\"hello\",\"up\":\"12\",\"recommend\":true,\"type\":3,"
            + "\"user\":{\"username\":\"ann\"},"
            + "\"quote\":{\"id\":\"c0\",\"content\":\"first\",\"user\":{\"username\":\"bob\"}},"
            + "\"attachments\":[{\"url\":\"https://i/1.jpg\",\"mime\":\"image/gif\",\"width\":320,\"height\":200}],"
            + "\"video_info\":[{\"url\":\"https://v/1.mp4\",\"thumb\":\"https://v/1.jpg\",\"duration\":61}],"
            + "\"reply_list\":[{\"id\":\"r1\",\"content\":\"yes\"},{\"id\":\"r2\",\"content\":\"no\"}]}]}";

    /**
     * Writing leaves the position at the end, so it is rewound to 0 before createFromParcel. The
     * parcel is recycled in finally, so a failing read still returns it.
     */
    private static <T> T throughParcel(Parcelable in, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            in.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    // ---- Gson: a comment page with nested quote, media and replies

    @Test
    public void gsonCommentPageKeepsQuoteMediaAndReplies() {
        // Nested objects land in their typed fields, so the quoted comment keeps its own user,
        // bob, apart from the author, ann.
        CommentNewListEntity page = new Gson().fromJson(COMMENTS, CommentNewListEntity.class);

        assertEquals("https://s/9", page.getArticle().share_url);
        CommentEntity c = page.getComment_list().get(0);
        assertEquals("hello", c.getContent());
        assertTrue(c.isRecommend());
        assertEquals(3, c.type);
        assertEquals("ann", c.user.getUsername());
        assertEquals("first", c.quote.getContent());
        assertEquals("bob", c.quote.user.getUsername());
        assertEquals("image/gif", c.getAttachments().get(0).getMime());
        assertEquals(320, c.getAttachments().get(0).width);
        assertEquals(61, c.getVideo_info().get(0).getDuration());
        assertEquals(2, c.reply_list.size());
        assertEquals("no", c.reply_list.get(1).getContent());
    }

    // ---- Gson: a search answer, each hit list typed by its row kind

    @Test
    public void gsonSearchAnswerTagsEachHitWithItsRowKind() {
        String json = "{\"keywords\":[\"mes\",\"messi\"],\"keywords_size\":2,"
                + "\"teams\":[{\"id\":\"t1\",\"name\":\"Barcelona\"}],"
                + "\"players\":[{\"id\":\"p1\",\"name\":\"Messi\"}],"
                + "\"users\":[{\"user_id\":\"u1\",\"avatar\":\"a.png\"}],"
                + "\"news\":[{\"id\":\"n1\",\"title\":\"Goal\"}],\"feed_accounts\":[]}";

        // The JSON has no itemType fields, yet each hit carries one by its list (team, player,
        // user and new), so each list's item class supplies its own kind.
        SearchModel answer = new Gson().fromJson(json, SearchModel.class);

        assertEquals("team", answer.teams.get(0).itemType);
        assertEquals("Barcelona", answer.teams.get(0).name);
        assertEquals("player", answer.players.get(0).itemType);
        assertEquals("user", answer.users.get(0).itemType);
        assertEquals("u1", answer.users.get(0).user_id);
        assertEquals("new", answer.news.get(0).itemType);
        assertEquals(2, answer.keywords_size);
        assertEquals("messi", answer.keywords.get(1));
        // An empty JSON array becomes an empty list, while the absent topics key leaves that field
        // null.
        assertTrue(answer.feed_accounts.isEmpty());
        assertNull(answer.topics);
    }

    // ---- fastjson: the error body of a failed request

    @Test
    public void fastjsonErrorBodyCarriesCodesAndNestedData() {
        ErrorEntity error = JSON.parseObject("{\"message\":\"verify\",\"errCode\":40007,\"logicErrCode\":10002006,"
                + "\"data\":{\"phone_number\":\"13800000000\",\"country_code\":\"86\"},"
                + "\"params\":{\"avatar\":\"a.png\",\"nickname\":\"ann\"}}", ErrorEntity.class);

        assertEquals("verify", error.getMessage());
        assertEquals(40007, error.getErrCode());
        // For this body getMyErrCode reads back the same 40007 as errCode.
        assertEquals(40007, error.getMyErrCode());
        assertEquals(10002006, error.getLogicErrCode());
        // The data and params objects are parsed into their own nested types, reachable through
        // getters.
        assertEquals("13800000000", error.getData().getPhone_number());
        assertEquals("86", error.getData().getCountry_code());
        assertEquals("ann", error.getParams().getNickname());
    }

    // ---- Parcelable hand-over between screens

    @Test
    public void commentPageSurvivesParcel() {
        CommentNewListEntity page = new Gson().fromJson(COMMENTS, CommentNewListEntity.class);

        // The input is the Gson-parsed page, so the Parcel path is checked on the same nested data
        // the network path produces.
        CommentNewListEntity back = throughParcel(page, CommentNewListEntity.CREATOR);

        CommentEntity c = back.getComment_list().get(0);
        assertEquals("c1", c.id);
        assertEquals("12", c.getUp());
        assertEquals("bob", c.quote.user.getUsername());
        assertEquals("https://i/1.jpg", c.getAttachments().get(0).getUrl());
        assertEquals(200, c.getAttachments().get(0).getHeight());
        assertEquals("https://v/1.jpg", c.getVideo_info().get(0).getThumb());
        assertEquals("r2", c.reply_list.get(1).id);
        assertEquals("https://s/9", back.getArticle().share_url);
    }

    @Test
    public void playerScoreArticleKeepsItsHeadRowThroughParcel() {
        ArticleCommentModel article = new ArticleCommentModel();
        article.type = "playerScore";
        article.player_name = "Ann";
        article.user_scored = 8;
        // user_scored is an int and allscore is text, 8 and "7.5"; both must come back unchanged.
        article.allscore = "7.5";

        ArticleCommentModel back = throughParcel(article, ArticleCommentModel.CREATOR);

        assertEquals("playerScore", back.type);
        assertEquals("Ann", back.player_name);
        assertEquals(8, back.user_scored);
        assertEquals("7.5", back.allscore);
    }

    @Test
    public void threadSurvivesParcelWithTagsGroupAndMedia() {
        ThreadEntity thread = new ThreadEntity();
        thread.id = "t7";
        thread.setTitle("Derby");
        thread.setSuper_top(true);
        ThreadEntity.TagModel tag = new ThreadEntity.TagModel();
        tag.tag = "hot";
        tag.tag_color = "#FF0000";
        thread.tags = new ArrayList<>(Collections.singletonList(tag));
        GroupGsonModel group = new GroupGsonModel();
        group.setTitle("Madrid fans");
        thread.setGroup(group);
        AttachmentEntity picture = new AttachmentEntity();
        picture.url = "https://i/2.jpg";
        thread.setAttachments(new ArrayList<>(Collections.singletonList(picture)));
        ThreadVideoModel video = new ThreadVideoModel();
        video.setUrl("https://v/2.mp4");
        thread.setVideos(new ArrayList<>(Collections.singletonList(video)));

        // Tags, group, attachments and videos each travel as nested data, so a field dropped by
        // any of their writers or readers shows up in these asserts.
        ThreadEntity back = throughParcel(thread, ThreadEntity.CREATOR);

        assertEquals("t7", back.id);
        assertEquals("Derby", back.getTitle());
        assertTrue(back.isSuper_top());
        assertEquals("#FF0000", back.tags.get(0).tag_color);
        assertEquals("Madrid fans", back.getGroup().getTitle());
        assertEquals("https://i/2.jpg", back.getAttachments().get(0).url);
        assertEquals("https://v/2.mp4", back.getVideos().get(0).getUrl());
    }

    @Test
    public void errorSurvivesParcelInsideNotify() {
        NotifyEntity notify = new NotifyEntity();
        ErrorEntity error = new ErrorEntity();
        error.setMessage("offline");
        error.setErrCode(500);
        // The error sits inside the notify entity, so NotifyEntity's parcel code must carry it
        // along.
        notify.setError(error);

        NotifyEntity back = throughParcel(notify, NotifyEntity.CREATOR);

        assertEquals("offline", back.getError().getMessage());
        assertEquals(500, back.getError().getErrCode());
    }

    // ---- models with logic

    @Test
    public void notifyCountsReadTextAsNumbers() {
        // Counts arrive as JSON strings. The getters turn "3" and "12" into 3 and 12, and the
        // missing quote count reads as 0.
        NotifyEntity notify = new Gson().fromJson("{\"mention\":\"3\",\"up\":\"12\"}", NotifyEntity.class);

        assertEquals(3, notify.getMention());
        assertEquals(12, notify.getUp());
        assertEquals(0, notify.getQuote());
    }

    @Test
    public void feedIdKeepsTheNumberBeforeALinksQuery() {
        // The digits before the query mark become the long 123, and the empty string gives 0
        // instead of failing.
        assertEquals(123L, FeedExtraModel.getIntent("123?from=x").feedId);
        assertEquals(0L, FeedExtraModel.getIntent("").feedId);
    }

    @Test
    public void voteInputTextFollowsTheVotedOption() {
        VoteInfoModel vote = new VoteInfoModel();
        assertFalse(vote.hasVoted());
        // With no options and nothing voted, the input text is the vote_text string.
        assertEquals(CoreApp.app().getString(R.string.vote_text), vote.getInputText());

        VoteOptionsModel red = new VoteOptionsModel();
        VoteOptionsModel blue = new VoteOptionsModel();
        blue.setScore(7);
        vote.setOptions(new ArrayList<>(java.util.Arrays.asList(red, blue)));
        blue.setVoted(true);
        // Only blue is voted, so the text is vote_blue and the score is blue's 7.
        assertEquals(CoreApp.app().getString(R.string.vote_blue), vote.getInputText());
        assertEquals(7, vote.getVoteScore());

        red.setVoted(true);
        // With both options voted, red's text takes precedence over blue's.
        assertEquals(CoreApp.app().getString(R.string.vote_red), vote.getInputText());
    }

    @Test
    public void voteScoreColourHasInclusiveBounds() {
        VoteInfoModel vote = new VoteInfoModel();
        int red = ContextCompat.getColor(CoreApp.app(), R.color.player_remark_red);
        int middle = ContextCompat.getColor(CoreApp.app(), R.color.player_remark_middle);
        int plain = ContextCompat.getColor(CoreApp.app(), R.color.v7_font_color4);

        vote.setAllscore("8.0");
        // Traced on the edges: 8.0 is red while 7.9 is middle, and 6.0 is middle while 5.9 is
        // plain, so each bound belongs to the higher band.
        assertEquals(red, vote.getAllScoreColor());
        vote.setAllscore("7.9");
        assertEquals(middle, vote.getAllScoreColor());
        vote.setAllscore("6.0");
        assertEquals(middle, vote.getAllScoreColor());
        vote.setAllscore("5.9");
        assertEquals(plain, vote.getAllScoreColor());
    }

}
