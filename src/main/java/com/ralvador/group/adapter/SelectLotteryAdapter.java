/*
 * Shows LotteryAppModel entries as logo-and-name rows and decides what a tap does by checking
 * whether the app named by android_bid is installed. An installed app whose installed version
 * passes the check against client_scheme is handed to the listener's onClickMy, and one that fails
 * the check gets a download dialog. An app that is not installed is remembered in
 * mDownloadAppModel while one shared NewConfirmDialog is shown. That dialog's confirm callback
 * then passes the remembered android_url to the listener's onDownload. The list and the listener
 * both arrive through setData.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.group.R;
import com.ralvador.news.model.LotteryAppModel;
import com.ralvador.news.util.AppInstallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SelectLotteryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setData is called; getItemCount treats null as empty, while getItemViewType
     * and onBindViewHolder index it directly.
     */
    private List<LotteryAppModel> mList;

    private Context mContext;

    private OnClickMyListener mListener;

    public SelectLotteryAdapter(Context context) {
        mContext = context;
        // One dialog serves every row. mConfirmDialogListener is a field initializer, so it is
        // already assigned when this constructor body runs.
        mConfirmDialog = new NewConfirmDialog(mContext, mConfirmDialogListener);
    }

    public interface OnClickMyListener {

        void onClickMy(LotteryAppModel model, int position);

        void onDownload(String url);

    }

    /**
     * Replaces the list and the listener together and redraws every row. The list is kept by
     * reference, so later edits to it appear only after another notify call.
     */
    public void setData(List<LotteryAppModel> list, OnClickMyListener listener) {
        mListener = listener;
        mList = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores this value and inflates the same layout for every type.
        return mList.get(position).item_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_lottery_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LotteryAppModel model = mList.get(position);
        if (model != null) {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.setData(model, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mAppLogo;

        TextView mAppName;

        public ItemViewHolder(View view) {
            super(view);
            mAppLogo = (SimpleDraweeView) view.findViewById(R.id.logo);
            mAppName = (TextView) view.findViewById(R.id.name);
        }

        /**
         * position is captured by the click handler for both the tracking event and onClickMy.
         */
        public void setData(final LotteryAppModel model, final int position) {
            if (model != null) {
                mAppLogo.setImageURI(AppUtils.getImageUri(model.logo));
                mAppName.setText(model.name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both branches log the same tracking event before choosing an action.
                        if (AppInstallUtils.isAppInstalled(mContext, model.android_bid)) {
                            EventTracker.trackEvent(PageTracker.from(mContext).getCurrentPage().withPosition(position),
                                    "community_click", "xzcpyy", "qxz", model.android_bid, position + "", "");
                            // If client_scheme is empty, a tap on an installed app only logs the
                            // event.
                            if (!TextUtils.isEmpty(model.client_scheme)) {
                                // client_scheme is parsed as a decimal integer to serve as the
                                // version threshold, so a non-numeric value makes parseInt throw
                                // NumberFormatException inside the click.
                                if (AppUtils.isAppVersionAtLeast(mContext, model.android_bid, Integer.parseInt(model.client_scheme))) {
                                    mListener.onClickMy(model, position);
                                } else {
                                    DownloadUtil.showDownloadDialog(mContext, mContext.getString(R.string.if_download_least_apk), model.android_url);
                                }
                            }
                        } else {
                            EventTracker.trackEvent(PageTracker.from(mContext).getCurrentPage().withPosition(position),
                                    "community_click", "xzcpyy", "qxz", model.android_bid, position + "", "");
                            if (!TextUtils.isEmpty(model.android_url) && !TextUtils.isEmpty(model.name)) {
                                // The model is stored before the dialog opens so the confirm
                                // callback knows which url to download; a second tap replaces it.
                                mDownloadAppModel = model;
                                mConfirmDialog.show();
                                mConfirmDialog.setTitle(mContext.getString(R.string.not_install_application))
                                        .setContent(mContext.getString(R.string.install_share_application_tip))
                                        .setConfirm(mContext.getString(R.string.immediately_download));
                            }
                        }
                    }
                });
            } else {
                // Clears the logo, the name and the click handler so a recycled row keeps no
                // earlier action.
                mAppLogo.setImageURI(AppUtils.getImageUri(""));
                mAppName.setText("");
                itemView.setOnClickListener(null);
            }
        }
    }

    private NewConfirmDialog mConfirmDialog;

    /**
     * Holds the row awaiting a dialog answer; both callbacks clear it so a later confirm cannot
     * reuse an old url.
     */
    private LotteryAppModel mDownloadAppModel;

    private NewConfirmDialog.ConfirmDialogListener mConfirmDialogListener = new NewConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(View view) {
            // Confirming only downloads when a model is pending and its url is non-empty.
            if (mDownloadAppModel != null && !TextUtils.isEmpty(mDownloadAppModel.android_url)) {
                mListener.onDownload(mDownloadAppModel.android_url);
            }
            mDownloadAppModel = null;
        }

        @Override
        public void onCancel(View view) {
            mDownloadAppModel = null;
        }
    };
}
