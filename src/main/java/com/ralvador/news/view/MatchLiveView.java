/*
 * Holds grouped match lists and reports their IDs as an exposure event once the view has been
 * shown long enough. setData stores the groups, the tab ID and two flags, and resets the start
 * time. onStartTemporaryDetach later checks the elapsed time and the counting flag, joins the
 * valid IDs and sends them to AnalyticsHelper.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.util.AnalyticsHelper;

import java.util.List;

public class MatchLiveView extends LinearLayout {

    private List<List<MatchEntity>> mMatchMap;

    private String mTabId;

    /**
     * Start of the viewing window in epoch milliseconds, reset on every setData call.
     */
    private long mScanTime;

    private boolean mNeedCount;

    private boolean mIsNewTop;

    public MatchLiveView(Context context) {
        this(context,null);
    }

    public MatchLiveView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MatchLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<List<MatchEntity>> matchMap,String tabId){
        // The short form passes needCount true and isNewTop false.
        setData(matchMap,tabId,true, false);
    }

    public void setData(List<List<MatchEntity>> matchMap, String tabId, boolean needCount, boolean isNewTop){
        mMatchMap = matchMap;
        mTabId = tabId;
        mNeedCount = needCount;
        mScanTime = System.currentTimeMillis();
        mIsNewTop = isNewTop;
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        //停留计数
        if(System.currentTimeMillis()-mScanTime>1000&&mNeedCount){
            StringBuilder stringBuilder = new StringBuilder();
            if(mMatchMap!=null&&!mMatchMap.isEmpty()){
                for(int i=0;i<mMatchMap.size();i++){
                    List<MatchEntity> matchEntityList = mMatchMap.get(i);
                    if(matchEntityList!=null&&!matchEntityList.isEmpty()){
                        for(MatchEntity matchEntity:matchEntityList){
                            // Null entries and ID 0 are skipped, and each kept ID gets a trailing
                            // comma, so IDs 12, 0 and 7 produce "12,7,".
                            if(matchEntity!=null&&matchEntity.getMatch_id()!=0){
                                stringBuilder.append(matchEntity.getMatch_id()).append(",");
                            }
                        }
                    }
                }
                // Sent on each qualifying detach whenever the outer list is non-empty, even if no
                // ID was appended; the concatenation turns a null tab ID into "null".
                AnalyticsHelper.trackMatchExposure(mIsNewTop,stringBuilder.toString(),"live",mTabId+"");
            }
        }
    }

}
