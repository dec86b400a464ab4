/*
 * Covers two DatabaseHelper paths against the app provider and the preference provider, both
 * registered before each test. Followed users are stored with a search text made of the name, the
 * pinyin initials and the full pinyin, then found with wildcard patterns. Emoji rows with package
 * id -1000 make up the default built-in category.
 */
package com.ralvador.news.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ralvador.news.model.EmojiCategoryModel;
import com.ralvador.news.model.EmojiModel;
import com.ralvador.news.model.RelationshipModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseHelperTest {

    private Context context;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        Robolectric.setupContentProvider(SPContentProvider.class, SPContentProvider.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a followed user with only an id and a username; the helper derives the search text
     * from the username.
     */
    private static RelationshipModel friend(int id, String name) {
        RelationshipModel model = new RelationshipModel();
        model.setId(id);
        model.setUsername(name);
        return model;
    }

    @Test
    public void followedUsersAreFoundByTheirPinyinInitials() {
        // One Chinese name and one Latin name, so only the first has pinyin to match.
        DatabaseHelper.insertRelationship(context, Arrays.asList(friend(1, "张三"), friend(2, "Leo")));

        // The pattern carries its own % wildcards and is matched against the stored search text,
        // so zs hits the initials part.
        List<RelationshipModel> byInitials = DatabaseHelper.searchRelationship(context, "%zs%");
        assertEquals(1, byInitials.size());
        assertEquals("张三", byInitials.get(0).getUsername());
        assertEquals("张三 zs zhangsan", byInitials.get(0).getSearch());
        // Upper-case ZHANGSAN still matches the lower-case pinyin.
        assertEquals(1, DatabaseHelper.searchRelationship(context, "%ZHANGSAN%").size());
        // A search with no match yields null rather than an empty list, so callers must check for
        // null.
        assertNull(DatabaseHelper.searchRelationship(context, "%wang%"));
    }

    @Test
    public void builtInEmojiFormTheDefaultCategory() {
        // Before any emoji is stored, there is no default category at all.
        assertNull(DatabaseHelper.getDefaultEmojiInfoCategory(context));

        EmojiModel smile = new EmojiModel();
        // Package -1000 marks the built-in set. The emoji with package 7 is left out, so the
        // category holds exactly 1 item.
        smile.setPkgId(-1000);
        smile.setAlias("[smile]");
        smile.setName("smile");
        smile.setFilename("/emoji/smile.png");
        EmojiModel other = new EmojiModel();
        other.setPkgId(7);
        other.setAlias("[cup]");
        DatabaseHelper.insertEmojiInfoList(context, Arrays.asList(smile, other));

        EmojiCategoryModel category = DatabaseHelper.getDefaultEmojiInfoCategory(context);
        assertEquals(-1000, category.pkgId);
        assertEquals(1, category.data.size());
        assertEquals("[smile]", category.data.get(0).alias);
        assertEquals("/emoji/smile.png", category.data.get(0).filename);
    }
}
