package net.quanotec.app.happilitt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

	@Test
	public void logsInWithPhoneAndPasswordAndOpensMain() {
		User user = signUp();
		Constants.CACHES.USER = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(user.getPhone());
		((EditText) login.findViewById(R.id.et_password)).setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
		assertEquals(user.getPhone(), Constants.CACHES.USER.getPhone());
	}
}
