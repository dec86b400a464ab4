/*
 * Builds the list from the caller's choices on the framework's single-choice row layout, so the
 * ListView's checked state marks the current pick. Subclasses must implement onItemClicked, and
 * also onCancel, since the interface method is left undefined here. The title view exists only
 * after onCreate, so setTitle does nothing before the dialog is created.
 */
package com.ralvador.core.prompt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvato.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing texts to pick one from; the current choice (an index, -1 for none) is
 * checked. A click tells {@link #onItemClicked} and closes the dialog; closing it otherwise
 * tells {@link #onCancel}. The title may be set once the dialog is shown.
 */
public abstract class CommonListChooseDialog extends Dialog implements DialogInterface.OnCancelListener {

    private final List<String> mChoices;
    private final int mSelectedIndex;
    private TextView mTitle;

    public CommonListChooseDialog(Context context, List<String> choices, int selectedIndex) {
        super(context, R.style.DialogStyle);
        // A null list becomes empty. Otherwise the caller's list is kept as is, not copied.
        mChoices = choices == null ? new ArrayList<String>() : choices;
        mSelectedIndex = selectedIndex;
        // The back key or an outside touch reaches onCancel. The dismiss after a click does not.
        setOnCancelListener(this);
    }

    public abstract void onItemClicked(View v, String entity, int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_list_choose);
        mTitle = (TextView) findViewById(R.id.title);
        ListView list = (ListView) findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_singlechoice, mChoices));
        // Out-of-range indexes, such as -1 or 3 with three choices, leave nothing checked.
        if (mSelectedIndex >= 0 && mSelectedIndex < mChoices.size()) {
            list.setItemChecked(mSelectedIndex, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mChoices directly, because the adapter shows that list with no
                // header rows. The callback runs before the dialog closes.
                onItemClicked(view, mChoices.get(position), position);
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null before onCreate, so earlier calls are dropped.
        if (mTitle != null) {
            mTitle.setText(title);
            // A null or empty title hides the view.
            mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
