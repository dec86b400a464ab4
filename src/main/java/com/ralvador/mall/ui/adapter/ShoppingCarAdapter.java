/*
 * Drives the shopping cart list from one flat list of ShoppingCarModel rows, where a row with
 * viewType 1 is a warehouse header and the viewType 0 rows after it, up to the next header, are
 * that warehouse's goods. getView inflates one of two layouts and binds each row's selection,
 * prices, stock status, limited-sale countdown and coupon entry. Click listeners on the checkboxes
 * flip isSelect and carry the change between a header and its goods, then post CartSelectEvent and
 * CartRefreshEvent on the default EventBus. The quantity editor writes pending counts back into
 * the same models, so the list is state shared by rendering, listeners and the fragment that reads
 * it.
 */
package com.ralvador.mall.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.LimitSaleCartModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.mall.ui.decorator.CountdownFormatter;
import com.ralvador.mall.ui.fragment.MallCartFragment;
import com.ralvador.mall.ui.view.OrderEditTextView;
import com.ralvador.mall.utils.LimitSaleCache;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.ViewHolderUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 购物车适配器
 */
public class ShoppingCarAdapter extends BaseAdapter {
    /**
     * Mutated in place by the click listeners and edit callbacks, which address rows by position,
     * so a header must come before the goods it owns.
     */
    private List<ShoppingCarModel> list;
    private Context context;

    /**
     * Keeps the caller's list reference, so later changes the listeners make are visible to
     * whoever holds that list.
     */
    public ShoppingCarAdapter(Context context, List<ShoppingCarModel> list) {
        this.list = list;
        this.context = context;
    }

    public List<ShoppingCarModel> getList() {
        return list;
    }

    /**
     * Swaps in a new list and redraws at once, so listeners bound afterwards index the new list.
     */
    public void setList(List<ShoppingCarModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns; here those are 0 for goods rows and 1
        // for warehouse headers.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any other viewType falls back to BaseAdapter's default of 0, so such a row is drawn as a
        // goods row.
        switch (list.get(position).viewType) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getCount() {
        // A null list reports no rows, so getView and getItemViewType, which read list directly,
        // are never called for it.
        if (list == null || list.size() == 0)
            return 0;
        else
            return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled; ListView hands back only views of the
        // same type, so a recycled view already has the right layout.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.shoppingcar_listviewitem, null);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.shoppingcar_listviewitem_top, null);
                    break;
                default:
                    break;
            }
        }

