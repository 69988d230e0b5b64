/*
 * Lets the user choose how to bind a member card: a search field that opens merchant search, a QR
 * scan, or the bind-all list. The scan result returns through onActivityResult, which takes the
 * part after the last "=" and logs it before deferring to BaseActivity.
 */
package net.quanotec.app.happilitt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.navisdk.R;

import net.quanotec.app.happilitt.common.Constants.REQUEST_CODE;
import net.quanotec.app.happilitt.common.Constants.TYPE;

/**
 * 绑定会员卡-选择绑定方式
 */
public class BindVipSelectActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    private EditText mEtSearch;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsdk_layout_rg_hud_view);
    }

    @Override protected void initViews() {
        mEtSearch = (EditText) findViewById(com.velrivex.happilitt.android.R.id.et_search);
    }

    @Override protected void initDatas() {
        setTitle(com.velrivex.happilitt.android.R.string.title_bind_vip_card);
        mEtSearch.setHint(com.velrivex.happilitt.android.R.string.hint_search_mechant);
    }

    @Override protected void initListeners() {
        // This touch listener replaces normal focus handling, so the field opens search instead of
        // taking input.
        mEtSearch.setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP launches search, so a tap opens it once; returning true consumes every
        // event, so touching the field neither focuses it nor brings up the keyboard.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            intentType(SearchMechantActivity.class, TYPE.TYPE_SEARCH_BIND_MERCHANT);
        }
        return true;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case com.velrivex.happilitt.android.R.id.rl_scan:
                // The scanner's result comes back in onActivityResult under
                // REQUEST_CODE_SCAN_QRCODE.
                intentForResult(MipcaActivity.class, REQUEST_CODE.REQUEST_CODE_SCAN_QRCODE);
                break;

            case com.velrivex.happilitt.android.R.id.rl_all_bind:
                intent(BindVipAllActivity.class);
                break;

            default:
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE.REQUEST_CODE_SCAN_QRCODE:
                    String resultString = data.getStringExtra("result");
                    if (resultString != null) {
                        // The last piece after splitting on "=" is taken: "a=b=c" gives "c" and
                        // text without "=" gives itself. Because split drops trailing empty
                        // strings, "a=b=" gives "b".
                        String[] split = resultString.split("=");
                        d("二维码扫描结果：" + resultString);
                        String verifyCode = split[split.length - 1];
                        d(verifyCode);
                        // super (BaseActivity.scanAndCamera) posts the code, once.
                    }
                    break;

                default:
                    break;
            }
        }
        // super runs for every request and result code, including cancelled results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
