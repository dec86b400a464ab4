/*
 * Binds a question to a list row: the title goes into a TextView, and the content with its
 * attachments goes into a WordView, which is hidden when there is neither. Attachments are split
 * into image names and the positions of unnamed ones before both lists reach the WordView.
 */
package com.ralvador.news.holder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.group.view.AttachmentClickCallback;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.view.WordView;

import java.util.ArrayList;
import java.util.List;

public class QuestionViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private TextView mTitleView;
    private WordView mWordView;

    public QuestionViewHolder(View view) {
        super(view);
        mTitleView = view.findViewById(R.id.title);
        mWordView = view.findViewById(R.id.word_view);
    }

    /**
     * A null entity leaves the row as it was, including mContext.
     */
    public void setQuestionData(Context context, QuestionItemEntity questionItemEntity) {
        if (questionItemEntity != null) {
            mContext = context;
            mTitleView.setText(TextUtils.isEmpty(questionItemEntity.getTitle()) ? "" : questionItemEntity.getTitle());
            List<String> imgUrlList = new ArrayList<>();
            List<Integer> indexList = new ArrayList<>();
            if (questionItemEntity.getAttachments() != null) {
                // For attachments named [a, "", b], imgUrlList becomes [a, b] and indexList
                // becomes [1], so indexList records where the unnamed ones sit in the original
                // list.
                for (int i = 0; i < questionItemEntity.getAttachments().size(); i++) {
                    String s = ((AttachmentEntity) questionItemEntity.getAttachments().get(i)).getFile_name();
                    if (!TextUtils.isEmpty(s)) {
                        imgUrlList.add(s);
                    } else {
                        indexList.add(i);
                    }
                }
            }
            // The WordView is hidden and binding stops only when there are no attachments and no
            // content. A row with either is made visible again, which undoes an earlier hide on a
            // recycled holder.
            if ((questionItemEntity.getAttachments() == null || questionItemEntity.getAttachments().size() == 0) && TextUtils.isEmpty(questionItemEntity.getContent())) {
                mWordView.setVisibility(View.GONE);
                return;
            } else {
                mWordView.setVisibility(View.VISIBLE);
            }
            AttachmentClickCallback callback = new AttachmentClickCallback(mContext, questionItemEntity.getAttachments(), questionItemEntity.getContent(), mWordView, 0);
            mWordView.setData(questionItemEntity.getContent(), imgUrlList, indexList, null, null, callback);
        }
    }
}
