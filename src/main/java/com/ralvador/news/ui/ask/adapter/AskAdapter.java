package com.ralvador.news.ui.ask.adapter;

import android.content.Context;
import android.view.View;

import com.ralvador.news.entity.QuestionItemEntity;

import java.util.List;

/**
 * The list of the user's own questions and answers: a tip on top (view type 1) that the user may
 * close, then the questions (view type 0); rows as AskAdapter2 shows them.
 */
public class AskAdapter extends AskAdapter2 {

    public AskAdapter(Context context, List<QuestionItemEntity> entities, View.OnClickListener listener,
                      View.OnClickListener closeListener) {
        super(context, entities, listener, closeListener);
    }
}
