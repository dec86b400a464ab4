/*
 * Bottom sheet that lists budget plans with one checked row at a time, starting from the caller's
 * list and preselected index. The adapter checks the row whose position equals index and stores
 * that row's checkbox in mCurrentCheckbox. The click listener compares the tapped row's checkbox
 * with that field to decide whether the choice changed. A new choice moves the check mark,
 * dismisses the dialog, gives the position and plan to BudgetPlanSelectListener, and sends an
 * analytics event for the first three positions. The close icon or an outside tap only cancels,
 * with no callback.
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
import com.ralvador.mall.model.AlipayBudgetPlanModel;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.news.util.UserHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class PayBudgetPlanListDialog extends BaseDialog implements DialogInterface.OnCancelListener  {
    ListView listview;
    /**
     * The checkbox of the row currently shown as selected, set during rendering and on taps; null
     * when no row matches index.
     */
    private CheckBox mCurrentCheckbox = null;
    private BudgetPlanSelectListener mCallback;
    private TextView mTitle;
    private List<AlipayBudgetPlanModel> data;
    /**
     * Position of the preselected plan; a value outside the list leaves every row unchecked.
     */
    private int index;

    public PayBudgetPlanListDialog(Context context, List<AlipayBudgetPlanModel> data, int index, BudgetPlanSelectListener callback){
        super(context);
        this.setCanceledOnTouchOutside(true);
        this.index = index;
        // The caller's list is kept by reference, so later changes to it show up when rows are
        // next drawn.
        this.data = data;
        mCallback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_pay_budget_plan);
        listview = (ListView)findViewById(R.id.list_view);
        mTitle = (TextView) findViewById(R.id.download_title);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(onItemClickListener);

        // Caps the list at half the screen height when it has more than 3 plans in landscape or
        // more than 5 in portrait; for example, 4 plans give a capped list in landscape but not in
        // portrait.
        if((getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && data.size() > 3)
        || (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && data.size() > 5)){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listview.getLayoutParams();
            params.height = getContext().getResources().getDisplayMetrics().heightPixels/2;
            listview.setLayoutParams(params);
        }

        this.setOnCancelListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        // The window fills the display width and sits at the bottom; setAttributes applies the
        // width change.
        window.setWindowAnimations(R.style.umeng_socialize_dialog_animations);
        window.setAttributes(lp);
    }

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
            final AlipayBudgetPlanModel plan = data.get(position);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_budget_plan,null);
            TextView title = (TextView)view.findViewById(R.id.tv_title);
            TextView info = (TextView)view.findViewById(R.id.tv_info);
            TextView info2 = (TextView)view.findViewById(R.id.tv_info2);
            CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);
            // Both info views receive the same service-charge text; isInterestPayByDqd only
            // decides which of the two differently laid-out views is visible.
            title.setText(plan.principal_title);
            info.setText(plan.service_charge_title);
            info2.setText(plan.service_charge_title);
            if(plan.isInterestPayByDqd()){ //当存在贴息，使用info2，隐藏info
                info2.setVisibility(View.VISIBLE);
                info.setVisibility(View.GONE);
            } else{
                info2.setVisibility(View.GONE);
                info.setVisibility(View.VISIBLE);
            }

            // getView inflates a fresh row each call, so re-rendering the selected row points
            // mCurrentCheckbox at its newest checkbox.
            if(index == position){
                cb.setChecked(true);
                mCurrentCheckbox = cb;
            }else{
                cb.setChecked(false);
            }

            return view;
        }
    };

    private ListView.OnItemClickListener onItemClickListener = new ListView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Tracker.onItemClick(parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            CheckBox cb =(CheckBox)view.findViewById(R.id.checkbox);
            // Tapping the row that is already checked does nothing and leaves the dialog open.
            if(mCurrentCheckbox == cb){
                NBSActionInstrumentation.onItemClickExit();
                return;
            }

            // Null when index matched no row, so there is no previous check to clear.
            if(mCurrentCheckbox != null) {
                mCurrentCheckbox.setChecked(false);
            }

            mCurrentCheckbox = cb;
            mCurrentCheckbox.setChecked(true);
            // The dialog closes before the callback, which receives the tapped position and the
            // plan at that position in data.
            dismiss();
            mCallback.onPlanSelected(position, data.get(position));
            // Only positions 0, 1 and 2 send an event, each with its own num value; taps on later
            // rows report nothing.
            if(position == 0) {
                AnalyticsEvents.MallAnalytics.report(UserHelper.StatBuilder.from(getContext()).start().page("instrument_num_button").num("3").index(-1).event("mall_select_instrument").extra(null));
            }else if(position == 1){
                AnalyticsEvents.MallAnalytics.report(UserHelper.StatBuilder.from(getContext()).start().page("instrument_num_button").num("6").index(-1).event("mall_select_instrument").extra(null));
            }else if(position == 2){
                AnalyticsEvents.MallAnalytics.report(UserHelper.StatBuilder.from(getContext()).start().page("instrument_num_button").num("12").index(-1).event("mall_select_instrument").extra(null));
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    public interface BudgetPlanSelectListener {
        void onPlanSelected(int index, AlipayBudgetPlanModel plan);
    }
}
