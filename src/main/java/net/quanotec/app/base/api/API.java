/*
 * Sends GET, POST and PUT requests through one process-wide loopj AsyncHttpClient. The first
 * constructor call creates it, and the first constructor given a non-null context gives it a
 * persistent cookie store. Each request method builds the address from getServer() plus the
 * action, sets this instance's timeout on the shared client, and attaches a fresh handler whose
 * callbacks run on the main looper. Subclasses implement successToString and failure. failure
 * receives the text under QUANOTEC_KEY.ERROR when the body is JSON carrying it, the raw body
 * otherwise, and NO_RESPONSE when there was no body.
 */
package net.quanotec.app.base.api;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.android.google.JsonDecoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import net.quanotec.app.base.common.QuanotecConstants;

/**
 * Requests to the server. One client (and one persistent cookie store, which keeps the session) is
 * shared by the whole app. Callbacks arrive on the main thread: a 2xx body goes to successToString,
 * anything else to failure with readable text, which is also shown as a toast when a context was
 * given.
 */
public abstract class API<T> {
	/** System property naming another server base, e.g. http://127.0.0.1:8080/ */
	public static final String SERVER_PROPERTY = "happilitt.server";
	/**
	 * Default timeout in milliseconds: 10 * 1000 = 10 seconds.
	 */
	private static final int DEFAULT_TIMEOUT = 10 * 1000;
	private static AsyncHttpClient sClient;
	/**
	 * Set once a cookie store is installed, so later constructors never replace it; until a
	 * context arrives the client runs without one.
	 */
	private static boolean sHasCookieStore;

	private Context mContext;
	private int mTimeout;

	public API(Context context) {
		this(context, DEFAULT_TIMEOUT);
	}

	public API(Context context, int timeout) {
		mContext = context;
		mTimeout = timeout;
		// The lock on API.class keeps constructors on different threads from building two clients
		// or two cookie stores.
		synchronized (API.class) {
			if (sClient == null) {
				sClient = new AsyncHttpClient() {
					// A context per request: the client's one context would hand a request the connection of another in flight.
					@Override
					protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
							String contentType, ResponseHandlerInterface handler, Context ctx) {
						return super.newAsyncHttpRequest(client, new BasicHttpContext(context), request, contentType, handler, ctx);
					}
				};
				// getAPI already encodes the query; loopj would decode and re-encode it.
				sClient.setURLEncodingEnabled(false);
			}
			if (!sHasCookieStore && context != null) {
				sClient.setCookieStore(new PersistentCookieStore(context.getApplicationContext()));
				sHasCookieStore = true;
			}
		}
	}

	public abstract void successToString(String data);

	public abstract void failure(Throwable t, String message);

	public void requestGet(String action, Map<String, ?> params, Class<T> cls) {
		String url = QuanotecConstants.QUANOTEC_URL.getAPI(action, params);
		// getAPI returns a full address with the query already encoded. Cutting SERVER_URL's
		// length off its front and prefixing getServer() moves it to the configured base, e.g.
		// SERVER_URL + "act?a=1" becomes getServer() + "act?a=1". This relies on getAPI's result
		// starting with SERVER_URL.
		client().get(getServer() + url.substring(QuanotecConstants.QUANOTEC_URL.SERVER_URL.length()), handler());
	}

	public void requestGet(String action, RequestParams params, Class<T> cls) {
		// The action is appended to the base as given; loopj builds the query from params.
		client().get(getServer() + action, params, handler());
	}

	public void requestPost(String action, Map<String, ?> params, Class<T> cls) {
		requestPost(action, toParams(params), cls);
	}

	public void requestPost(String action, RequestParams params, Class<T> cls) {
		client().post(getServer() + action, params, handler());
	}

	public void requestPut(String action, Map<String, ?> params, Class<T> cls) {
		requestPut(action, toParams(params), cls);
	}

	public void requestPut(String action, RequestParams params, Class<T> cls) {
		client().put(getServer() + action, params, handler());
	}

	private AsyncHttpClient client() {
		// The timeout is set on the shared client just before each request, so the request uses
		// the value of the instance that sends it.
		sClient.setTimeout(mTimeout);
		return sClient;
	}

	/** The base named by the system property, else SERVER_URL; read on every request. */
	private static String getServer() {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.isEmpty()) {
			return QuanotecConstants.QUANOTEC_URL.SERVER_URL;
		}
		return server.endsWith("/") ? server : server + "/";
	}

	/** Form fields; null values are left out. */
	private static RequestParams toParams(Map<String, ?> map) {
		RequestParams params = new RequestParams();
		if (map != null) {
			for (Map.Entry<String, ?> entry : map.entrySet()) {
				if (entry.getValue() != null) {
					// Values are sent as their String.valueOf text, so 3 becomes "3".
					params.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
		return params;
	}

	/** A handler per request, bound to the main looper. */
	private AsyncHttpResponseHandler handler() {
		return new AsyncHttpResponseHandler(Looper.getMainLooper()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// An empty body reaches successToString as "", never null; bytes are read as
				// UTF-8.
				successToString(body == null ? "" : new String(body, StandardCharsets.UTF_8));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				String message = QuanotecConstants.QUANOTEC_ERROR.NO_RESPONSE;
				if (body != null && body.length > 0) {
					message = new String(body, StandardCharsets.UTF_8);
					// jsonGetValue returns null for a body that is not a JSON object or has no
					// error key; the raw body text then stays the message.
					String text = JsonDecoder.jsonGetValue(message, QuanotecConstants.QUANOTEC_KEY.ERROR);
					if (text != null) {
						message = text;
					}
				}
				if (mContext != null) {
					// The toast is shown before failure runs; the handler is bound to the main
					// looper, so Toast can be used here.
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				}
				failure(error, message);
			}
		};
	}
}
