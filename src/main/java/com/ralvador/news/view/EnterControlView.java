/*
 * Builds a two-row column in code. The top row is a horizontal bar with the screen's tools
 * stretched on the left and the emoji button on the right; below it sits a hidden seven-column
 * emoji grid. Tool buttons are created on demand by id, so asking for the same tool twice returns
 * the existing view. Opening the panel reloads the emoji from the database and tells the listener
 * the screen must not slide. A grid tap then either deletes back one character or picture, or
 * replaces the edit text's selection with the emoji's formatted text. Taps do nothing until a
 * listener is set.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.emoji.EmojiManager;
import com.ralvador.news.model.EmojiCategoryModel;
import com.ralvador.news.model.EmojiModel;
import com.ralvador.news.view.expression.ExpressionAdapter;
import com.renvato.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool bar under a post or comment editor: the tools a screen adds (at, photo, camera, video,
 * vote, score, battle; their clicks go to the screen by id) and the emoji button that opens the
 * emoji panel, whose emoji go into the listener's edit text.
 */
public class EnterControlView extends LinearLayout {

    /**
     * Supplies the edit text that emoji go into; every emoji tap asks for it again.
     */
    public interface EnterToolsViewListener {
        /** Whether the screen may be slid away: not while the emoji panel is open. */
        void onSlide(boolean slideEnable);

        EditText getEnterEditTextView();

        /** Whether another emoji may still be added. */
        boolean getExpressiongTotal();
    }

    /**
     * Alias that marks the extra last grid cell as a delete key instead of an emoji.
     */
    private static final String DELETE_ALIAS = "icon_gv_delete";

    private final LinearLayout mToolsBar;
    private final TextView mExpressionView;
    private final GridView mExpressionGrid;
    /**
     * Grid positions index straight into this list; it is refilled only in initExpression, which
     * sets a new adapter right after.
     */
    private final List<EmojiModel> mEmojis = new ArrayList<>();
    private EnterToolsViewListener mListener;

    public EnterControlView(Context context) {
        this(context, null);
    }

