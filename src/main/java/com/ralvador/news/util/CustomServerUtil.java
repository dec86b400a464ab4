package com.ralvador.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.utility.YWTrackUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.IMModel;
import com.ralvador.news.openim.ConversationSampleHelper;
import com.ralvador.news.openim.LoginSampleHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomServerUtil {
	private final String TAG = CustomServerUtil.class.getSimpleName();
	private Context mContext;
	private LoginSampleHelper loginHelper;
	private static CustomServerUtil mIntance;
	private boolean isLogin;
	public CustomServerUtil(Context context) {
		mContext = context;
		loginHelper = LoginSampleHelper.getInstance();
	}
	
	public static CustomServerUtil getIntance(Context context){
		if(mIntance==null){
			mIntance = new CustomServerUtil(context);
		}
		return mIntance;
		
	}

	
	private List<OpenIMListener> mOpenIMListener = new ArrayList<OpenIMListener>();
	
	public void registerOpenIMListener(OpenIMListener openIMListener){
		if(!mOpenIMListener.contains(openIMListener)){
			mOpenIMListener.add(openIMListener);
		}
		Trace.e(TAG,"-=="+mOpenIMListener.size());
	}
	
	public void unregisterOpenIMListener(OpenIMListener openIMListener){
		if(mOpenIMListener.contains(openIMListener)){
			mOpenIMListener.remove(openIMListener);
		}
		Trace.e(TAG,"-=="+mOpenIMListener.size());
	}
	
	public void loginIM(int status) {
		if(isLogin&&!TextUtils.isEmpty(AppSharePreferences.getOpenIMTargetId(mContext))){
			if(mOpenIMListener!=null){
				int size = mOpenIMListener.size();
				for(int i=0;i<size;i++){
					if(mOpenIMListener.get(i)!=null){
						mOpenIMListener.get(i).onSuccess(AppSharePreferences.getOpenIMTargetId(mContext));
					}
				}
			}
		}else{
			requeUser(status);
		}
	}

	private void requeUser(final int status) {
		if(AppUtils.isLogin(mContext)){
		String im_user_id = AppSharePreferences.getOpenIMUser(mContext);
		String im_user_password = AppSharePreferences.getOpenIMPassword(mContext);
		final String target = AppSharePreferences.getOpenIMTargetId(mContext);
		if(!TextUtils.isEmpty(im_user_id)&&!TextUtils.isEmpty(im_user_password)&&!TextUtils.isEmpty(target)){
			login(im_user_id,im_user_password,target,status);
		}else{
		String url = Urls.MALL_MAIN + "im_user";
		Map<String, String> headers = AppUtils.getOAuthMap(mContext);
		GsonRequest<IMModel> request = new GsonRequest<IMModel>(Request.Method.GET, url, IMModel.class, headers, null,new Response.Listener<IMModel>() {
						@Override
						public void onResponse(IMModel response) {
                            if (response != null) {
								AppSharePreferences.saveOpenIMTargetId(mContext,response.chat_target);
								AppSharePreferences.saveOpenIMServerAvatar(mContext, response.chat_target_avatar);
								AppSharePreferences.saveOpenIMUser(mContext, response.im_user_id);
								AppSharePreferences.saveOpenIMPassword(mContext, response.im_user_password);
								login(response.im_user_id,response.im_user_password,response.chat_target,status);
                            }
						}
					},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ErrorEntity errorEntity = com.ralvador.news.util.AppUtils.getErrorEntity(error);
							String errorString = mContext.getString(R.string.request_fail);
							if (errorEntity != null) {
								if (!TextUtils.isEmpty(errorEntity.getMessage()))
									errorString = errorEntity.getMessage();
							}
							int size = mOpenIMListener.size();
							for(int i=0;i<size;i++){
								if(mOpenIMListener.get(i)!=null){
									mOpenIMListener.get(i).onError(-1,errorString);
								}
							}
						}
					});
				BaseApplication.getInstance().addToRequestQueue(request);
			
		}
		}
	}
	
	
	private void login(final String im_user_id,String password,final String target,final int status) {
		// 初始化
		init(im_user_id,"");
		loginHelper.login_Sample(im_user_id, password, "", new IWxCallback() {
			
			@Override
			public void onSuccess(Object... arg0) {
				isLogin = true;
				if(mOpenIMListener!=null){
					int size = mOpenIMListener.size();
					for(int i=0;i<size;i++){
						if(mOpenIMListener.get(i)!=null){
							mOpenIMListener.get(i).onSuccess(target);
						}
					}
				}
				loginHelper.getIMCore().getConversationService().removeConversationListener(mIYWConversationListener);
				loginHelper.getIMCore().getConversationService().addConversationListener(mIYWConversationListener);
				//登录成功后执行的操作
				switch (status) {
				case 1:
					getLastMessage();
					break;
				default:
					break;
				}
				
				//设置头像
				UserEntity userEntity = AppUtils.getUserEntity(mContext);
				 if (AppUtils.getUserEntity(mContext)!=null) {
					 loginHelper.avatar = userEntity.getAvatar();
				 }
				//设置userId
				loginHelper.im_user_id = im_user_id;
				//设置客服id
				loginHelper.target = target;
				//设置客服头像
				loginHelper.serverAvatar = AppSharePreferences.getOpenIMServerAvatar(mContext);
				
                YWTrackUtil.init(im_user_id, "", null);
			}

		

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				isLogin = false;
				if(mOpenIMListener!=null){
					int size = mOpenIMListener.size();
					for(int i=0;i<size;i++){
						if(mOpenIMListener.get(i)!=null){
							mOpenIMListener.get(i).onError(errorCode,errorMessage);
						}
					}
				}
				AppUtils.addLog("客服"+"errorCode:"+errorCode+" errorMessage:"+errorMessage);
			}
		});
	}
	
	private void init(String userId, String appKey) {
		try {
         LoginSampleHelper.getInstance().initIMKit(userId, appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OpenIMListener{
		void onSuccess(String im_user_id);
		void onError(int errorCode,String errorMessage);
		void onPushMessage(int unReadCount,String  lastMessage);
	}
	
	private IYWConversationListener mIYWConversationListener = new IYWConversationListener() {
		
		@Override
		public void onItemUpdated() {
			 
			YWConversation conversation;
			try {
				EServiceContact serviceContact = new EServiceContact(AppSharePreferences.getOpenIMTargetId(mContext), 0);
				conversation = loginHelper.getIMCore().getConversationService()
						.getConversation(serviceContact);
				if (conversation != null) {
					EventBus.getDefault().post(new CustomServerChangeEvent(conversation.getUnreadCount(),conversation.getLastestMessage()==null?"":conversation.getLastestMessage().getContent()));
					EventBus.getDefault().post(new CustomServerChangeEvent(conversation.getUnreadCount(),conversation.getLastestMessage()==null?"":conversation.getLastestMessage().getContent()));
					if(conversation.getLastestMessage()!=null){
						lastContent = conversation.getLastestMessage().getContent();
					}
					unReadCount = conversation.getUnreadCount();
					if(mOpenIMListener!=null){
						int size = mOpenIMListener.size();
						for(int i=0;i<size;i++){
							if(mOpenIMListener.get(i)!=null){
								mOpenIMListener.get(i).onPushMessage(conversation.getUnreadCount(),conversation.getLastestMessage()==null?"":conversation.getLastestMessage().getContent());
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}; 
	private String lastContent;
	private int unReadCount;
	private String lastTime;
	public Map<String, String> getLastMessage() {
		Map<String, String> map = null;
		if(isLogin){
			ConversationSampleHelper conversationSampleHelper = new ConversationSampleHelper();
			YWConversation con = conversationSampleHelper.getEServiceConversation(AppSharePreferences.getOpenIMTargetId(mContext), 0);
			if(con!=null){
			map = new HashMap<String, String>();
				map.put("lastContent", con.getLatestContent()); 
				map.put("unReadCount", ""+con.getUnreadCount()); 
				map.put("time", ""+con.getLatestTimeInMillisecond()); 
			}else{
				map = new HashMap<String, String>();
				map.put("lastContent", lastContent);
				map.put("unReadCount", ""+unReadCount); 
				Date time = new Date();
				map.put("time", ""+time.getTime()); 
			}
		}else{
			loginIM(1);
		}
		return map;
	} 
	
	public void addHistory(String storeName) { 
		try {
			YWTrackUtil.addTrack(storeName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 标志客服
	 */
	public static class CustomServerChangeEvent {
		public int unReadCount;
		public String lastMessage;
		public CustomServerChangeEvent(int unReadCount,String lastMessage) {
			this.unReadCount = unReadCount;
			this.lastMessage = lastMessage;
		}
	}
	
}
