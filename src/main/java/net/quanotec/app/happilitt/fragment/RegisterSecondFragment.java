/*
 * Second registration step: it inflates its layout and finds the confirm button. The fragment
 * listens for that button's clicks itself, and onClick matches the btn_confirm id.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.RegisterActivity;

public class RegisterSecondFragment extends BaseFragment implements View.OnClickListener {

    private Button mBtnConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_second, container, false);
    }

    @Override
    public void initView() {
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void initListener() {
        // This button is the only view registered with this fragment as its click listener.
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RegisterActivity activity = (RegisterActivity) getActivity();
        switch (v.getId()) {
        case R.id.btn_confirm:

            break;
        }
    }

}