    public EnterControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mToolsBar = new LinearLayout(context);
        mToolsBar.setOrientation(HORIZONTAL);
        // A width of 0 with weight 1 gives the tools all the width left after the emoji button.
        bar.addView(mToolsBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mExpressionView = toolView(R.id.item_enter_tool_expression, R.string.tool_expression);
        bar.addView(mExpressionView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mExpressionGrid = new GridView(context);
        mExpressionGrid.setNumColumns(7);
        mExpressionGrid.setVisibility(GONE);
        addView(mExpressionGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mExpressionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel: a tap opens it when hidden and closes it otherwise.
                showExpressionSelectView(mExpressionGrid.getVisibility() != VISIBLE);
            }
        });
        mExpressionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mEmojis directly, the same list the adapter was built from.
                onEmojiClick(mEmojis.get(position));
            }
        });
    }

    private TextView toolView(int id, int text) {
        TextView tool = new TextView(getContext());
        tool.setId(id);
        tool.setText(text);
        // 10dp of padding on every side, for example 30 px at a density of 3.0.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tool.setPadding(pad, pad, pad, pad);
        return tool;
    }

    private View addTool(int id, int text) {
        // findViewById searches this whole view, so a tool added earlier is reused instead of
        // being added twice.
        View tool = findViewById(id);
        if (tool == null) {
            tool = toolView(id, text);
            mToolsBar.addView(tool);
        }
        return tool;
    }

    public View addAtToolType() {
        return addTool(R.id.item_enter_tool_at, R.string.tool_at);
    }

    public View addPhotoToolType() {
        return addTool(R.id.item_enter_tool_photo, R.string.tool_photo);
    }

    public View addCameraToolType() {
        return addTool(R.id.item_enter_tool_camera, R.string.tool_camera);
    }

    public View addVideoToolType() {
        return addTool(R.id.item_enter_tool_video, R.string.tool_video);
    }

    public View addVoteType() {
        return addTool(R.id.item_enter_tool_vote, R.string.tool_vote);
    }

    public View addScoreType() {
        return addTool(R.id.item_enter_tool_score, R.string.tool_score);
    }

    public View addBattleToolType() {
        return addTool(R.id.item_enter_tool_battle, R.string.tool_battle);
    }

    public void setEnterToolsViewListener(EnterToolsViewListener listener) {
        mListener = listener;
    }

    /**
     * Fills the emoji panel with the downloaded emoji (the built-in set when none is downloaded), a delete key last.
     */
    public void initExpression() {
        // Cleared first so repeated openings do not stack copies of the emoji.
        mEmojis.clear();
        List<EmojiCategoryModel> all = DatabaseHelper.queryNormalEmojiList(getContext());
        // A null list, or a category with no data, adds nothing; the delete key is still added, so
        // the grid never ends up empty.
        if (all != null) {
            for (EmojiCategoryModel category : all) {
                if (category.data != null) {
                    mEmojis.addAll(category.data);
                }
            }
        }
        EmojiModel delete = new EmojiModel();
        delete.alias = DELETE_ALIAS;
        mEmojis.add(delete);
        mExpressionGrid.setAdapter(new ExpressionAdapter(getContext(), 0, mEmojis, "small"));
    }

    private void onEmojiClick(EmojiModel emoji) {
        EditText edit = mListener == null ? null : mListener.getEnterEditTextView();
        if (edit == null) {
            return;
        }
        if (DELETE_ALIAS.equals(emoji.alias)) {
            // A negative selection (no cursor) is treated as 0, which deletes nothing.
            int end = Math.max(edit.getSelectionStart(), 0);
            if (end > 0) {
                // If a picture span covers the character just before the cursor and ends exactly
                // at it, the whole span is deleted. For example, with an emoji spanning 5..12 and
                // the cursor at 12, all of 5..12 goes; otherwise only 11..12 is deleted.
                ImageSpan[] pictures = edit.getText().getSpans(end - 1, end, ImageSpan.class);
                edit.getText().delete(pictures.length > 0 && edit.getText().getSpanEnd(pictures[0]) == end ? edit.getText().getSpanStart(pictures[0]) : end - 1, end);
            }
            return;
        }
        // Nothing is added once the listener says no more emoji are allowed, or for an emoji
        // without an alias.
        if (!mListener.getExpressiongTotal() || emoji.alias == null) {
            return;
        }
        int start = Math.max(edit.getSelectionStart(), 0);
        int end = Math.max(edit.getSelectionEnd(), 0);
        // Start and end are ordered because a selection can run backwards. With no selection both
        // equal the cursor, so the emoji is simply inserted, formatted at the edit text's font
        // size.
        edit.getText().replace(Math.min(start, end), Math.max(start, end), EmojiManager.instance.formatText(emoji.alias, (int) edit.getTextSize()));
    }

    /** Opens the emoji panel, filled with the emoji there are by then, or closes it. */
    public void showExpressionSelectView(boolean show) {
        if (show) {
            // The panel is reloaded on every opening, so emoji downloaded in the meantime appear.
            initExpression();
        }
        mExpressionGrid.setVisibility(show ? VISIBLE : GONE);
        if (mListener != null) {
            // Sliding is allowed only while the panel is closed.
            mListener.onSlide(!show);
        }
    }

    public void hideExpressionSelect() {
        showExpressionSelectView(false);
    }

    public void showExpressionSelect() {
        showExpressionSelectView(true);
    }

    /** The emoji panel's background colour. */
    public void setExpressionViewBackground(int color) {
        mExpressionGrid.setBackgroundColor(color);
    }

    /** Shows or hides the emoji button. */
    public void showExpressionImageView(boolean show) {
        mExpressionView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Takes emoji away altogether: the button and the panel. */
    public void hideExpression() {
        showExpressionImageView(false);
        showExpressionSelectView(false);
    }
}
