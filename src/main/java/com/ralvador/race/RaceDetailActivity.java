/*
 * Runs the screen for one live quiz race, identified by the intent's cid, for a logged-in user.
 * Startup posts a join request, and its reply sets up either a live video stream or an audio mode
 * with a countdown to the start, plus a chat fragment whose messages arrive through EventBus in
 * onEventMainThread. Question, answer, result and describe messages drive the quiz: a question
 * opens a 10-second countdown that submits the player's choice, and the matching answer marks it
 * right or wrong, may spend a revival card and shows the outcome. Elimination lives in mIsLose and
 * game progress in mIsRunning, both changed by many of these callbacks and read before submitting
 * or leaving. onDestroy cancels the timers and listeners and posts a leave request.
 */
package com.ralvador.race;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import androidx.fragment.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.ralvador.core.UserManager;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.view.CountDownTimer;
import com.ralvador.library.tools.sound.SoundPlayer;
import timer.TimerListener;
import timer.CountdownTask;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.ui.GoodsShareActivity;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mvpframework.factory.CreatePresenter;
import com.ralvador.news.BaseMvpActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.DqdJson;
import com.ralvador.news.util.NumberUtil;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.race.contract.RaceDetailContract;
import com.ralvador.race.entity.RaceAnswerEntity;
import com.ralvador.race.entity.RaceQuestionEntity;
import com.ralvador.race.entity.RaceTipEntity;
import com.ralvador.race.entity.RaceUserAliveEntity;
import com.ralvador.race.model.RaceEntryModel;
import com.ralvador.race.presenter.RaceDetailPresenter;
import com.ralvador.race.view.ExitAlertDialog;
import com.ralvador.race.view.LateAlertDialog;
import com.ralvador.race.view.RaceResultDialog;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.renvato.core.R;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Activity for the race screen; it handles its own clicks, receives ticks from the pre-start timer
 * and serves as the race view for its presenter.
 */
@CreatePresenter(RaceDetailPresenter.class)
@Router()
@NBSInstrumented
public class RaceDetailActivity extends BaseMvpActivity<RaceDetailContract.IRaceDetailView, RaceDetailContract.AbsRaceDetailPresenter> implements View.OnClickListener, TimerListener, RaceDetailContract.IRaceDetailView {

	private static final String TAG = "RaceDetailActivity";
	/**
	 * Once true, submitAnswer sends nothing and the back key no longer asks for confirmation; it
	 * is set by quitting, joining late, server code 300000, a failed submit, a wrong answer
	 * without rescue, or the alive check, and is reset to false only by a correct answer or that
	 * alive check.
	 */
	private boolean mIsLose = false;    //答题过程中是否有淘汰
	
	/**
	 * Dim-screen wake lock that keeps the screen on; acquired in onResume and released in onPause,
	 * so the two must stay paired.
	 */
	private PowerManager.WakeLock mWakeLock;
	private RaceChatFragment mRaceChatFragment;
	private RaceResultDialog mRaceResultDialog;
	private RaceCountDownView mRaceCountDownView;
	private RaceQuestionView questionView;
	private RelativeLayout mSoundLayout;
	private UnifyImageView mBgView;
	private PLVideoTextureView mRaceVideoView;
	private Timer mTimer;
	private FrameLayout mGuideLayout;
	private LinearLayout mTimeLayout;
	private TextView mTimeView;
	private AnimationDrawable mMuteAnim;
	private ImageView mMuteView;
	private TextView mGuideTextView;
	/**
	 * Starts true and turns false when a result message arrives, when showAllRight sees the race
	 * finished, or when the user confirms quitting; while true and not eliminated, back asks
	 * before leaving.
	 */
	private boolean mIsRunning = true;
	private TextView mGuideContentView;
	/**
	 * Screen height divided by width, for example 2160/1080 = 2.0; showGuide compares it with 16/9
	 * to choose the guide's top margin.
	 */
	private float mScreenScale;
	private String mCid;

	/**
	 * Per-question 10-second answer countdown, separate from mTimer, which counts down to the race
	 * start; null when no countdown is running.
	 */
	private CountDownTimer timer;

	/**
	 * Question now shown; later answer messages are matched against its qid, and its answer-list
	 * order must match the messages' answer lists.
	 */
	private RaceQuestionEntity mCurrentQuestion;
	private RaceDataCenter mDataCenter = RaceDataCenter.getDefault();
	private SoundPlayer mSoundPlayer;
	private boolean isMute;
	private MyPhoneListener mPhoneListener;

