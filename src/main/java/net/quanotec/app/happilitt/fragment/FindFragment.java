/*
 * Discovery screen with three buttons, each opening another screen through the host BaseActivity:
 * nearby merchants, the dynamic circle and the rank list. The buttons are found in initView and
 * wired in initListener, and initDatas has nothing to load.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.AttentionMechantActivity;
import net.quanotec.app.happilitt.DynamicCircleActivity;
import net.quanotec.app.happilitt.RankActivity;
import net.quanotec.app.happilitt.common.Constants;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private Button mBtnNearbyMerchant;
    private Button mBtnDynamicCircle;
    private Button mBtnRank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    public void initView() {
        mBtnNearbyMerchant = (Button) findViewById(R.id.btn_nearby_merchant);
        mBtnDynamicCircle = (Button) findViewById(R.id.btn_dynamic_circle);
        mBtnRank = (Button) findViewById(R.id.btn_rank);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void initListener() {
        // One shared listener serves all three buttons, and onClick tells them apart by view id.
        mBtnNearbyMerchant.setOnClickListener(this);
        mBtnDynamicCircle.setOnClickListener(this);
        mBtnRank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nearby_merchant:
                // Opens the attention merchant screen through intentType with TYPE_MERCHANT_NEARBY
                // as its type, unlike the other two buttons, which use plain intent.
                getBase().intentType(AttentionMechantActivity.class, Constants.TYPE.TYPE_MERCHANT_NEARBY);
                break;
            case R.id.btn_dynamic_circle:
                getBase().intent(DynamicCircleActivity.class);
                break;
            case R.id.btn_rank:
                getBase().intent(RankActivity.class);
                break;
        }
    }
}
