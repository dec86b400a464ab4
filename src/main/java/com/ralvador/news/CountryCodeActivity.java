/*
 * Shows a list of country calling codes, built from JSON cached in AppSharePreferences, and
 * returns the chosen entry to the caller. initViews wires the SideBar letter index and the item
 * click. It then parses the "recommend" entries under a "#" index letter, and each entry in the
 * groups under "all" with a letter taken from the pinyin of the country name. The combined list is
 * sorted with PinyinComparator and given to CountryCodeAdapter. An empty cache or any parse
 * failure shows a toast and closes the screen.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.usercenter.ui.adapter.CountryCodeAdapter;
import com.ralvador.usercenter.model.CountryCodeModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CharacterParser;
import com.ralvador.news.util.PinyinComparator;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.SideBar;
import com.ralvador.news.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CountryCodeActivity extends BaseActivity {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private CountryCodeAdapter adapter;
    private CharacterParser characterParser;
    private List<CountryCodeModel> list;
    private PinyinComparator pinyinComparator;

    private EmptyView mEmptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is looked up and set up again on every resume; its left button finishes
        // without setResult, so the caller gets RESULT_CANCELED.
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.select_country_area));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
    }
    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The SideBar shows the letter being touched in this TextView.
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Scrolls to the first item whose index letter matches the touched letter's first
                // character; -1 means no item has that letter, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands country_code, code and country back to the caller through
                // setResult(RESULT_OK); the intent serves only to carry these extras.
                Intent intent = new Intent(CountryCodeActivity.this,SmsVerifyActivity.class);
                intent.putExtra("country_code",((CountryCodeModel) adapter.getItem(position)).country_code);
                intent.putExtra("code",((CountryCodeModel) adapter.getItem(position)).code);
                intent.putExtra("country",((CountryCodeModel) adapter.getItem(position)).country);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        list = new ArrayList<CountryCodeModel>();
        // Starts with no data; setList fills it once parsing succeeds.
        adapter = new CountryCodeAdapter(this, null);
        sortListView.setAdapter(adapter);
        try{
            String response = AppSharePreferences.getCountry(this);

            // An empty cache closes the picker at once; return skips all the parsing below.
            if(TextUtils.isEmpty(response)){
                AppUtils.showToast(getApplicationContext(),getString(R.string.request_fail));
                finish();
                return;
            }

            JSONObject jo = new JSONObject(response);
            // getJSONObject throws JSONException when "recommend" or "all" is missing, and the
            // catch below handles that.
            JSONObject recommend = jo.getJSONObject("recommend");
            Iterator recommmendIt = recommend.keys();
            List<String> recommendList = new ArrayList<>();
            while (recommmendIt.hasNext()) {
                recommendList.add(recommmendIt.next().toString());
            }
            int i = 0;
            for(;i < recommendList.size();i++){
                CountryCodeModel model = new CountryCodeModel();
                JSONObject obj = recommend.getJSONObject(recommendList.get(i));
                model.country = obj.getString("country");
                model.country_code = obj.getString("country_code");
                model.code = obj.getString("code");
                // Every recommended country gets "#", so all of them fall under that index
                // section.
                model.sortLetters = "#";
                list.add(model);
            }
            JSONObject all = jo.getJSONObject("all");
            Iterator allIt = all.keys();
            List<String> allList = new ArrayList<>();
            while (allIt.hasNext()){
                allList.add(allIt.next().toString());
            }
            for(i = 0;i < allList.size();i++){
                // Each value under "all" is itself an object of country entries, read with the
                // same three fields as the recommended ones.
                JSONObject group = all.getJSONObject(allList.get(i));
                Iterator groupIt = group.keys();
                List<String> groupList = new ArrayList<>();
                while (groupIt.hasNext()){
                    groupList.add(groupIt.next().toString());
                }
                int j = 0;
                for(;j <groupList.size();j++){
                    CountryCodeModel model = new CountryCodeModel();
                    JSONObject obj = group.getJSONObject(groupList.get(j));
                    model.country = obj.getString("country");
                    model.country_code = obj.getString("country_code");
                    model.code = obj.getString("code");
                    // The index letter is the upper-cased first pinyin character, so pinyin
                    // "zhongguo" gives "Z"; any character outside A-Z becomes "#". The pinyin must
                    // be non-empty, because substring(0, 1) is taken.
                    String pinyin = characterParser.getSelling(model.country);
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        model.sortLetters = sortString.toUpperCase();
                    } else {
                        model.sortLetters = "#";
                    }
                    list.add(model);
                }
            }
            // Recommended and grouped entries are sorted together, in the order PinyinComparator
            // defines.
            Collections.sort(list, pinyinComparator);
            adapter.setList(list);
            mEmptyView.show(false);
        }
        catch (Exception e){
            e.printStackTrace();
            AppUtils.showToast(getApplicationContext(),getString(R.string.request_fail));
            mEmptyView.onEmpty();
            finish();
        }
    }


    /**
     * Builds models from bare country names using the same index-letter rule as initViews, leaving
     * code and country_code unset; each name's pinyin must be non-empty.
     */
    private List<CountryCodeModel> filledData(String[] date) {
        List<CountryCodeModel> mSortList = new ArrayList<CountryCodeModel>();

        for (int i = 0; i < date.length; i++) {
            CountryCodeModel sortModel = new CountryCodeModel();
            sortModel.country = date[i];
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.sortLetters = sortString.toUpperCase();
            } else {
                sortModel.sortLetters = "#";
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

}