	/**
	 * Minutes and seconds left before the start, filled from time_left and decremented once per
	 * tick by computeTime; onTimer stops when mMin drops below zero.
	 */
	private long mMin = 0;
	private long mSecond = 0;
	//是否可以参与比赛
	private boolean mCanAns = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.race_activity_detail);

		// Empty when the intent carries no cid; the value is sent as cid in the join, answer,
		// alive and leave requests.
		mCid = CoreUtils.getStringExtra(getIntent(), "cid", "");
		// Without a logged-in user the screen closes at once, before any request that reads the
		// user's id is built.
		if (!UserManager.getInstance().isLogin()) {
			ToastUtil.show("请先登录", false);
			LoginActivity.start(this);
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

		// Only created here; onResume acquires it, so the login check above must finish the
		// activity before that can run.
		mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep_screen_on_tag");
		// For a 1920×1080 screen this is about 1.78, which equals 16/9 and so is not greater than
		// it.
		mScreenScale = ((float) ScreenUtils.getScreenHeight(this) / ScreenUtils.getScreenWidth(this));
		// The title bar gets 30dp of top padding on API 19 and later, 12dp below that.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			findViewById(R.id.container_title_bar).setPadding(0,CoreUtils.dpToPx(30),0,0);
		}else{
			findViewById(R.id.container_title_bar).setPadding(0,CoreUtils.dpToPx(12),0,0);
		}

		findViewById(R.id.iv_back_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		questionView = (RaceQuestionView) findViewById(R.id.qv_question);
		mTimeView = (TextView) findViewById(R.id.pic_time);
		mGuideLayout = (FrameLayout) findViewById(R.id.guide_layout);
		mSoundLayout = (RelativeLayout) findViewById(R.id.has_sound_layout);
		mTimeLayout = (LinearLayout) findViewById(R.id.time_layout);
		mBgView = (UnifyImageView) findViewById(R.id.bg_view);
		mGuideContentView = (TextView) findViewById(R.id.guide_content);
		mRaceCountDownView = (RaceCountDownView) findViewById(R.id.timer);
		mMuteView = (ImageView) findViewById(com.ralvador.data.R.id.mute);
		// The mute icon's background is an animation drawable; it must be read again after every
		// setBackgroundResource call, as closeMuteMusic does.
		mMuteAnim = (AnimationDrawable) mMuteView.getBackground();
		mGuideTextView = (TextView) findViewById(R.id.guide);

		findViewById(R.id.mute_layout).setOnClickListener(this);
		mGuideTextView.setOnClickListener(this);
		findViewById(com.ralvador.data.R.id.close).setOnClickListener(this);

		mRaceVideoView = (PLVideoTextureView) findViewById(R.id.race_video);
		mRaceVideoView.setDisplayAspectRatio(2);
		mSoundPlayer = new SoundPlayer();

		// The join reply arrives asynchronously and configures media, chat and the late dialog
		// through onEnterSuccess.
		loadEntryInfo();    //看看这场比赛可不可参加

		// Chat messages reach onEventMainThread through this registration; onDestroy unregisters
		// it.
		EventBus.getDefault().register(this);
		// When a revival card is spent, the shown count is updated and the icon switches to its
		// used image.
		RaceCardCenter.getDefault().register(this, new RaceCardCenter.OnCardUsedCallback() {
			@Override
			public void onCardUsed(int count) {
				((TextView) findViewById(R.id.tv_rebirth_count)).setText("x " + count);
				((ImageView) findViewById(R.id.iv_rebirth)).setImageResource(R.drawable.race_rebirth_icon_used);
			}
		});

		// Online-player count for this cid, rebound to a text view on each refresh and stopped in
		// onDestroy.
		OnlineNumCenter.getDefault().bind(this, mCid, new OnlineNumCenter.OnOnlineNumRefreshCallback() {
			@Override
			public void onOnlineNumRefresh(int onlineNum) {
				((TextView) findViewById(R.id.tv_online_num)).setText(onlineNum + "人在线");
			}
		});

		// Call-state listener that pauses the race audio while ringing; onDestroy removes it with
		// LISTEN_NONE.
		TelephonyManager socialTM = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (socialTM != null) {
			mPhoneListener = new MyPhoneListener();
			socialTM.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * The first tick runs at once and then every second. CountdownTask calls onTimer off the main
	 * thread, which is why onTimer posts to the UI thread.
	 */
	private void initTimer() {
		// Called only from handleVideoData in audio mode; the timer is cancelled when the count
		// passes zero, when any chat message arrives, or in onDestroy.
		this.mTimer = new Timer();
		CountdownTask tickTask = new CountdownTask(this);
		mTimer.schedule(tickTask, 0, 1000);
	}

	/**
	 * Shows a question in one of two modes: a new question gets a fresh answer slot and a
	 * countdown, while a question in lookup mode shows its result and hides after 6 seconds.
	 */
	private void showQuestion(RaceQuestionEntity mCurrentQuestion) {
		// Cancelling first means that, when an answer arrives mid-count, the old countdown cannot
		// fire onFinish and submit again.
		stopCountDown();

		this.mCurrentQuestion = mCurrentQuestion;
		mIsRunning = true;

		// Lookup mode reuses an entity already recorded, so only new questions clear their answer
		// and are added to the data center.
		if (!mCurrentQuestion.isLookupMode()) {
			this.mCurrentQuestion.setMyAnswer(null);
			mDataCenter.addQuestion(this.mCurrentQuestion);
		}

		// The second argument passes whether the player is still in the game, and the callback
		// always submits for the field's current question, not the question argument.
		questionView.refreshData(mCurrentQuestion, !mIsLose, new OnRaceSelectCallback() {
			@Override
			public void onSelect(RaceQuestionEntity question, RaceAnswerEntity entity) {
				// A null entity reaches submitAnswer as no choice and is sent as "O".
				if (entity == null) {
					submitAnswer(RaceDetailActivity.this.mCurrentQuestion, null);
				} else {
					submitAnswer(RaceDetailActivity.this.mCurrentQuestion, entity);
				}
			}
		});

		if (mCurrentQuestion.isLookupMode()) {
			questionView.startTimerHide(6000);
		} else {
			startCountDown();
		}

		questionView.setVisibility(View.VISIBLE);
	}

	/**
	 * The 11000 ms span with 1000 ms ticks shows 10 first, then counts down until onFinish shows
	 * 0.
	 */
	private void startCountDown() {
		stopCountDown();

		questionView.setTimeRemainSeconds(10);
		timer = new CountDownTimer(11000, 1000) {
			@Override
			public void onTick(long millisUntilFinished, int percent) {
				Logger.logObject("Race", "" + millisUntilFinished);
				// Rounding keeps scheduling drift from skipping a number; for example 9980 ms
				// gives 9.98 and shows 10, while 8990 ms shows 9.
				int seconds = (int) Math.round(millisUntilFinished / 1000.0);
				questionView.setTimeRemainSeconds(seconds);
			}

			@Override
			public void onFinish() {
				questionView.setTimeRemainSeconds(0);
				stopCountDown();

				// getSelected can be null when the player chose nothing; onCountTimeFinished then
				// submits an empty answer.
				onCountTimeFinished(questionView.getSelected());
			}
		};

		timer.start();
	}

	private void stopCountDown() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		// Paired with the release in onPause; the screen stays lit only while the activity is in
		// front.
		mWakeLock.acquire();
		Logger.log("TAG", "WL===========onResume");

		if (mRaceVideoView != null) {
			mRaceVideoView.start();
		}
		if (mSoundPlayer != null) {
			// toggle is called once here and once in onPause, so the two calls pair up across each
			// resume and pause.
			mSoundPlayer.toggle();
			startMusicAnim();
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
		if (mRaceVideoView != null) {
			mRaceVideoView.pause();
		}
		if (mSoundPlayer != null) {
			mSoundPlayer.toggle();
			stopMusicAnim();
		}
		Logger.log("TAG", "WL===========onPause");
	}

	@Override
	protected void onDestroy() {
		// Both timers stop before the leave request, so no late countdown can submit an answer
		// after leaving.
		stopCountDown();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mPhoneListener != null) {
			TelephonyManager socialTM = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (socialTM != null) {
				socialTM.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
			}
			mPhoneListener = null;
		}
		EventBus.getDefault().unregister(this);
		RaceCardCenter.getDefault().unregister(this);
		OnlineNumCenter.getDefault().stop(this);

		// Posts the leave request; exitRace returns early when no user is logged in.
		exitRace();
		if (mRaceVideoView != null) {
			mRaceVideoView.stopPlayback();
		}
		Logger.log("TAG", "WL===========onDestroy");
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// While the race runs for a player still in it, back opens a dialog: continuing keeps
		// playing (null listener), and quitting marks the player eliminated and finishes;
		// otherwise back acts normally.
		if (mIsRunning && !mIsLose) {
			ExitAlertDialog alertDialog = new ExitAlertDialog(this);
			alertDialog.show();
			alertDialog.setContent("答题中,如现在退出,将失去获奖资格").setConfirmButton("继续答题", null).setCancelButton("退出", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIsLose = true;
					mIsRunning = false;
					finish();
				}
			});
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Puts a chat fragment for the race's chat id into container_chat; commitAllowingStateLoss
	 * lets this run from the network callback even after state has been saved.
	 */
	private void addChatFragment(RaceEntryModel entryInfo) {
		if (entryInfo != null) {
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			mRaceChatFragment = RaceChatFragment.newInstance(entryInfo.getKwaschatid(), "match");
			ft.replace(R.id.container_chat, mRaceChatFragment);
			ft.show(mRaceChatFragment);

			ft.commitAllowingStateLoss();
		}

	}

	/**
	 * is_live "1" selects the video stream from kwasaddr; any other value selects audio mode with
	 * a background image, music, a countdown to the start and, when joining is allowed, the rules
	 * guide.
	 */
	private void handleVideoData(RaceEntryModel mData) {
		if (mData != null) {
			if (!"1".equals(mData.is_live())) {
				mRaceVideoView.setVisibility(View.GONE);
				mSoundLayout.setVisibility(View.VISIBLE);
				mBgView.setImageURI(AppUtils.getImageUrl(mData.getAnswer_img()));
				mSoundPlayer.setSource(mData.getAnswer_music());
				mSoundPlayer.play();
				startMusicAnim();
				// time_left is treated as seconds: 125 gives mMin 2 and mSecond 5.
				long millis = NumberUtil.parseLong(mData.getTime_left());
				mMin = millis / 60;
				mSecond = millis % 60;
				// Read by onTimer when the countdown ends, to choose between hiding the clock and
				// showing the start text.
				mCanAns = mData.canJoinRace();
				mGuideContentView.setText(AppUtils.formatHtml(mData.getRule()));
				initTimer();
				if (mCanAns) {
					//只有在能参与的时候才显示比赛规则
					showGuide(mGuideTextView);
				}
			} else {
				mRaceVideoView.setVisibility(View.VISIBLE);
				mSoundLayout.setVisibility(View.GONE);

				mRaceVideoView.setVideoPath(mData.getKwasaddr());
				mRaceVideoView.start();
			}
		}
	}

	/**
	 * Runs when the answer countdown ends; only a missing selection is submitted here, as an empty
	 * answer.
	 */
	public void onCountTimeFinished(RaceAnswerEntity answerEntity) {
		if (answerEntity == null) {
			submitAnswer(mCurrentQuestion, null);
		}

		// After 500 ms the question is hidden in live-video mode, or replaced by a waiting state
		// in audio mode; entryModel must already be set by the join reply.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if ("1".equals(entryModel.is_live())) {
					questionView.setVisibility(View.GONE);
				} else {
					questionView.showWaiting();
				}
			}
		}, 500);

		// After 2500 ms a pending tip is shown, in audio mode only.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (questionView.isNeedShowTip() && !"1".equals(entryModel.is_live())) {
					questionView.showTip();
				}
			}
		}, 2500);
	}


	/**
	 * Joins the race for this user and cid while a waiting dialog shows; success hands the model
	 * to onEnterSuccess, and failure shows the server's close message or a generic error, then
	 * finishes.
	 */
	private void loadEntryInfo() {
		final UserEntity mSessionObj = UserManager.getInstance().getUser();

		final Dialog waitingDialog = PromptUtils.show(this, "", false);
		Logger.log("RaceDetailActivity", "dialog show....");

		String url = ApiConfig.Config.baseUrl + "/app/kwas/join";
		String tag = getRequestTag();

		Map<String, String> headers = getHeader();
		Map<String, String> params = new HashMap<>();

		params.put("uid", "" + mSessionObj.getId());

		params.put("cid", mCid);

		GsonRequest<RaceEntryModel> request = new GsonRequest<>(1, url, RaceEntryModel.class, headers, params, new Listeners.ResponseListener<RaceEntryModel>() {

					@Override
					public void onResponse(RaceEntryModel response) {
						onEnterSuccess(response);

						Logger.log("RaceDetailActivity", "dialog dismiss....");
						PromptUtils.dismiss(waitingDialog);
					}

				}, new Listeners.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// When the activity is already finishing, the error is ignored, including
						// the dialog dismissal and the toast.
						if (!isFinishing()) {
							Logger.log("RaceDetailActivity", "dialog dismiss....");
							PromptUtils.dismiss(waitingDialog);
							if(volleyError.getCause() instanceof  DqdJson.RaceCloseException){
								ToastUtil.show(((DqdJson.RaceCloseException)volleyError.getCause()).getServerMessage(),false);
							}else{
								MallUtils.showError(volleyError, CoreUtils.getString(com.ralvador.live.R.string.request_fail), null, null, null);
							}
							finish();
						}
					}
				}, new DqdJson.CommonResponseParser(RaceEntryModel.class)
		);
		HttpClient2.getInstance().addRequest(request, tag);
	}

	/**
	 * Null until the join reply arrives; the delayed runnables in onCountTimeFinished read its
	 * is_live flag.
	 */
	RaceEntryModel entryModel;

	/**
	 * Initialises the card count and resets the shared data center before media and chat start, so
	 * counts from an earlier race do not carry over.
	 */
	public void onEnterSuccess(final RaceEntryModel entryInfo) {
		entryModel = entryInfo;
		RaceCardCenter.getDefault().initCardCount(entryInfo.getCard());
		RaceDataCenter.getDefault().reset();

		handleVideoData(entryInfo);
		addChatFragment(entryInfo);

		TextView cardsCountView = (TextView) findViewById(R.id.tv_rebirth_count);
		View shareBtn = findViewById(com.ralvador.data.R.id.iv_share);

		cardsCountView.setText("x " + entryInfo.getCard());
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsShareActivity.startShareProduct(getActivity(), entryInfo.getShare_title(),"",entryInfo.getShare_url(),"",null,"");
			}
		});

		// A player who cannot join is marked eliminated at once, so no answers are submitted, but
		// can keep watching and chatting.
		if (!entryInfo.canJoinRace()) {

			mIsLose = true; //这次肯定是没能答题了

			LateAlertDialog alertDialog = new LateAlertDialog(this);
			alertDialog.show();
			alertDialog.setTitle("你迟到了").setContent("游戏已经开始，你已无法加入本场游戏。但仍然可以继续围观和讨论").setConfirmButton("邀请好友一起观看", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoodsShareActivity.startShareProduct(getActivity(), entryInfo.getShare_title(),"",entryInfo.getShare_url(),"",null,"");
				}
			});
		}
	}

	/**
	 * Posts the leave request without handling the reply; it uses the fixed tag "unique-tt"
	 * instead of getRequestTag.
	 */
	private void exitRace() {
		if (!UserManager.getInstance().isLogin()) {
			return;
		}
		final UserEntity mSessionObj = UserManager.getInstance().getUser();

		String url = ApiConfig.Config.baseUrl + "/app/kwas/leave";
		String tag = "unique-tt";

		Map<String, String> headers = getHeader();
		Map<String, String> params = new HashMap<>();

		params.put("uid", "" + mSessionObj.getId());
		params.put("cid", mCid);

		GsonRequest<String> request = new GsonRequest<>(1, url, String.class, headers, params, new Listeners.ResponseListener<String>() {

					@Override
					public void onResponse(String response) {

					}

				}, new Listeners.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}, new DqdJson.TypedResponseParser(String.class)
		);
		HttpClient2.getInstance().addRequest(request, tag);
	}

	/**
	 * Posts the player's choice for a question, identified by its seq as qid; it does nothing once
	 * the player is eliminated.
	 */
	private void submitAnswer(final RaceQuestionEntity question, final RaceAnswerEntity answerEntity) {
		if (mIsLose) {
			return;
		}

		final UserEntity mSessionObj = UserManager.getInstance().getUser();

		String url = ApiConfig.Config.baseUrl + "/app/kwas/answer";
		String tag = getRequestTag();

		Map<String, String> headers = getHeader();
		Map<String, String> params = new HashMap<>();

		params.put("uid", "" + mSessionObj.getId());
		params.put("cid", mCid);
		params.put("qid", "" + question.getSeq());

		String mSelectedItem;

		if (answerEntity == null) {
			// "O" stands for no answer when the countdown ended without a choice.
			mSelectedItem = "O";
		} else {
			mSelectedItem = answerEntity.getItem();
		}

		params.put("ans", mSelectedItem);
		Logger.logObject("Race答题", "提交答案：" + question.getSeq() + ", " + mSelectedItem);

		GsonRequest<String> request = new GsonRequest<>(1, url, String.class, headers, params, new Listeners.ResponseListener<String>() {

					@Override
					public void onResponse(String response) {
						// A non-zero code shows the server's message, and code 300000 also marks
						// elimination; a body that fastjson cannot parse is logged and ignored.
						try {
							com.alibaba.fastjson.JSONObject resp = com.alibaba.fastjson.JSONObject
									.parseObject(response);
							if (resp != null && resp.containsKey("code") && resp.getInteger("code") != 0) {
								if (resp.getInteger("code") == 300000) {
									mIsLose = true;
								}

								if (resp.containsKey("message") && !TextUtils.isEmpty(resp.getString("message"))) {
									ToastUtil.showText(resp.getString("message"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The answer is recorded only after the server replies, so the answer
						// message counts it as the player's choice only if this reply came first.
						question.setMyAnswer(answerEntity);
					}

				}, new Listeners.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Any network error eliminates the player, unless the activity is already
						// finishing.
						if (!isFinishing()) {
							ErrorEntity parsedError = AppUtils.parseError(volleyError);
							mIsLose = true;         //直接淘汰
							ToastUtil.show(parsedError != null && !TextUtils.isEmpty(parsedError.getMessage()) ? parsedError.getMessage() : "提交答案出错", true);
						}
					}
				}, new DqdJson.TypedResponseParser(String.class)
		);
		HttpClient2.getInstance().addRequest(request, tag);
	}

	/**
	 * EventBus calls this on the main thread for each chat event; every message first stops the
	 * pre-start clock and clears the clock, guide, result banner and result dialog before
	 * dispatching on its type.
	 */
	public void onEventMainThread(RaceChatFragment.RaceMessagesEvent event) {

		if (event != null && event.message != null) {
			MessageModel messag = event.message;

			// mTimer stays non-null here; cancelling a java.util.Timer again later is harmless.
			if (mTimer != null) {
				mTimer.cancel();
			}

			if (mTimeLayout.getVisibility() == View.VISIBLE) {
				mTimeLayout.setVisibility(View.INVISIBLE);
			}

			if (mGuideTextView.getVisibility() == View.VISIBLE) {
				mGuideTextView.setVisibility(View.INVISIBLE);
			}

			findViewById(R.id.container_result).setVisibility(View.GONE);

			if (mRaceResultDialog != null && mRaceResultDialog.isShowing()) {
				mRaceResultDialog.cancel();
			}

			if (mGuideLayout.getVisibility() == View.VISIBLE) {
				mGuideLayout.setVisibility(View.GONE);
			}

			// A question message must carry at least three options, because indices 0 to 2 are
			// read directly; only those three are copied.
			if (TextUtils.equals("question", messag.getMessage_type())) {
				final RaceQuestionEntity question = new RaceQuestionEntity();
				question.setLookupMode(false);
				question.setQid(messag.getQid());
				question.setSeq(CoreUtils.parseInt(messag.getQ_number()));
				question.setQuestion(messag.getQuestion());
				question.setPeriod_id(messag.getPeriod_id());

				question.setAnswer_list(new ArrayList<>());

				RaceAnswerEntity answerEntity0 = new RaceAnswerEntity();
				answerEntity0.setItem(messag.getAnswer_list().get(0).getItem());
				answerEntity0.setOption(messag.getAnswer_list().get(0).getOption());
				question.getAnswer_list().add(answerEntity0);

				RaceAnswerEntity answerEntity1 = new RaceAnswerEntity();
				answerEntity1.setItem(messag.getAnswer_list().get(1).getItem());
				answerEntity1.setOption(messag.getAnswer_list().get(1).getOption());
				question.getAnswer_list().add(answerEntity1);

				RaceAnswerEntity answerEntity2 = new RaceAnswerEntity();
				answerEntity2.setItem(messag.getAnswer_list().get(2).getItem());
				answerEntity2.setOption(messag.getAnswer_list().get(2).getOption());
				question.getAnswer_list().add(answerEntity2);

				Logger.logObject("Race答题", "收到问题：" + AppUtils.toJson(question));

				// The countdown view first shows the question number, and the question appears
				// when it reaches zero.
				mRaceCountDownView.setNumber(question.getSeq(), new RaceCountDownView.OnTimerCountListener() {
					@Override
					public void onTimerDown() {
						showQuestion(question);
					}
				});
			} else if (TextUtils.equals("answer", messag.getMessage_type())) {
				// An answer is dropped when no question is shown or its qid differs, so a late
				// answer never marks the wrong question.
				if (mCurrentQuestion == null) {
					Logger.log("Race答题", "下发答案了，但当前题为null");
					return;
				} else if (!TextUtils.equals(mCurrentQuestion.getQid(), messag.getQid())) {
					Logger.log("Race答题", "乱了，题目是" + mCurrentQuestion.getQid() + ", 答案对应的题目是" + messag.getQid());
					return;
				}

				mCurrentQuestion.set_alive(messag.is_alive());
				mCurrentQuestion.setLookupMode(true);
				// Total question count from the message, with 12 used when q_total cannot be
				// parsed.
				RaceDataCenter.TOTAL_COUNT = CoreUtils.parseIntOr(messag.getQ_total(), 12);
				// A correct choice counts as right and clears elimination; otherwise the outcome
				// depends on the server's alive flag, then a revival card, then elimination.
				if (mCurrentQuestion.getMyAnswer() != null && mCurrentQuestion.getMyAnswer().getItem().equals(messag.getAnswer())) {
					mCurrentQuestion.setRight(true);
					mDataCenter.addCount(true);
					mCurrentQuestion.setUiContent("");
					mIsLose = false;
				} else {

					mCurrentQuestion.setRight(false);

					// With is_alive 1 and the player still in, a wrong answer still counts as
					// right. Example: still in, wrong, is_alive 0 and one card left gives a spent
					// card, a right count and continued play.
					if (mCurrentQuestion.is_alive() == 1 && !mIsLose) {
						mDataCenter.addCount(true);
					} else {

						if (RaceCardCenter.getDefault().canUseCard() && !mIsLose) {
							//如果可以复活，则触发复活
							RaceCardCenter.getDefault().use();
							mCurrentQuestion.setUiContent("复活卡帮您复活，请继续答题吧！");
							ToastUtil.show(mCurrentQuestion.getUiContent(), false);
							mDataCenter.addCount(true);
						} else {
							mCurrentQuestion.setUiContent("好可惜答错了，下次继续努力哦~");
							if (!mIsLose) {
								ToastUtil.show(mCurrentQuestion.getUiContent(), false);
							}

							// Reached only when the player is already out or has no card left, so
							// the all-wrong notice shows while the elimination below still
							// applies.
							if (mCurrentQuestion.is_alive() == 1) {
								ToastUtil.showText("本题玩家全部答错，自动复活开始下一题");
							}

							mIsLose = true;

							mDataCenter.addCount(false);
						}
					}
				}

				// Answer percentages and display text come from the message in the same
				// three-option order built for the question.
				mCurrentQuestion.getAnswer_list().get(0).setPercent(CoreUtils.parseInt(messag.getAnswer_list().get(0).getPercent()));
				mCurrentQuestion.getAnswer_list().get(1).setPercent(CoreUtils.parseInt(messag.getAnswer_list().get(1).getPercent()));
				mCurrentQuestion.getAnswer_list().get(2).setPercent(CoreUtils.parseInt(messag.getAnswer_list().get(2).getPercent()));

				mCurrentQuestion.getAnswer_list().get(0).setDisplay(messag.getAnswer_list().get(0).getDisplay());
				mCurrentQuestion.getAnswer_list().get(1).setDisplay(messag.getAnswer_list().get(1).getDisplay());
				mCurrentQuestion.getAnswer_list().get(2).setDisplay(messag.getAnswer_list().get(2).getDisplay());

				// Marks the option equal to the player's choice and the option equal to the
				// correct answer, so a wrong choice shows both.
				for (int i = 0; i < mCurrentQuestion.getAnswer_list().size(); i++) {
					if (mCurrentQuestion.getMyAnswer() != null && mCurrentQuestion.getAnswer_list().get(i).getItem().equals(mCurrentQuestion.getMyAnswer().getItem())) {
						mCurrentQuestion.getAnswer_list().get(i).setMyAnswer(true);
					}

					if (mCurrentQuestion.getAnswer_list().get(i).getItem().equals(messag.getAnswer())) {
						mCurrentQuestion.getAnswer_list().get(i).setRight(true);
					}
				}

				Logger.logObject("Race答题", "收到答案：" + AppUtils.toJson(mCurrentQuestion));
				// The lookup mode is now on, so showQuestion shows the result for 6 seconds instead of
				// a new countdown.
				showQuestion(mCurrentQuestion);
			} else if (TextUtils.equals("result", messag.getMessage_type())) {
				// A result ends the race; when is_proving is 1 the server confirms the player's
				// alive state before the result is shown.
				mIsRunning = false;
				if (messag.is_proving() == 1) {
					requestAlive(messag);
				} else {
					showResult(messag);
				}
			} else if ("describe".equals(messag.getMessage_type())) {
				// Shows a describe tip and, if it started, hides the question view 10 seconds
				// later unless the tip was already consumed.
				RaceTipEntity tipEntity = new RaceTipEntity();
				tipEntity.setWait_word(messag.getWait_word());
				tipEntity.setAnswer_result(messag.getAnswer_result());
				tipEntity.setAnswer_describe(messag.getAnswer_describe());


				boolean result = questionView.startShowTip(tipEntity);
				questionView.setVisibility(View.VISIBLE);

				if (result) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (questionView.isNeedShowTip()) {
								questionView.setVisibility(View.GONE);
							}
						}
					}, 10000);
				}
			}
		}
	}

	/**
	 * showtype 1 shows the full-marks banner or the winner list; showtype 2 shows the banner, when
	 * all answers were right, and after 5 seconds the winner list; other values show nothing.
	 */
	private void showResult(final MessageModel messag) {
		if (messag.getShowtype() == 1) {
			if (mDataCenter.isAllRight()) {
				showAllRight(messag);
			} else {
				showWinnerList(messag);
			}
		} else if (messag.getShowtype() == 2) {
			showAllRight(messag);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						findViewById(R.id.container_result).setVisibility(View.GONE);
						showWinnerList(messag);
					}
				}
			}, 5000);
		}
	}

	/**
	 * A player with all answers right is moved to the top of a non-empty winner list with the
	 * first winner's amount; contains and remove depend on RaceEntity's equals.
	 */
	private void showWinnerList(MessageModel messag) {
		findViewById(R.id.container_result).setVisibility(View.GONE);

		List<MessageModel.RaceEntity> winners = messag.getAnswer_yes_list();

		if (CoreUtils.isNotEmpty(winners) && mDataCenter.isAllRight()) {
			MessageModel.RaceEntity myWinning = new MessageModel.RaceEntity();
			UserEntity userEntity = UserManager.getInstance().getUser();

			myWinning.setAvatar(userEntity.getAvatar());
			myWinning.setUsername(userEntity.getUsername());
			myWinning.setAmount(winners.get(0).getAmount());

			if (winners.contains(myWinning)) {
				winners.remove(myWinning);
			}

			winners.add(0, myWinning);
		}

		// The list passed here may be null or empty; the dialog's item click and cancel handlers
		// do nothing.
		mRaceResultDialog = new RaceResultDialog(this, winners) {
			@Override
			public void onItemClicked(View view, String title, int position) {
			}

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		};

		mRaceResultDialog.show();
		mRaceResultDialog.setTitle(messag.getLast_total());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mute_layout:
				if (isMute) {
					closeMuteMusic();
				} else {
					muteMusic();
				}
				break;
			case R.id.guide:
				showGuide(v);
				break;
			case com.ralvador.data.R.id.close:
				mGuideLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Posting waits for layout so the view's window position is valid before the guide is placed
	 * 80dp below it on screens taller than 16:9, otherwise 90dp.
	 */
	private void showGuide(final View v) {
		v.post(new Runnable() {
			@Override
			public void run() {
				if (mScreenScale > (float) 16 / 9) {
					setViewLocation(v, 80);
				} else {
					setViewLocation(v, 90);
				}
				mGuideLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Restores full volume and a fresh animation drawable, since setBackgroundResource replaces
	 * the previous one.
	 */
	private void closeMuteMusic() {
		if (mSoundPlayer != null) {
			mSoundPlayer.setVolume(1, 1);
			mMuteView.setBackgroundResource(R.drawable.race_music_anima);
			mMuteAnim = (AnimationDrawable) mMuteView.getBackground();
			isMute = false;
			startMusicAnim();
		}
	}

	/**
	 * Volume 0 keeps the music playing silently, so unmuting resumes at the current position.
	 */
	private void muteMusic() {
		if (mSoundPlayer != null) {
			mSoundPlayer.setVolume(0, 0);
			isMute = true;
			mMuteView.setBackgroundResource(R.drawable.icon_live_top_music_off);
			stopMusicAnim();
		}
	}

	/**
	 * Top margin is the view's window y plus the dp margin; for example y 300px and 90dp at
	 * density 3 gives 570px.
	 */
	private void setViewLocation(View view, int marginTop) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGuideLayout.getLayoutParams();
		params.topMargin = location[1] + DensityUtil.dip2px(this, marginTop);
	}

	/**
	 * Marks the race as no longer running once all questions are done, and shows the banner with
	 * the cup text only when every answer was right.
	 */
	private void showAllRight(final MessageModel messag) {
		if (mDataCenter.isFinished()) {
			mIsRunning = false;
		}

		if (mDataCenter.isAllRight()) {
			findViewById(R.id.iv_all_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.container_result).setVisibility(View.GONE);
				}
			});

			findViewById(R.id.container_result).setVisibility(View.VISIBLE);
			TextView tvResult = (TextView) findViewById(R.id.tv_result);
			tvResult.setText(Html.fromHtml(messag.getCupword()));
		}
	}

	/**
	 * Stops media as soon as finish is called instead of waiting for onDestroy; the sound player
	 * is released here.
	 */
	@Override
	public void finish() {
		super.finish();
		if (mRaceVideoView != null) {
			mRaceVideoView.stopPlayback();
		}

		if (mSoundPlayer != null) {
			mSoundPlayer.release();
			stopMusicAnim();
		}
	}


	/**
	 * Called off the main thread each second; it shows the remaining time zero-padded (mMin 1,
	 * mSecond 5 gives 01:05), then decrements it.
	 */
	@Override
	public void onTimer() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTimeView != null) {
					String min = mMin < 10 ? "0" + mMin : String.valueOf(mMin);
					String second = mSecond < 10 ? "0" + mSecond : String.valueOf(mSecond);
					timeLayoutShow(View.VISIBLE);
					mTimeView.setText(MessageFormat.format("{0}:{1}", min, second));
					computeTime();
					// On the tick showing 00:00, computeTime drops mMin to -1, so the same tick
					// cancels the timer and at once replaces 00:00 with the start text or hides
					// the clock.
					if (mMin < 0 && mTimer != null) {
						mTimer.cancel();
						mTimer = null;
						if (!mCanAns) {
							//不能参与的时候，直接隐藏时间
							timeLayoutShow(View.INVISIBLE);
							mGuideLayout.setVisibility(View.GONE);
						} else {
							timeLayoutShow(View.VISIBLE);
							mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
							mTimeView.setText("马上开始");
						}
					}
				}
			}
		});
	}

	/**
	 * The clock and the rules button always share one visibility.
	 */
	private void timeLayoutShow(int visibility) {
		mTimeLayout.setVisibility(visibility);
		mGuideTextView.setVisibility(visibility);
	}

	/**
	 * Decrements with a borrow: 2:00 becomes 1:59, and 0:00 becomes -1:59, which onTimer detects
	 * as the end.
	 */
	private void computeTime() {
		mSecond--;
		if (mSecond < 0) {
			mMin--;
			mSecond = 59;
			if (mMin < 0) {
				Logger.log("TAG", ">>>&&&>>>结束了");
			}
		}
	}

	/**
	 * Guards keep the animation from being restarted while running or stopped when idle.
	 */
	private void startMusicAnim() {
		if (mMuteAnim != null && !mMuteAnim.isRunning()) {
			mMuteAnim.start();
		}
	}

	private void stopMusicAnim() {
		if (mMuteAnim != null && mMuteAnim.isRunning()) {
			mMuteAnim.stop();
		}
	}

	/**
	 * Asks the server whether the player is still alive before showing the final result; a
	 * differing answer overrides mIsLose, and becoming eliminated also calls setRightCount.
	 */
	private void requestAlive(final MessageModel message) {
		String url = ApiConfig.Config.baseUrl + "/app/kwas/alive";
		Map<String, String> params = new HashMap<>();
		params.put("uid", "" + UserManager.getInstance().getUser().getId());
		params.put("cid", mCid);
		params.put("qid", message.getQ_number());

		addRequest(new GsonRequest<>(1, url, RaceUserAliveEntity.class, getHeader(), params,
				new Listeners.ResponseListener<RaceUserAliveEntity>() {
					@Override
					public void onResponse(RaceUserAliveEntity response) {
						if (response != null && response.getCode() == 0 && response.getData() != null) {
							RaceUserAliveEntity.Data data = response.getData();
							if ((mIsLose ? 0 : 1) != data.is_alive()) {
								mIsLose = !(1 == data.is_alive());
								if (mIsLose) {
									mDataCenter.setRightCount();
								}
							}
						}
						// The result is shown after any successful reply, even an empty or
						// non-zero one; after an error it is shown only while the activity is not
						// finishing.
						showResult(message);
					}
				}, new Listeners.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (!isFinishing()) {
					showResult(message);
				}
			}
		}));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key press to the tracing agent, then keeps the default key handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

	public NBSTraceUnit _nbs_trace;


	/**
	 * Pauses the race audio while the phone rings and resumes it when the line goes idle; an
	 * answered call leaves the audio paused until then.
	 */
	private final class MyPhoneListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE://待机
					mSoundPlayer.resume();
					break;

				case TelephonyManager.CALL_STATE_RINGING://响铃
					mSoundPlayer.pause();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK://摘机/通话
					break;
			}
		}
	}
}
