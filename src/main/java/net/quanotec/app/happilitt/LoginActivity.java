/*
 * Shows a phone-and-password login screen with a transparent title bar, plus buttons for password
 * reset, registration and third-party authorization. Fields are refilled on every resume from the
 * stored phone and the cached user's password. The login button checks input before calling login
 * with this activity as its Handler.Callback. That callback clears the password field when message
 * 1003, login failed, arrives.
 */
package net.quanotec.app.happilitt;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.happilitt.entitys.User;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private EditText mEtPhone;
    private EditText mEtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassword = (EditText) findViewById(R.id.et_password);
    }

    @Override
    protected void initDatas() {
        setTitleBarColor(Color.TRANSPARENT);
        getTvTitle().setTextColor(Color.WHITE);
        setTitle(R.string.title_login);
        getIbLeft().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_back_pressed);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning from reset or registration refills the fields;
        // the password is filled only when a cached user exists.
        mEtPhone.setText(getUserPhone());
        User user = getCachesUser();
        if (user != null) {
            String password = user.getPassword();
            mEtPassword.setText(password);
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
        // The phone is read for every click so the forgot-password screen receives whatever was
        // typed.
        String phone = getText(mEtPhone);
        switch (v.getId()) {
            case R.id.btn_forget:
                intentData(ResetPwdActivity.class, phone);
                break;
            case R.id.btn_login:
                String password = getText(mEtPassword);
                // Checks run in order: empty phone, then phone format, then empty password. An
                // empty phone with a password still shows only the phone prompt.
                if (phone.isEmpty()) {
                    showText(R.string.toast_input_phone);
                } else if (!QuanotecUtils.isMobileNO(phone)) {
                    showText(R.string.toast_input_phone_error);
                } else if (password.isEmpty()) {
                    showText(R.string.toast_set_login_password);
                } else {
                    // The flag is false here, while LauncherActivity passes true; this activity is
                    // the callback that receives the failure message.
                    login(phone, password, false, this);
                }
                break;
            case R.id.btn_register:
                intent(RegisterActivity.class);
                break;
            case R.id.ib_wechat:
                authorize(Wechat.NAME);
                break;
            case R.id.ib_qq:
                authorize(QQ.NAME);
                break;
            case R.id.ib_weibo:
                authorize(SinaWeibo.NAME);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // login failed
            case 1003:
                // The phone is kept, so the user only has to retype the password.
                mEtPassword.setText(null);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
