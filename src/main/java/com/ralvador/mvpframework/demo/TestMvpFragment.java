/*
 * A demo fragment that pairs with TestMvpPresenter, which the CreatePresenter annotation names,
 * through the AbstractMvpFragment base. Tapping the button forwards to
 * getMvpPresenter().onButtonClick(), and the presenter can answer through test(msg), which shows
 * the message as a long Toast.
 */
package com.ralvador.mvpframework.demo;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ralvador.mvpframework.factory.CreatePresenter;
import com.ralvador.mvpframework.fragment.AbstractMvpFragment;
import com.renvato.core.R;

@CreatePresenter(TestMvpPresenter.class)
public class TestMvpFragment extends AbstractMvpFragment<TestMvpContract.ITestMvpView, TestMvpContract.Presenter>
        implements TestMvpContract.ITestMvpView {

    /**
     * Assigned in initView, so it stays null until onCreateView has run.
     */
    Button mBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_testmvp_fragment, null);
        initView(view);

        return view;
    }

    public void initView(View view) {
        mBtn = (Button) view.findViewById(R.id.fragment_btn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().onButtonClick();
            }
        });
    }


    @Override
    public void test(String msg) {
        // Relies on getContext(), so the fragment must still be attached when the presenter calls
        // this.
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
