/*
 * Displays three strings given at creation (an info text, a name and a name description).
 * newInstance stores them in the argument bundle, onCreateView only inflates the layout, and
 * onActivityCreated then calls init to find the text views and read the arguments before filling
 * them.
 */
package com.ralvador.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.news.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class OtherPlayerInfoFragment extends BaseFragment {
    private View view;
    private TextView mTvInfo;
    private TextView mTvName;
    private TextView mTvNameDec;
    private String info;
    private String name;
    private String name_dec;
    /**
     * The bundle keys here must match the keys read back in init.
     */
    public static OtherPlayerInfoFragment newInstance(String info,String name,String name_dec){
        OtherPlayerInfoFragment fragment = new OtherPlayerInfoFragment();
        Bundle  bundle = new Bundle();
        bundle.putString("info",info);
        bundle.putString("name",name);
        bundle.putString("name_dec",name_dec);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_other_player_info,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        mTvInfo.setText(info);
        mTvName.setText(name);
        // The description is wrapped in parentheses; a null value is concatenated as the text
        // "null".
        mTvNameDec.setText("("+name_dec+")");
    }
    /**
     * Depends on the view created in onCreateView, so it must run after that call.
     */
    public void init(){
        mTvInfo = (TextView) view.findViewById(R.id.info);
        mTvName = (TextView) view.findViewById(R.id.name);
        mTvNameDec = (TextView)view.findViewById(R.id.name_desc);
        // Without arguments the three string fields keep their current values, which are null on a
        // new instance.
        if(getArguments()!=null){
            info = getArguments().getString("info");
            name = getArguments().getString("name");
            name_dec = getArguments().getString("name_dec");
        }
    }
}
