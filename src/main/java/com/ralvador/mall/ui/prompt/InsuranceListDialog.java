/*
 * Shows a bottom-anchored dialog with a checkbox row for a single insurance option, built from one
 * InsuranceConfirmModel wrapped in a one-element list. The constructor copies the model's selected
 * flag into isChecked and its isByUser result into isMutable. The adapter and the item-click
 * listener both read these two fields, and a tap toggles the checkbox only when isMutable is true.
 * The OK button passes the current isChecked to the InsuranceConfirmListener and dismisses. The
 * cancel button, the close icon and outside taps close the dialog without calling the listener.
 */
package com.ralvador.mall.ui.prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.mall.R;
import com.ralvador.mall.model.InsuranceConfirmModel;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class InsuranceListDialog extends BaseDialog implements DialogInterface.OnCancelListener  {
    ListView listview;
    private CheckBox mCurrentCheckbox = null;
    /**
     * Shared selection state that every row displays and that OK reports; it starts from the
     * model's isSelected.
     */
    private boolean isChecked = false;
    /**
     * When false, rows show only the plain text and taps are ignored, so isChecked keeps its
     * initial value until confirm.
     */
    private boolean isMutable = false;
    private TextView mTitle;
    private List<InsuranceConfirmModel> data;
    private InsuranceConfirmListener mCallback;

    public InsuranceListDialog(Context context, InsuranceConfirmModel data, InsuranceConfirmListener callback){
        super(context);
        this.setCanceledOnTouchOutside(true);
        // Holds exactly one element, so the height cap in onCreate (more than 3 or 5 rows) is
        // never triggered for this dialog.
        this.data = new ArrayList<>();
        this.data.add(data);
        mCallback = callback;
        // The model must be non-null because its fields are read here.
        isChecked = data.isSelected;
        isMutable = data.isByUser();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_insurance);
        listview = (ListView)findViewById(R.id.list_view);
        mTitle = (TextView) findViewById(R.id.download_title);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // cancel() rather than dismiss() so the registered OnCancelListener runs, which
                // here does nothing.
                cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(onItemClickListener);

        // Caps the list at half the screen height when it has more than 3 rows in landscape or
        // more than 5 in portrait; for example, a 1920-pixel-tall display gives a 960-pixel list.
        // The cast requires the list's parent to be a LinearLayout.
        if((getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && data.size() > 3)
        || (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && data.size() > 5)){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listview.getLayoutParams();
            params.height = getContext().getResources().getDisplayMetrics().heightPixels/2;
            listview.setLayoutParams(params);
        }

        this.setOnCancelListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener runs before dismiss with the toggle state as it is now; mCallback
                // must be non-null or this click throws.
                mCallback.onConfirm(isChecked);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Widens the window to the full display width and pins it to the bottom; setAttributes at
        // the end applies the width change.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.umeng_socialize_dialog_animations);
        window.setAttributes(lp);
    }

    /**
     * Has an effect only after onCreate has looked up mTitle; an earlier call is silently skipped.
     */
    public void setTitle(String title){
        if(mTitle != null){
            mTitle.setText(title);
        }
    }

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return data==null?0:data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InsuranceConfirmModel model = data.get(position);
            // A new row is inflated on every call and convertView is not reused.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_insurace,null);
            TextView info = (TextView)view.findViewById(R.id.tv_info);
            TextView info2 = (TextView)view.findViewById(R.id.tv_info2);
            CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);

            if(isMutable) {
                info2.setVisibility(View.VISIBLE);
                // Mutable rows split the label: info shows the text followed by ": ", and info2
                // shows the money-formatted price followed by "x" and the count.
                info.setText(model.text+": ");
                info2.setText(CoreUtils.format(R.string.money, model.price) + "x" + model.num);
            }else{
                info2.setVisibility(View.GONE);
                info.setText(model.text);
            }
            // Each row shows the shared flag rather than a per-model value.
            cb.setChecked(isChecked);
            return view;
        }
    };

    private ListView.OnItemClickListener onItemClickListener = new ListView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Tracker.onItemClick(parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Tap on a row the user cannot change: exit early so no state flips.
            if(!isMutable){
                NBSActionInstrumentation.onItemClickExit();
                return;
            }
            CheckBox cb =(CheckBox)view.findViewById(R.id.checkbox);
            // Flips the shared state and updates the tapped row's checkbox directly instead of
            // refreshing the adapter.
            isChecked = !isChecked;
            cb.setChecked(isChecked);
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    public interface InsuranceConfirmListener {
        void onConfirm(boolean isChecked);
    }
}
