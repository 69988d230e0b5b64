package net.quanotec.app.happilitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.google.JsonDecoder;
import com.loopj.android.http.AsyncHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quanotec.app.base.api.API;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.User;
import net.quanotec.app.happilitt.service.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/**
 * Test helper: starts the backend stand-in in-process on a free port once per JVM, points the app's API at it
 * through the system property happilitt.server, keeps what the server prints (its SMS and bank stand-ins),
 * and idles the main looper while HTTP callbacks arrive.
 */
public abstract class ServerTestBase {
	protected static BackendServer server;
	private static final ByteArrayOutputStream CONSOLE = new ByteArrayOutputStream();
	private static final Random RANDOM = new Random();

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			final PrintStream out = System.out;
			System.setOut(new PrintStream(new java.io.OutputStream() {
				@Override
				public void write(int b) {
					out.write(b);
					synchronized (CONSOLE) {
						CONSOLE.write(b);
					}
				}
			}, true));
			server = BackendServer.start(0);
			System.setProperty("happilitt.server", server.baseUrl());
		}
	}

	@Before
	public void freshState() throws Exception {
		Constants.CACHES.USER = null;
		// the singleton keeps the database helper of the previous test's application
		Field instance = NotificationService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Lets the requests in flight (and those their callbacks chain) finish, so none answers into the next test. */
	@After
	public void settle() throws Exception {
		Field client = API.class.getDeclaredField("sClient");
		client.setAccessible(true);
		if (client.get(null) == null) {
			return;
		}
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
		int[] quiet = { 0 };
		waitUntil(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0) > 3);
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next screen the activity starts and checks its class: its intent, not yet built. */
	public static Intent started(Activity from, Class<?> cls) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next screen the activity starts, checked and built from its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** The last value the server printed after the given text, e.g. "SMS code for 13900000000: ". */
	public static String console(String prefix) {
		String text;
		synchronized (CONSOLE) {
			text = CONSOLE.toString();
		}
		Matcher m = Pattern.compile(Pattern.quote(prefix) + "(\\S+)").matcher(text);
		String value = null;
		while (m.find()) {
			value = m.group(1);
		}
		return value;
	}

	public static String newPhone() {
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** Sends one request through the app's API and waits for its answer: the body, or "!" and the failure text. */
	public static String request(String method, String action, Map<String, ?> params) {
		return request(api -> {
			if (method.equals("GET")) {
				api.requestGet(action, params, String.class);
			} else {
				api.requestPost(action, params, String.class);
			}
		});
	}

	/** Lets send start one request on an API of the app and waits for its answer, as request above. */
	public static String request(Consumer<API<String>> send) {
		final String[] result = new String[1];
		send.accept(new API<String>(RuntimeEnvironment.getApplication()) {
			@Override
			public void successToString(String data) {
				result[0] = data;
			}

			@Override
			public void failure(Throwable e, String message) {
				result[0] = "!" + message;
			}
		});
		waitUntil(() -> result[0] != null);
		return result[0];
	}

	/** Registers a new user with an SMS code and leaves the app signed in as them, as RegisterActivity does. */
	public static User signUp() {
		String phone = newPhone();
		Map<String, Object> params = new HashMap<>();
		params.put("sms_token[phone]", phone);
		request("POST", "sms_tokens", params);
		params.clear();
		params.put("user[phone]", phone);
		params.put("user[password]", "secret1");
		params.put("user[sms_token]", console("SMS code for " + phone + ": "));
		User user = (User) JsonDecoder.jsonToObject(request("POST", "users", params), User.class);
		assertNotNull(user);
		user.setPassword("secret1");
		Constants.CACHES.USER = user;
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("USER_CACHES", JsonDecoder.objectToJson(user)).commit();
		return user;
	}
}
