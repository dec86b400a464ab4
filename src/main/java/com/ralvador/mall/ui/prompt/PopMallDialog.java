/*
 * A DialogFragment that drops down a category list below a given vertical offset and reports which
 * category the user picks. newInstance stores the category entity, UI type and offset as fragment
 * arguments, onCreate reads them back, and onCreateDialog builds a RecyclerView from the entity's
 * main categories. The fragment is handed to the adapter as its click listener. A row click
 * reports the tapped category without closing the dialog, and cancelling reports null.
 */
package com.ralvador.mall.ui.prompt;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.mall.R;
import com.ralvador.mall.model.MallMainCategoryEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PopMallDialog extends DialogFragment implements View.OnClickListener {
    private String mUIType;
    private RecyclerView mPopRecyclerView;
    private PopMallAdapter mPopMallAdapter;
    private MallMainCategoryEntity mMallMainCategoryEntity;
    private CategoryChooseListener mCategoryChooseListener;
    private int mHeight;

    /**
     * Fragment arguments are kept when the system recreates the fragment, so the three values
     * survive where fields set in a constructor would not.
     */
    public static PopMallDialog newInstance(MallMainCategoryEntity mCategoryEntity, String uiType, int height) {
        PopMallDialog pmDialog = new PopMallDialog();
        Bundle bundle = new Bundle();
        bundle.putString("ui_type", uiType);
        bundle.putParcelable("category", mCategoryEntity);
        bundle.putInt("height", height);
        pmDialog.setArguments(bundle);
        return pmDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create this fragment through newInstance: onCreateDialog dereferences
        // mMallMainCategoryEntity without a null check.
        if (getArguments() != null) {
            mUIType = getArguments().getString("ui_type");
            mMallMainCategoryEntity = getArguments().getParcelable("category");
            mHeight = getArguments().getInt("height");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        dialog.setContentView(R.layout.view_group_mall_type_choose);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        mPopRecyclerView = (RecyclerView) dialog.findViewById(R.id.pop_recyclerView);
        mPopRecyclerView.setLayoutManager(new CommonLinearLayoutManager(getActivity()));
        // This fragment is passed to the adapter as the click listener; onClick maps the clicked
        // view back to a position with getChildAdapterPosition, so the view must be a direct child
        // of the RecyclerView.
        mPopMallAdapter = new PopMallAdapter(getActivity(), mMallMainCategoryEntity.getMain_categories(), mUIType, this);
        mPopRecyclerView.setAdapter(mPopMallAdapter);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.y = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout llContainer = (LinearLayout) dialog.findViewById(R.id.rl_choose);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
        // The offset becomes the container's top margin, so with top gravity the list starts that
        // many pixels below the window top; for example, 200 starts it 200 pixels down.
        params.topMargin = mHeight;
        llContainer.setLayoutParams(params);
        window.setAttributes(wl);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        MallMainCategoryEntity.MainCategoriesEntity entity = mPopMallAdapter.getCategory(mPopRecyclerView.getChildAdapterPosition(v));
        // The listener is optional; the dialog stays open after a choice, so closing it is up to
        // the caller.
        if (mCategoryChooseListener != null) {
            mCategoryChooseListener.onCategoryChosen(entity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCategoryChooseListener(CategoryChooseListener categoryChooseListener) {
        mCategoryChooseListener = categoryChooseListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Outside taps and the back key end up here; passing null tells the listener that no
        // category was chosen.
        super.onCancel(dialog);
        if (mCategoryChooseListener != null) {
            mCategoryChooseListener.onCategoryChosen(null);
        }
    }

    public interface CategoryChooseListener {
        void onCategoryChosen(MallMainCategoryEntity.MainCategoriesEntity entity);
    }
}
