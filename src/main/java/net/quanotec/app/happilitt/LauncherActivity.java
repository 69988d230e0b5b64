/*
 * Acts as a splash screen: it shows a single view with a drawable background, creates a
 * home-screen shortcut, registers for push and starts the push service. After a three-second
 * countdown it routes to MainActivity, logging in first from the cached user, or to ChooseActivity
 * if no user is cached. It then closes itself, and additionally opens IntroduceActivity when the
 * stored version code is lower than the current one.
 */
package net.quanotec.app.happilitt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.baidu.navisdk.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.base.utils.ShortcutUtil;
import net.quanotec.app.happilitt.entitys.User;

public class LauncherActivity extends BaseActivity {
    public static final long INTERVAL = 1000L;
    /**
     * The timer runs 3000 ms in total; the 1000 ms ticks are ignored.
     */
    public static final long FUTURE = 3000L;

    private CountDownTimer mCountDownTimer = new CountDownTimer(FUTURE, INTERVAL) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            User user = getCachesUser();
            if (user != null) {
                // Logs in again from the cached phone and password, with the flag set to true and
                // no callback, then opens the main screen.
                login(user.getPhone(), user.getPassword(), true, null);
                intent(MainActivity.class);
            } else {
                intent(ChooseActivity.class);
            }
            finish();
            overridePendingTransition(R.anim.nsdk_anim_rg_desc_win_enter, R.anim.nsdk_anim_fade_out);
            // 判断是否是第一次进入新版本
            SharedPreferences sharedPreferences = getSharedPreferences("first_start",
                    MODE_APPEND);
            // With nothing stored this reads 0, so any positive version code opens the intro.
            // IntroduceActivity.finish writes the current code, so the intro does not appear again
            // until the code rises.
            int verCode = sharedPreferences.getInt("VERSION", 0);
            int code = QuanotecUtils.getVersionCode(mContext);
            if (verCode < code) { // 是新版本第一次启动
                // This is requested after the main destination, so the intro comes on top of it.
                intent(IntroduceActivity.class);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Push debug is enabled before super.onCreate runs.
        XGPushConfig.enableDebug(this, true);
        super.onCreate(savedInstanceState);
        View view = new View(mContext);
        view.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_net_refresh);
        setContentView(view);
    }

    @Override
    protected void initViews() {
        ShortcutUtil.createShortCut(this, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_front,
                com.velrivex.happilitt.android.R.string.app_name);
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                d("注册成功：" + XGPushConfig.getToken(mContext));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });
        // A failure to start the push service is only printed, and startup continues.
        try {
            Intent service = new Intent(this, XGPushService.class);
            startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initDatas() {
        mCountDownTimer.start();
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Back presses are swallowed, so the splash cannot be left before the timer routes away.
     */
    @Override
    public void onBackPressed() {
    }
}
