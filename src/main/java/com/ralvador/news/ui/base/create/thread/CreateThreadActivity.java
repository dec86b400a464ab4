/*
 * setupView first settles the circle id and finishes the screen when none is found. That id then
 * feeds both getUrl and getType, so the post goes to that circle and names it as its relation.
 * getRequestParams and getPicturePaths read the title field and the rich editor when they are
 * asked, while isCreateReady requires both a title and content. The photo and camera tools open
 * the base class's picker and camera screens.
 */
package com.ralvador.news.ui.base.create.thread;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvador.news.model.GoodsDetailModel;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.ui.base.create.AbsCreateActivityRichText;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.RichTextEditorView;
import com.renvato.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writing a new community thread, as the other create screens do (AbsCreateActivityRichText): a
 * title, the rich text with pictures, and the publish button posting both to the circle's
 * create_topic. Opened with the circle's id ("groupId"), or from a product's share with the
 * product's circle ("groupsEntity"); answers its caller with the server's reply.
 */
public class CreateThreadActivity extends AbsCreateActivityRichText<CreateThreadPresenter> implements ICreateThreadUI, View.OnClickListener {
    private RichTextEditorView mRichEditorView;
    private EnterControlView mEnterToolsView;
    private EditText mTitleEdit;
    private String mGroupId;

    @Override
    public void setupView() {
        setContentView(R.layout.activity_create_thread);
        // The "groupId" extra wins. The parcelable circle's id is used only when that extra is
        // null or empty.
        mGroupId = getIntent().getStringExtra("groupId");
        GoodsDetailModel.GroupsEntity groupsEntity = getIntent().getParcelableExtra("groupsEntity");
        if (TextUtils.isEmpty(mGroupId) && groupsEntity != null) {
            mGroupId = String.valueOf(groupsEntity.getId());
        }
        // Returning right after finish() skips the view lookups, so a screen with no circle id
        // builds no editor.
        if (TextUtils.isEmpty(mGroupId)) {
            ToastUtil.show(context, getString(R.string.news_inexistence));
            finish();
            return;
        }
        mTitleEdit = findViewById(R.id.thread_title);
        mRichEditorView = findViewById(R.id.view_rich_editor);
        mRichEditorView.setHint(getString(R.string.thread_content_hint));
        mEnterToolsView = findViewById(R.id.tools);
        mEnterToolsView.addPhotoToolType().setOnClickListener(this);
        mEnterToolsView.addCameraToolType().setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mTitleView comes from the base class and may be null here, hence the check.
        if (mTitleView != null) {
            mTitleView.setTitle(getString(R.string.create_thread));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_enter_tool_photo) {
            startPickActivity();
        } else if (v.getId() == R.id.item_enter_tool_camera) {
            startPhotoActivity();
        }
    }

    @Override
    public boolean isCreateReady() {
        // A title of only spaces counts as empty because of trim(); the rich text's data string is
        // not trimmed.
        return !TextUtils.isEmpty(mTitleEdit.getText().toString().trim()) && !TextUtils.isEmpty(mRichEditorView.getDataStr());
    }

    @Override
    public String getNotReadyToast() {
        return getString(R.string.thread_not_ready);
    }

    @Override
    public CreateThreadPresenter getPresenter() {
        // Each call builds a new presenter on the application context rather than on this
        // activity.
        return new CreateThreadPresenter(getApplicationContext(), this);
    }

    @Override
    public EnterControlView getEnterToolsView() {
        return mEnterToolsView;
    }

    @Override
    public EditText getInsertAtUserNameEditText() {
        return mRichEditorView.getCurrentEditText();
    }

    @Override
    public RichTextEditorView getRichTextEditorView() {
        return mRichEditorView;
    }

    @Override
    public void clearViewsContent() {
        mTitleEdit.setText("");
        mRichEditorView.clearData();
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        // Trimmed the same way as in isCreateReady, so the title sent is the one that was checked.
        map.put("title", mTitleEdit.getText().toString().trim());
        map.put("content", mRichEditorView.getDataStr());
        return map;
    }

    @Override
    public List<String> getPicturePaths() {
        List<ThumbModel> pictures = mRichEditorView.getPicData();
        // With no pictures it returns null rather than an empty list; either way the upload gets
        // no file parts.
        if (pictures == null || pictures.isEmpty()) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (ThumbModel picture : pictures) {
            // Null entries and ones without a path are dropped, so file numbering counts only the
            // pictures kept.
            if (picture != null && !TextUtils.isEmpty(picture.path)) {
                paths.add(picture.path);
            }
        }
        return paths;
    }

    @Override
    public String getType() {
        // The whole string is sent as the "type" value; circle 42 gives "type=group&relate_id=42".
        // It is never empty, so the presenter always adds it.
        return "type=group&relate_id=" + mGroupId;
    }

    @Override
    public String getUrl() {
        // For circle 42 this is the base url followed by "/groups/create_topic/42".
        return ApiConfig.Endpoints.baseUrl + "/groups/create_topic/" + mGroupId;
    }
}
