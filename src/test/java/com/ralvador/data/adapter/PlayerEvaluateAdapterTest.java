/*
 * Checks PlayerEvaluateAdapter by creating and binding its rows by hand, or through a measured
 * RecyclerView, and then reading their views. Every test builds the adapter through adapter().
 * That helper swaps onSort for a recorder into sorts and passes tapped::add as the tap listener,
 * so sort types and tapped entities collect in those two lists for the assertions. setUp must run
 * first, because it initialises the image loader and CoreApp before any row inflates. In these
 * tests the entity's first constructor argument picks the row: 3 gives the title with a sort
 * button, 103 an EvaluateView detail and 107 the guide with its picture.
 */
package com.ralvador.data.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.CoreApp;
import com.ralvador.data.R;
import com.ralvador.data.view.EvaluateView;
import com.ralvador.news.entity.CommentEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rows of a player's evaluation list: the sortable title, the evaluation detail and the guide picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerEvaluateAdapterTest {
    private Activity activity;
    /**
     * Sort types in the order onSort received them. JUnit makes a new test instance for each
     * method, so the list starts empty in every test.
     */
    private final List<Integer> sorts = new ArrayList<>();
    /**
     * Entities the adapter handed to the tap listener, oldest first.
     */
    private final List<CommentEntity> tapped = new ArrayList<>();

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        // A started Activity supplies the context and theme the rows inflate with.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PlayerEvaluateAdapter adapter(List<CommentEntity> rows) {
        // Only the last constructor argument, the tap listener, is given here; the four null
        // arguments stay unset in every test.
        PlayerEvaluateAdapter adapter = new PlayerEvaluateAdapter(activity, false, rows, null, null, null, null, tapped::add) {
            @Override
            public void onSort(int type) {
                sorts.add(type);
            }
        };
        // Load-more is switched off so the adapter adds no footer row, and item counts and
        // positions cover only the given rows.
        adapter.setLoadMoreEnable(false);
        return adapter;
    }

    /**
     * Creates a holder of the view type the adapter reports for position and binds it, all without
     * a RecyclerView. The parent only serves as the parent for inflation.
     */
    private static RecyclerView.ViewHolder row(PlayerEvaluateAdapter adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void titleSortButtonTogglesTheOrder() {
        PlayerEvaluateAdapter adapter = adapter(new ArrayList<>(Arrays.asList(new CommentEntity(3, "All ratings"))));
        View title = row(adapter, new FrameLayout(activity), 0).itemView;

        assertEquals("All ratings", ((TextView) title.findViewById(R.id.text)).getText().toString());
        Button sort = title.findViewById(R.id.sort);
        assertEquals(View.VISIBLE, sort.getVisibility());
        // Each click flips the order: the first click reports sort type 1 and the second reports
        // 0, so sorts ends as [1, 0].
        sort.performClick();
        sort.performClick();
        assertEquals(Arrays.asList(1, 0), sorts);
    }

    @Test
    public void aMissingRowGetsAnEmptyView() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The second row is null, and the adapter must still give it a view instead of failing
        // while it binds.
        list.setAdapter(adapter(new ArrayList<>(Arrays.asList(new CommentEntity(3, "All ratings"), null))));
        // An exact 1080 by 1920 measure and layout pass makes the detached RecyclerView create and
        // bind its children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Two children means the title and the null row each got a view.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void detailRowTellsItsTapAndTheGuideGoesAwayWhenTapped() {
        CommentEntity detail = new CommentEntity(103, null);
        detail.name = "Dribbling";
        detail.score = "8.0";
        CommentEntity guide = new CommentEntity(107, null);
        List<CommentEntity> rows = new ArrayList<>(Arrays.asList(detail, guide));
        PlayerEvaluateAdapter adapter = adapter(rows);
        FrameLayout parent = new FrameLayout(activity);

        EvaluateView evaluate = (EvaluateView) row(adapter, parent, 0).itemView;
        assertEquals("Dribbling", ((TextView) evaluate.findViewById(R.id.tv_item)).getText().toString());
        // A click anywhere on the EvaluateView reports its own entity, the very same instance,
        // through the tap listener.
        evaluate.performClick();
        assertSame(detail, tapped.get(0));

        // Tapping the guide's picture removes its entity from the list the adapter holds. That
        // list is rows itself, so only the detail remains.
        row(adapter, parent, 1).itemView.findViewById(R.id.iv_toast).performClick();
        assertEquals(Arrays.asList(detail), rows);
    }
}
