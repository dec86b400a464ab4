/*
 * Shows lottery apps as logo-and-name rows. Tapping a row branches on whether the app named by
 * android_bid is installed. An installed app at or above the version in client_scheme goes to the
 * listener's onClickMy, and an older one gets a download dialog. An app that is not installed
 * opens a reused confirm dialog, and the tapped model waits in mDownloadAppModel until the
 * dialog's confirm or cancel callback reads and clears it. setData supplies both the rows and the
 * listener that these paths call.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.news.R;
import com.ralvador.news.model.LotteryAppModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.AppInstallUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SelectLotteryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnClickMyListener mListener;
    private List<LotteryAppModel> mList;
    private NewConfirmDialog mConfirmDialog;
    /**
     * The model whose install prompt is open. It is cleared on both confirm and cancel, so a later
     * confirm never downloads an app from an earlier prompt.
     */
    private LotteryAppModel mDownloadAppModel;


    public SelectLotteryAdapter(Context context) {
        mContext = context;
        // The field initializer for mConfirmDialogListener runs before this constructor body, so
        // the listener is already set when the single shared dialog is built here.
        mConfirmDialog = new NewConfirmDialog(mContext, mConfirmDialogListener);
    }


    private NewConfirmDialog.ConfirmDialogListener mConfirmDialogListener = new NewConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(View v) {
            // Only a non-empty download URL is forwarded. Either way the pending model is dropped
            // on the next line.
            if (mDownloadAppModel != null && !TextUtils.isEmpty(mDownloadAppModel.android_url)) {
                mListener.onDownload(mDownloadAppModel.android_url);
            }
            mDownloadAppModel = null;
        }

        @Override
        public void onCancel(View v) {
            mDownloadAppModel = null;
        }
    };

    public void setData(List<LotteryAppModel> list, OnClickMyListener listener) {
        mListener = listener;
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        LotteryAppModel model = mList.get(position);
        // A null entry falls back to the default view type. onCreateViewHolder ignores the type
        // and builds the same row for every value.
        return model == null ? super.getItemViewType(position) : model.item_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_lottery_item, parent, false);
        return new ItemViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final LotteryAppModel appModel = mList.get(position);
        // Only non-null models are bound, and every holder created here is an ItemViewHolder.
        if (appModel != null && holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setData(appModel, position);
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setData the list is null and the adapter shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    public interface OnClickMyListener {
        void onDownload(String url);

        void onClickMy(LotteryAppModel model, int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mAppLogo;
        TextView mAppName;


        public ItemViewHolder(View itemView) {
            super(itemView);
            mAppLogo = (SimpleDraweeView) itemView.findViewById(R.id.logo);
            mAppName = (TextView) itemView.findViewById(R.id.name);
        }

        /**
         * The position is captured at bind time and is used both in tracking and in the onClickMy
         * callback.
         */
        public void setData(final LotteryAppModel appModel, final int position) {
            if (appModel != null) {
                mAppLogo.setImageURI(AppUtils.safeText(appModel.logo));
                mAppName.setText(appModel.name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppInstallUtils.isAppInstalled(mContext, appModel.android_bid)) {
                            // The same event is tracked in both the installed and not-installed
                            // branches, with the position sent as a string.
                            EventTracker.trackEvent(PageTracker.from(mContext).getCurrentPage().withPosition(position), "community_click", "xzcpyy", "qxz", appModel.android_bid, position + "", "");
                            // client_scheme is parsed as an integer minimum version. For example,
                            // a value of "5" requires an installed version of at least 5 before
                            // onClickMy is called. If it is empty, the click only tracks the
                            // event.
                            if (!TextUtils.isEmpty(appModel.client_scheme)) {
                                if (AppUtils.isAppVersionAtLeast(mContext, appModel.android_bid, Integer.valueOf(appModel.client_scheme))) {
                                    mListener.onClickMy(appModel, position);
                                } else {
                                    DownloadUtil.showDownloadDialog(mContext, mContext.getString(R.string.if_download_least_apk), appModel.android_url);
                                }
                            }
                        } else {
                            EventTracker.trackEvent(PageTracker.from(mContext).getCurrentPage().withPosition(position), "community_click", "xzcpyy", "qxz", appModel.android_bid, position + "", "");
                            // The prompt needs both a download URL and a name. Without them the
                            // tap only records the event.
                            if (!TextUtils.isEmpty(appModel.android_url) && !TextUtils.isEmpty(appModel.name)) {
                                mDownloadAppModel = appModel;
                                // Title, content and button text are applied after show(), on the
                                // same dialog instance for every row.
                                mConfirmDialog.show();
                                mConfirmDialog.setTitle(mContext.getString(R.string.not_install_application))
                                        .setContent(mContext.getString(R.string.install_share_application_tip))
                                        .setConfirm(mContext.getString(R.string.immediately_download));
                            }
                        }
                    }
                });
            } else {
                // A null model blanks the logo and name and removes the click listener, so a
                // recycled row keeps no earlier app's action.
                mAppLogo.setImageURI(AppUtils.safeText(""));
                mAppName.setText("");
                itemView.setOnClickListener(null);
            }
        }
    }

}