        // Each branch must reset every field it touches, because a recycled view still shows
        // whatever the previous row set on it.
        switch (getItemViewType(position)) {
            case 0: {
                LinearLayout checkbox_layout = ViewHolderUtil.get(convertView, R.id.checkbox_layout);
                CheckBox checkBox = ViewHolderUtil.get(convertView, R.id.checkbox);
                UnifyImageView image = ViewHolderUtil.get(convertView, R.id.image);
                TextView goods_name = ViewHolderUtil.get(convertView, R.id.goods_name);
                TextView goods_property1 = ViewHolderUtil.get(convertView, R.id.goods_property1);
                TextView goods_property2 = ViewHolderUtil.get(convertView, R.id.goods_property2);
                TextView price = ViewHolderUtil.get(convertView, R.id.price);
                TextView old_price = ViewHolderUtil.get(convertView, R.id.old_price);
                TextView goods_num = ViewHolderUtil.get(convertView, R.id.goods_num);
                TextView goods_stock = ViewHolderUtil.get(convertView, R.id.goods_stock);
                OrderEditTextView order_edit = ViewHolderUtil.get(convertView, R.id.order_edit);
                TextView goods_status = ViewHolderUtil.get(convertView, R.id.goods_status);

                RelativeLayout goods_pop = ViewHolderUtil.get(convertView, R.id.goods_pop);
                RelativeLayout goods_bottom = ViewHolderUtil.get(convertView, R.id.goods_bottom);

                TextView tvLimitSale = ViewHolderUtil.get(convertView, R.id.tv_limit_sale);
                TextView tvLimitSaleTitle = ViewHolderUtil.get(convertView, R.id.tv_limit_sale_title);
                View sectionLimitSale = ViewHolderUtil.get(convertView, R.id.section_limit_sale);
                TextView depreciate = ViewHolderUtil.get(convertView, R.id.depreciate);

                // The box and its surrounding layout get the same kind of listener, so tapping
                // either one toggles the row.
                setCheckBoxState(checkBox, checkBox, position);
                setCheckBoxState(checkbox_layout, checkBox, position);

                // Tags the box with the row id, for example "check_42" for id 42, so it can be
                // found by tag later.
                checkBox.setTag("check_" + list.get(position).id);

                // This sets old_price visibility only as a default. The price comparison further
                // down overrides it whenever both prices are present.
                if (list.get(position).enableEdit) {
                    showEdit(order_edit, true);
                    old_price.setVisibility(View.GONE);
                } else {
                    showEdit(order_edit, false);
                    old_price.setVisibility(View.VISIBLE);
                }

                // 处理活动飞抢
                String product_code = list.get(position).product_code;
                // The key joins product code, the cache's current tag and this adapter's hashCode,
                // for example "A1-t-123", so two adapters never share a key.
                String cacheKey = product_code + "-" + LimitSaleCache.getInstance().getTag() + "-" + hashCode();
                // The section shows only if the model says the sale is running and the cache
                // already knows the product. The cache entry is then pointed at this view's key,
                // which is also the section's tag, so the two can be matched.
                if (list.get(position).isInLimitedSale() && LimitSaleCache.getInstance().contains(product_code)) {
                    sectionLimitSale.setTag(cacheKey);
                    sectionLimitSale.setVisibility(View.VISIBLE);
                    LimitSaleCartModel limited_time_sales = list.get(position).limited_time_sales;

                    LimitSaleCache.getInstance().put(product_code, cacheKey);
                    if (limited_time_sales != null && limited_time_sales.getStyle() != null) {
                        tvLimitSaleTitle.setText(limited_time_sales.getAlias());
                        tvLimitSaleTitle.setTextColor(CoreUtils.parseColor(limited_time_sales.getStyle().getLabel_color()));

                        // The title and countdown backgrounds are GradientDrawables recoloured
                        // from the sale style; label and body each get their own colours.
                        GradientDrawable background = (GradientDrawable) tvLimitSaleTitle.getBackground();
                        background.setColor(CoreUtils.parseColor(limited_time_sales.getStyle().getLabel_background_color()));

                        // The countdown line reads as the style title, a colon and the formatted
                        // relative time.
                        String countdown = CountdownFormatter.format(limited_time_sales.getRelative_time());
                        tvLimitSale.setText(limited_time_sales.getStyle().getTitle() + ": " + countdown);
                        tvLimitSale.setTextColor(CoreUtils.parseColor(limited_time_sales.getStyle().getColor()));

                        background = (GradientDrawable) tvLimitSale.getBackground();
                        background.setColor(CoreUtils.parseColor(limited_time_sales.getStyle().getBackground_color()));
                        background.setStroke(CoreUtils.dip2px(0.5f), CoreUtils.parseColor(limited_time_sales.getStyle().getBorder_color()));
                    }
                } else {
                    // Overwrites any sale key left on a recycled view with a per-position tag, so
                    // a normal row no longer matches a cache entry.
                    sectionLimitSale.setTag("normal" + "-" + position);
                    sectionLimitSale.setVisibility(View.GONE);
                }

                goods_name.setText(list.get(position).title);
                // Zero properties blank both lines, one property fills only the first, and two or
                // more fill the first two, each as key, colon and value. Any further properties
                // are not shown.
                if (list.get(position).property == null || list.get(position).property.size() == 0) {
                    goods_property1.setText("");
                    goods_property2.setText("");
                } else if (list.get(position).property.size() == 1) {
                    goods_property1.setText(list.get(position).property.get(0).key + context.getString(R.string.colon) + list.get(position).property.get(0).value);
                    goods_property2.setText("");
                } else if (list.get(position).property.size() >= 1) {
                    goods_property1.setText(list.get(position).property.get(0).key + context.getString(R.string.colon) + list.get(position).property.get(0).value);
                    goods_property2.setText(list.get(position).property.get(1).key + context.getString(R.string.colon) + list.get(position).property.get(1).value);
                }
                // An empty sale price clears the text instead of formatting an empty value into
                // the price string.
                if (TextUtils.isEmpty(list.get(position).sale_price)) {
                    price.setText("");
                } else {
                    price.setText(context.getString(R.string.goods_price, list.get(position).sale_price));
                }

                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift.
                if (TextUtils.isEmpty(list.get(position).lower_price)) {
                    depreciate.setVisibility(View.INVISIBLE);
                } else {
                    depreciate.setVisibility(View.VISIBLE);
                    depreciate.setText(list.get(position).lower_price);
                }

                // The strike-through is added to the paint flags. Clearing the text alone leaves
                // the flag in place.
                if (TextUtils.isEmpty(list.get(position).list_price)) {
                    old_price.setText("");
                } else {
                    old_price.setText(context.getString(R.string.goods_price, list.get(position).list_price));
                    TextPaint textpaint = old_price.getPaint();
                    textpaint.setFlags(textpaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                // When both prices exist they are compared as doubles. For example, list "99.00"
                // and sale "89.00" shows the struck price, while equal or higher sale prices hide
                // it.
                if (!TextUtils.isEmpty(list.get(position).list_price)
                        && !TextUtils.isEmpty(list.get(position).sale_price)) {

                    double old = Double.parseDouble(list.get(position).list_price);
                    double cur = Double.parseDouble(list.get(position).sale_price);
                    if (cur >= old) {
                        old_price.setVisibility(View.GONE);
                    } else {
                        old_price.setVisibility(View.VISIBLE);
                    }

                }

                // String concatenation hands parseUri the text "null" instead of a null reference
                // when img_url is null.
                image.setImageURI(AppUtils.parseUri("" + list.get(position).img_url));
                goods_num.setText(context.getString(R.string.goods_num, list.get(position).item_count + ""));
                // Clears the previous row's callback first, so a recycled editor cannot write
                // counts into another model; only in_stock and low_stock rows get a new one.
                order_edit.setOnOrderEditCallBack(null);
                if (list.get(position).status != null) {
                    if (list.get(position).status.key.equals("in_stock") || list.get(position).status.key.equals("low_stock")) {
                        checkbox_layout.setVisibility(View.VISIBLE);
                        order_edit.setOnOrderEditCallBack(new OrderEditTextView.OrderEditCallBack() {
                            @Override
                            public void onCountChanged(int count) {
                                // The callback stores the pending count and compares it with the
                                // saved count. With item_count 2, typing 3 sets isChange true, and
                                // returning to 2 sets it false again.
                                list.get(position).edit_item_count = count;
                                if (count != list.get(position).item_count) {
                                    list.get(position).isChange = true;
                                } else {
                                    list.get(position).isChange = false;
                                }
                            }
                        });
                        // Caps the editor at stock. The text shows the pending edit when one is
                        // above zero, and otherwise the saved item_count.
                        order_edit.setMax(list.get(position).stock);
                        order_edit.setText(list.get(position).edit_item_count > 0 ? ("" + list.get(position).edit_item_count) : ("" + list.get(position).item_count));
                    }
                    // Status decides the pop-up, the low-stock footer and the text colours;
                    // ordering and sold_out share one branch.
                    switch (list.get(position).status.key) {

                        case "in_stock": //有现货
                            goods_pop.setVisibility(View.GONE);
                            goods_bottom.setVisibility(View.GONE);

                            price.setTextColor(context.getResources().getColor(R.color.goods_price));
                            goods_name.setTextColor(context.getResources().getColor(R.color.goods_name));
                            break;
                        case "low_stock": //低现货
                            goods_pop.setVisibility(View.GONE);
                            goods_bottom.setVisibility(View.VISIBLE);
                            // Fills the surplus_stock format with the remaining stock count.
                            goods_stock.setText(String.format(context.getString(R.string.surplus_stock), "" + list.get(position).stock));

                            price.setTextColor(context.getResources().getColor(R.color.goods_price));
                            goods_name.setTextColor(context.getResources().getColor(R.color.goods_name));
                            // A low-stock row that is not in edit mode hides its checkbox but
                            // keeps its space.
                            if (!list.get(position).enableEdit) {
                                checkbox_layout.setVisibility(View.INVISIBLE);
                            } else {
                                checkbox_layout.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Rows that cannot be bought are greyed, show the status title in the
                        // pop-up and lose the quantity editor.
                        case "ordering": //待进货
                        case "sold_out": //无库存
                            goods_status.setText(list.get(position).status.title);
                            goods_pop.setVisibility(View.VISIBLE);
                            goods_bottom.setVisibility(View.GONE);
                            price.setTextColor(context.getResources().getColor(R.color.goods_size));
                            goods_name.setTextColor(context.getResources().getColor(R.color.goods_size));
                            showEdit(order_edit, false);
                            if (!list.get(position).enableEdit) {
                                checkbox_layout.setVisibility(View.INVISIBLE);
                            } else {
                                checkbox_layout.setVisibility(View.VISIBLE);
                            }
                            order_edit.setOnOrderEditCallBack(null);
                            break;
                    }
                    // The coupon strip is bound only when a status is present; it shows the first
                    // coupon's text, and tapping it opens the whole list.
                    final List<CouponItemModel> coupon = list.get(position).coupon;
                    View ll_coupon = ViewHolderUtil.get(convertView, R.id.ll_coupon);
                    TextView tv_coupon = ViewHolderUtil.get(convertView, R.id.tv_coupon);
                    View tv_go_coupon = ViewHolderUtil.get(convertView, R.id.tv_go_coupon);
                    if (CoreUtils.isEmpty(coupon)) {
                        ll_coupon.setVisibility(View.GONE);
                    } else {
                        ll_coupon.setVisibility(View.VISIBLE);
                        tv_coupon.setText(coupon.get(0).reduced_str);
                        tv_go_coupon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // The cast needs the adapter to have been built with an Activity
                                // context.
                                MallUtils.openCouponGrantList((Activity) context, coupon);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
                break;
            }
            // A header row binds the warehouse name, its selection state and an optional coupon
            // button.
            case 1: {
                LinearLayout checkbox_layout = ViewHolderUtil.get(convertView, R.id.checkbox_layout);
                CheckBox checkBox = ViewHolderUtil.get(convertView, R.id.checkbox);
                TextView warehouse = ViewHolderUtil.get(convertView, R.id.warehouse);
                warehouse.setText(list.get(position).warehouse);
                setCheckBoxState(checkBox, checkBox, position);
                setCheckBoxState(checkbox_layout, checkBox, position);
                View tv_coupon = ViewHolderUtil.get(convertView, R.id.tv_coupon);
                if (CoreUtils.isEmpty(list.get(position).coupon)) {
                    tv_coupon.setVisibility(View.GONE);
                } else {
                    tv_coupon.setVisibility(View.VISIBLE);
                    tv_coupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Unlike the goods row, which captures its coupon list at bind time,
                            // this reads the list by position at the moment of the click.
                            MallUtils.openCouponGrantList((Activity) context, list.get(position).coupon);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
        return convertView;
    }

    /**
     * The editor's canToast flag always follows its visibility, so a hidden editor has it switched
     * off.
     */
    public void showEdit(OrderEditTextView order_edit, boolean isShow) {
        if (isShow) {
            order_edit.setVisibility(View.VISIBLE);
            order_edit.canToast = true;
        } else {
            order_edit.setVisibility(View.GONE);
            order_edit.canToast = false;
        }
    }

    /**
     * Sets the box from the model and installs a fresh listener bound to this position on each
     * bind, replacing any listener left from a recycled row.
     */
    private void setCheckBoxState(View item_layout, CheckBox checkBox, int position) {
        if (list.get(position).isSelect) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        item_layout.setOnClickListener(new CheckItemClickListener(position));

    }

    /**
     * Holds the position it was bound with and reads list at click time, so it acts on whatever
     * model is at that index when tapped.
     */
    @NBSInstrumented
    class CheckItemClickListener implements View.OnClickListener {
        private int position;

        public CheckItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The row is flipped first, and every decision below uses its new state.
            list.get(position).isSelect = !list.get(position).isSelect;
            // Scans upward for the nearest header at or above the tapped row; if none exists it
            // falls back to row 0.
            int warehouse_position = 0;
            for (int i = position; i >= 0; i--) {
                if (list.get(i).viewType == 1) {
                    warehouse_position = i;
                    break;
                }
            }
            // For a goods row the header becomes selected only if every goods row up to the next
            // header is selected. For example, with a header at 3 and goods at 4 and 5, selecting
            // 4 while 5 is clear leaves the header clear.
            if (list.get(position).isSelect) {
                //如果此时不是头部，头部数据的选种状态未定
                if (!(list.get(position).viewType == 1)) {
                    boolean isFlag = true;
                    for (int i = warehouse_position + 1; i < list.size(); i++) {
                        if (list.get(i).viewType == 1) {
                            break;
                        } else if (!list.get(i).isSelect && list.get(i).viewType == 0) {
                            isFlag = false;
                            break;
                        }

                    }
                    list.get(warehouse_position).isSelect = isFlag;
                    //如果是头部，需要把本仓库下所有item的状态设为选中，同时检查是否要将所有的头部数据设为选中
                } else {
                    // Selecting a header selects every goods row of its warehouse.
                    updateWarehouseSelection(true);
                }
                // Select-all is true only when every goods row in the whole list is selected;
                // header rows are not counted.
                boolean isSelectAll = true;
                for (ShoppingCarModel model : list) {
                    if (model.viewType == 0) {
                        if (!model.isSelect) {
                            isSelectAll = false;
                            break;
                        }
                    }
                }
                EventBus.getDefault().post(new MallCartFragment.CartSelectEvent(isSelectAll));

            } else {
                // Any deselection clears select-all and the owning header. When the tapped row is
                // the header, warehouse_position equals position, and its goods are then cleared
                // too.
                EventBus.getDefault().post(new MallCartFragment.CartSelectEvent(false));

                list.get(warehouse_position).isSelect = false;
                if (list.get(position).viewType == 1) {
                    updateWarehouseSelection(false);
                }
            }
            // A refresh is posted after both branches, so the fragment can recompute from the
            // updated flags.
            EventBus.getDefault().post(new MallCartFragment.CartRefreshEvent());
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Walks forward from the header while rows carry the header's warehouse_id, stopping at
         * the first empty or different id. For example, a header at 3 with id "w1" and rows 4 and
         * 5 "w1", row 6 "w2" updates 4 and 5. This groups rows by id, whereas onClick groups them
         * by viewType.
         */
        public void updateWarehouseSelection(boolean isSelect) {
            for (int i = position + 1; i < list.size(); i++) {
                if (TextUtils.isEmpty(list.get(i).warehouse_id))
                    break;
                if (!list.get(i).warehouse_id.equals(list.get(position).warehouse_id)) {
                    break;
                }
                list.get(i).isSelect = isSelect;
            }
        }

    }

}
