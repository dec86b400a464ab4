/*
 * Shows the user's followed channels as an editable list, loaded from the followed-channels
 * endpoint and rebuilt into a header row, a modify row, one row per channel and a trailing row.
 * Clicks on rows unfollow a channel, favourite or unfavourite a whole team, or open the add or
 * setting screen, which trigger a reload when they return RESULT_OK. The fields listPlayer and
 * mSubModel carry state between the response handlers, click listeners and EventBus callbacks. One
 * progress dialog is shared by all requests. The activity subscribes to EventBus in setupViews and
 * unsubscribes in onDestroy.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.prompt.RemindDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.event.FavRequestEvent;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.event.MajorTeamChangeEvent;
import com.ralvador.lib.FavoriteManager;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.SubscriptionEditAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.MySpecialListEntity;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.AllFollowDialog;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.alvoro.core.CoreUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/news/SubscriptionEdit")
public class SubscriptionEditActivity extends BaseActivity{
	/**
	 * Both extras are set to true when the modify row opens the add screen because no team is
	 * followed.
	 */
	public static final String EXTRA_SUBSCRIPTION_REFRESH = "subscription_refresh";
	public static final String EXTRA_SUBSCRIPTION_SETTING = "subscription_setting";
	private EmptyView mEmptyView;
	private SubscriptionEditAdapter mAdapter;
    private ProgressDialog mDialog;
	/**
	 * Followed channels from the last successful load: the favourite team first, then every
	 * non-user entry. It is rebuilt on each load and shrunk on each unfollow.
	 */
	private List<SubscriptionModel> listPlayer = new ArrayList<>();
	/**
	 * Row last acted on: set by the all-follow click or by a successful unfollow. Later responses
	 * and FavRequestEvent update its favourite flag.
	 */
	private SubscriptionModel mSubModel;

	/**
	 * Returns the intent without starting it, so callers can add extras or request a result.
	 */
	public static Intent getIntent(Context context) {
		return new Intent(context, SubscriptionEditActivity.class);
	}
	public static void start(Context context){
		context.startActivity(new Intent(context, SubscriptionEditActivity.class));
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_edit);
		setupViews();
		// The list is requested at once, so rows appear only after the response handler fills the
		// adapter.
		request();
	}

	private void setupViews() {
		mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);

        // This registration is paired with the unregister in onDestroy. The onEvent methods below
        // receive posts only while the activity is registered.
        EventBus.getDefault().register(this);

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setFocusable(false);
		// The listeners expect each clicked view's tag to be its Integer position in the adapter's
		// data.
		mAdapter = new SubscriptionEditAdapter(this, modifyClickListener, favClickListener,allFollowClickListener);
		recyclerView.setAdapter(mAdapter);
	}

	@Override protected void onResume() {
		super.onResume();
		// Because the title bar is configured in onResume, it is set again on every return to this
		// screen.
		DeprecatedTitleView titleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
		titleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
			@Override public void onLeftClick() {
				onBack();
			}
		});
		titleView.setLeftButton(R.drawable.return_btn_style);
		titleView.setTitle(getString(R.string.my_followed));
	}

	private void onBack() {
		finish();
	}

	@Override protected void onDestroy() {
		super.onDestroy();

        EventBus.getDefault().unregister(this);
	}

	@Override public void onBackPressed() {
		onBack();
	}

	/**
	 * Any RESULT_OK, whether from request code 100 or 101, reloads the list behind the progress
	 * dialog.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			dialogShow();
			request();
		}
	}

	/**
	 * Every exit, whether from the back key or the title bar, passes through here and gets the
	 * slide-down animation.
	 */
	@Override public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_down);
	}

	/**
	 * Appends to the adapter data by view type: types 0, 2 and 3 add an empty placeholder model,
	 * and type 1 adds every entry of listPlayer. The caller's order fixes the row order. With two
	 * channels, the calls 2, 0, 1, 3 give five rows.
	 */
	private void addDataByType(int type) {
		switch (type) {
		case 0:
			SubscriptionModel modify = new SubscriptionModel();
			modify.setViewType(type);
			mAdapter.getData().add(modify);
			break;
		case 1:
			if (listPlayer != null) {
				mAdapter.getData().addAll(listPlayer);
			}
			break;
		case 2:
			SubscriptionModel favAll = new SubscriptionModel();
			favAll.setViewType(type);
			mAdapter.getData().add(favAll);
			break;
		case 3:
			SubscriptionModel item = new SubscriptionModel();
			item.setViewType(type);
			mAdapter.getData().add(item);
			break;
		default:
			break;
		}
	}

	/**
	 * 关注列表接口
	 */
	private void request() {
		String url = ApiConfig.Endpoints.baseUrl + "/user/followed_channels_new";
		addRequest(new GsonRequest(url, MySpecialListEntity.class, getHeader(), new Listeners.ResponseListener<MySpecialListEntity>() {
			@Override
			public void onResponse(MySpecialListEntity response) {
				handleResponse(response);
			}

			public void handleResponse(MySpecialListEntity response) {
				// The response is ignored once the activity is finishing, so views being torn down
				// are not touched.
				if (!isFinishing()) {
					mEmptyView.show(false);
					dialogDismiss();
					// Both lists are cleared first, so a reload replaces the rows instead of
					// adding to them.
					mAdapter.getData().clear();
					listPlayer.clear();
					// This becomes true if a favourite team is present or at least one entry is
					// not of type "user". The flag gates the one-time first-follow dialog.
					boolean hasMajor = false;
					if (response != null) {
						SubscriptionModel major = response.getFavourite_team();
						if (major != null) {
							major.setViewType(1);
							listPlayer.add(major);
							hasMajor = true;
						}
						if (!CoreUtils.isEmpty(response.getFavourite_list())) {
							for (SubscriptionModel model : response.getFavourite_list()) {
								if (!TextUtils.equals(model.getType(), "user")) {
									model.setViewType(1);
									listPlayer.add(model);
									hasMajor = true;
								}
							}
						}
						// The preference flag is cleared before the dialog is shown, so the dialog
						// appears at most once.
						if (PreferenceUtils.isFirstFollow(SubscriptionEditActivity.this)&&hasMajor){
							PreferenceUtils.setFirstFollow(SubscriptionEditActivity.this,false);
							showFirstDialog();

						}
						addDataByType(2);
						addDataByType(0);
						addDataByType(1);
						addDataByType(3);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}, new Listeners.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The empty view shows the server's message when the error body yields one, and a
				// generic retry string otherwise.
				if (!isFinishing() && !isDestroyed()) {
					dialogDismiss();
					ErrorEntity entity = AppUtils.getErrorEntity(error);
					String msg;
					if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
						msg = entity.getMessage();
					} else {
						msg = getString(R.string.request_failed_retry);
					}
					mEmptyView.onFailed(msg);
				}
			}
		}));
	}

	private View.OnClickListener allFollowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Integer) {
                dialogShow();
                // The tag indexes the adapter's full data list, so position 0 is the first
                // placeholder row and not the first channel.
                mSubModel = mAdapter.getData().get((int) v.getTag());
                if (mSubModel == null) {
					return;
				}
				// When cancelling, the progress dialog stays up until FavRequestEvent dismisses
				// it. When favouriting, requestFavAll's callbacks dismiss it.
				if (mSubModel.is_favourite()) {
					// 取消全部收藏
					AppInitializer.cancelFavourite(SubscriptionEditActivity.this, mSubModel.getObject_id(), 1);
				}
				else {
					//全部收藏
					requestFavAll();
				}

			}
		}
	};

    private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		@Override public void onClick(View view) {
			MobclickAgent.onEvent(AppContextHolder.getAppContext(), "customized_modify_favorite_click");
			List<SubscriptionModel> subscriptionModels = new ArrayList<>();
			// Only entries whose type is "team" count. With none, the add screen opens with code
			// 100. Otherwise the setting screen receives those teams with code 101.
			for (SubscriptionModel model : listPlayer) {
				if (model != null && "team".equals(model.type)) {
					subscriptionModels.add(model);
				}
			}
			if (subscriptionModels.isEmpty()) {
				Intent intent = new Intent(SubscriptionEditActivity.this, SubscriptionAddActivity.class);
				intent.putExtra(EXTRA_SUBSCRIPTION_SETTING, true);
				intent.putExtra(EXTRA_SUBSCRIPTION_REFRESH, true);
				startActivityForResult(intent, 100);
			}
			else {
				Intent intent = new Intent(context, SubscriptionFavSettingActivity.class);
				// The cast holds because the list was created as an ArrayList above.
				intent.putExtra("extra_subscription_model", (ArrayList<SubscriptionModel>) subscriptionModels);
				startActivityForResult(intent, 101);
			}
		}
	};

	private View.OnClickListener favClickListener = new View.OnClickListener() {
		@Override public void onClick(View view) {
			if (view.getTag() != null && view.getTag() instanceof Integer) {
				final SubscriptionModel subscriptionModel = mAdapter.getData().get((int) view.getTag());
				// Unfollowing happens only on confirm. Cancelling records an analytics event and
				// leaves the row unchanged.
				NewConfirmDialog dialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm(View v) {
						requestUnFollow(subscriptionModel);
					}

					@Override
					public void onCancel(View v) {
						MobclickAgent.onEvent(AppContextHolder.getAppContext(), "customized_modify_cancelfollow_click");
					}
				});
				dialog.show();
				// The content is set after show().
				dialog.setContent(getString(R.string.unfollow_somebody) + subscriptionModel.name + "?");
			}
		}
	};

	/**
	 * Shown once per install flag, which is cleared right after the first display.
	 */
	private void showFirstFavAllDialog(String fname){
		if (PreferenceUtils.isFirstFavAll(context)){
			new RemindDialog(context, context.getString(R.string.fav_dialog_desc,fname),null,context.getString(R.string.has_know)).show();
			PreferenceUtils.setFirstFavAll(context,false);
		}

	}

	private void showFirstDialog() {
		new AllFollowDialog(context, new AllFollowDialog.ConfirmDialogListener() {
			@Override
			public void onCancel(View v) {
			}
		}).show();
	}

	/**
	 * Reads mSubModel, so the all-follow click must set it before this is called.
	 */
	private void requestFavAll(){
		String url = ApiConfig.Endpoints.baseUrl + "/v2/favourites/addTeam?team_id=" + mSubModel.getObject_id();
		PostRequest stringRequest = new PostRequest(0, url, new Listeners.ResponseListener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			public void handleResponse(String response) {
				if (isFinishing() || isDestroyed()) {
					return;
				}
				dialogDismiss();
				List<FavModel> favModels = new ArrayList<>();
				// An empty body only dismisses the dialog, and the favourite flag stays as it was.
				if (!TextUtils.isEmpty(response)){
					showFirstFavAllDialog(mSubModel.getName());
					try {
						// getJSONObject and getJSONArray throw when a key is missing. The catch
						// below then skips both the local save and the flag update.
						JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
						if (jsonObject != null){
							JSONArray result = jsonObject.getJSONArray("result");
							if (result != null){
								if (result.length() > 0){
									int size = result.length();
									for (int i = 0; i < size; i++) {
										FavModel model = new FavModel();
										JSONObject data = result.getJSONObject(i);
										model.id = data.getString("id");
										model.type = data.getString("type");
										favModels.add(model);
									}

								}
							}
						}
						// Each id and type pair from data.result is stored locally, but only when
						// at least one was returned.
						if (!favModels.isEmpty()){
							FavoriteManager.saveFavorites(context,favModels);
						}
						// The row is marked favourited only after parsing succeeded.
						mSubModel.setIs_favourite("1");
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new Listeners.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isFinishing() && !isDestroyed()) {
					dialogDismiss();
				}
			}
		});
		stringRequest.setHeaders(getHeader());
		addRequest(stringRequest);
	}

	/**
	 * 取消关注
	 */
	private void requestUnFollow(final SubscriptionModel subscriptionModel) {
		PostRequest stringRequest = new PostRequest(1, ApiConfig.Endpoints.baseUrl + "/channel/unfollow", new Listeners.ResponseListener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			public void handleResponse(String response) {
				dialogDismiss();
				// The model is removed from both lists by object equality. The adapter list holds
				// the same instances that were added from listPlayer.
				mAdapter.getData().remove(subscriptionModel);
				if (listPlayer != null && listPlayer.contains(subscriptionModel)) {
					listPlayer.remove(subscriptionModel);
				}
				// Setting mSubModel lets the FavRequestEvent triggered by cancelFavourite clear
				// this model's flag.
				mSubModel = subscriptionModel;
				AppInitializer.cancelFavourite(SubscriptionEditActivity.this, subscriptionModel.getObject_id(),1);
				// Once no followed channel remains, the stored has-subscription flag is set to
				// false.
				if (CoreUtils.isEmpty(listPlayer)) {
					PreferenceUtils.setHasSubscription(SubscriptionEditActivity.this, false);
				}

                // A stored major team is cleared only when its channel_id equals the unfollowed
                // id. For example, with a stored id of 42, unfollowing 42 clears it and
                // unfollowing 7 keeps it. With no stored team or an id of 0, an empty team is
                // saved and the refresh event is posted anyway.
                MajorTeamGsonModel model = PreferenceUtils.getMajorTeam(context);
                if (model != null&&model.channel_id!=0) {
                    if (subscriptionModel.id == (model.channel_id)) {
                        PreferenceUtils.saveMajorTeam(context, new MajorTeamGsonModel());
                        EventBus.getDefault().post(new FollowRefreshEvent());
                        mAdapter.notifyDataSetChanged();
                    }
                }else if (model == null||model.channel_id==0){
                    PreferenceUtils.saveMajorTeam(context, new MajorTeamGsonModel());
                    EventBus.getDefault().post(new FollowRefreshEvent());
                }
				// Posted after every successful unfollow, whether or not the major team changed.
				EventBus.getDefault().post(new DataRefreshEvent(true));
                mAdapter.notifyDataSetChanged();
			}
		}, new Listeners.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isFinishing() && !isDestroyed()) {
					dialogDismiss();
					ToastUtil.showToast(context, getString(R.string.request_fail));
				}
			}
		});
		// Only one id is sent, as a decimal string under channel_ids.
		stringRequest.setParams(new HashMap<String, String>() {
			{
				put("channel_ids", String.valueOf(subscriptionModel.id));
			}
		});
		stringRequest.setHeaders(getHeader());
		addRequest(stringRequest);
		// The dialog is shown after queueing, and either callback dismisses it.
		dialogShow();
	}

	private void dialogShow() {
        // Created lazily and reused, so every request shares one dialog instance.
        if (mDialog == null) {
            mDialog = new ProgressDialog(context);
        }
        mDialog.show();
	}

	private void dialogDismiss() {
		if (mDialog != null) {
			// Calling this while nothing is showing does nothing, which several handlers rely on.
			if (mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}

	public void onEvent(MajorTeamChangeEvent event) {
		// Type 100 shows the loading state and refetches. Type 101 only redraws the existing rows.
		// Other types are ignored.
		switch (event.type){
			case 100:
				mEmptyView.onLoading();
				mEmptyView.show(true);
				mAdapter.notifyDataSetChanged();
				request();
				break;
			case 101:
				mAdapter.notifyDataSetChanged();
		}
	}

	public void onEvent(FavRequestEvent event) {
		// The progress dialog is dismissed for every FavRequestEvent, including types that change
		// nothing else.
		dialogDismiss();
		if (event != null) {
			switch (event.type) {
				case 1://取消收藏成功
					// mSubModel is the row from the last all-follow click or unfollow. With
					// neither yet done, it is null and nothing changes.
					if (mSubModel != null){
						mSubModel.setIs_favourite("0");
						mAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public String getPageGenericName() {
		return "/hometeam/fav_edit";
	}
}
