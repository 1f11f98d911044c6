package sf.syt.common.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sf.activity.R;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import sf.syt.common.base.BaseApplication;
import sf.syt.common.util.tools.Logger;

/**
 * The one request engine of the app. A request collects its parameters with put, and execute (or
 * send) posts them as a JSON object to the base URL plus getPath() through the application's Volley
 * queue. The answer is the envelope {"code": ..., "message": ..., "data": ...}; code "0" is success and
 * data is parsed with gson into the type argument the callback declares (falling back to this
 * request's own T). Everything reaches the callback on the main thread.
 */
public abstract class BaseRequest<T> {

	private static final String TAG = "BaseRequest";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final int TIMEOUT_MS = 15000;

	protected static final Gson GSON = new Gson();

	protected final Context context;
	private final boolean ucmp;
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private Delivery<?> callback;

	public BaseRequest(Context context) {
		this(context, false);
	}

	/**
	 * @param ucmp true for the unified address book service; requests that exist for both address
	 *            books put "ucmp/" in front of their path.
	 */
	public BaseRequest(Context context, boolean ucmp) {
		this.context = context;
		this.ucmp = ucmp;
	}

	/** Path under the base URL, without a leading slash, e.g. "user/login". */
	protected abstract String getPath();

	public boolean isUcmp() {
		return ucmp;
	}

	/** Any callback family: ResultCallback, RequestCallback, ResponseCallback, TaskListener ... */
	public void setCallback(Delivery<?> callback) {
		this.callback = callback;
	}

	/** A null value is left out of the JSON body. */
	protected void put(String key, Object value) {
		params.put(key, value);
	}

	/** Sends every field of the screen's request bean as a parameter of its own. */
	protected void putBean(Object bean) {
		if (bean == null) {
			return;
		}
		JsonElement tree = GSON.toJsonTree(bean);
		if (tree.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
				params.put(e.getKey(), e.getValue());
			}
		}
	}

	protected Object get(String key) {
		return params.get(key);
	}

	/** A copy of the parameters as they will be sent. */
	public Map<String, Object> getParams() {
		return new LinkedHashMap<String, Object>(params);
	}

	/** The path, which the onLoad* hooks get as the method name. */
	public String getMethodName() {
		return getPath();
	}

	public String getUrl() {
		BaseApplication app = BaseApplication.getInstance();
		String base = app.getBaseUrl();
		if (base == null || base.length() == 0) {
			app.initBaseUrl();
			base = app.getBaseUrl();
		}
		if (!base.endsWith("/")) {
			base = base + "/";
		}
		return base + getPath();
	}

	/** Same as send. */
	public void execute() {
		send();
	}

	@SuppressWarnings("unchecked")
	public void send() {
		Delivery<T> delivery = (Delivery<T>) callback;
		if (delivery != null && !delivery.deliverStart(this)) {
			return;
		}
		String url = getUrl();
		String body = GSON.toJson(params);
		Logger.getInstance().debug(TAG + " -> " + url + " " + body);
		JsonBodyRequest request = new JsonBodyRequest(url, body, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleAnswer(response, 200);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(error);
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
		request.setShouldCache(false);
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	final void handleAnswer(String text, int status) {
		Logger.getInstance().debug(TAG + " <- " + getPath() + " " + text);
		JsonObject envelope;
		try {
			envelope = JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			deliverFault(new FaultEntity(StatusCode.CODE_SERVER_ERROR, text(R.string.msg_server_error, "Bad answer from server"), status, null));
			return;
		}
		String code = asString(envelope.get("code"));
		String message = asString(envelope.get("message"));
		if (!StatusCode.CODE_SUCCESS.equals(code)) {
			deliverFault(new FaultEntity(code == null ? StatusCode.CODE_SERVER_ERROR : code, message, status, null));
			return;
		}
		T data;
		try {
			data = parseData(envelope.get("data"));
		} catch (RuntimeException e) {
			Logger.getInstance().error(TAG + " cannot parse data of " + getPath(), e);
			deliverFault(new FaultEntity(StatusCode.CODE_SERVER_ERROR, text(R.string.msg_server_error, "Bad answer from server"), status, null));
			return;
		}
		deliverSuccess(data);
	}

	final void handleError(VolleyError error) {
		NetworkResponse response = error.networkResponse;
		int status = response == null ? -1 : response.statusCode;
		// A failing status that still carries an envelope is a server fault with its code.
		if (response != null && response.data != null && response.data.length > 0) {
			try {
				JsonObject envelope = JsonParser.parseString(new String(response.data, UTF_8)).getAsJsonObject();
				String code = asString(envelope.get("code"));
				if (code != null && !StatusCode.CODE_SUCCESS.equals(code)) {
					deliverFault(new FaultEntity(code, asString(envelope.get("message")), status, error));
					return;
				}
			} catch (RuntimeException e) {
				// not an envelope
			}
		}
		String message = status == -1 ? text(R.string.msg_network_fail, "Network failure")
				: text(R.string.msg_server_error, "Server error") + " (" + status + ")";
		Logger.getInstance().warn(TAG + " " + getPath() + " failed: " + status + " " + error);
		deliverFault(new FaultEntity(null, message, status, error));
	}

	@SuppressWarnings("unchecked")
	private void deliverSuccess(T data) {
		Delivery<T> delivery = (Delivery<T>) callback;
		if (delivery != null) {
			delivery.deliverSuccess(this, data);
		}
	}

	@SuppressWarnings("unchecked")
	private void deliverFault(FaultEntity fault) {
		Delivery<T> delivery = (Delivery<T>) callback;
		if (delivery != null) {
			delivery.deliverFault(this, fault);
		}
	}

	@SuppressWarnings("unchecked")
	private T parseData(JsonElement data) {
		if (data == null || data.isJsonNull()) {
			return null;
		}
		return (T) parse(data, dataType());
	}

	/**
	 * Turns the envelope's (non-null) data into the type the callback wants: String gets the text
	 * (or the JSON of an object), byte[] the bytes of a Base64 string, anything else goes through
	 * gson. Requests whose answer the screens take in several shapes override this.
	 */
	protected Object parse(JsonElement data, Type type) {
		if (type == String.class) {
			return data.isJsonPrimitive() ? data.getAsString() : data.toString();
		}
		if (type == byte[].class && data.isJsonPrimitive()) {
			return Base64.decode(data.getAsString(), Base64.DEFAULT);
		}
		return GSON.fromJson(data, type);
	}

	/**
	 * A HashMap of the object's members: the keys named in typed are parsed into their type, other
	 * primitives become Strings, anything else gson's default form.
	 */
	protected static HashMap<String, Object> toMap(JsonObject object, Map<String, Type> typed) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, JsonElement> e : object.entrySet()) {
			JsonElement value = e.getValue();
			Type type = typed == null ? null : typed.get(e.getKey());
			if (value == null || value.isJsonNull()) {
				map.put(e.getKey(), null);
			} else if (type != null) {
				map.put(e.getKey(), GSON.fromJson(value, type));
			} else if (value.isJsonPrimitive()) {
				map.put(e.getKey(), value.getAsString());
			} else {
				map.put(e.getKey(), GSON.fromJson(value, Object.class));
			}
		}
		return map;
	}

	/** The class behind a type: List for List<Foo>, Foo for Foo. */
	protected static Class<?> rawType(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return rawType(((ParameterizedType) type).getRawType());
		}
		if (type instanceof GenericArrayType) {
			return Object[].class;
		}
		return Object.class;
	}

	/** True when the callback asks for a Map (HashMap<String, Object> and the like). */
	protected static boolean wantsMap(Type type) {
		return Map.class.isAssignableFrom(rawType(type));
	}

	/** True when the callback asks for a List/ArrayList. */
	protected static boolean wantsList(Type type) {
		return Collection.class.isAssignableFrom(rawType(type));
	}

	/** The type the callback declares, else this request's T, else Object. */
	private Type dataType() {
		Type type = null;
		if (callback != null) {
			type = typeArgument(callback.getClass(), Delivery.class);
		}
		if (type == null) {
			type = typeArgument(getClass(), BaseRequest.class);
		}
		return type == null ? Object.class : type;
	}

	/**
	 * Walks from start up its superclasses and looks at each generic supertype that is a kind of
	 * target; the first concrete first type argument wins.
	 */
	private static Type typeArgument(Class<?> start, Class<?> target) {
		for (Class<?> c = start; c != null && c != Object.class; c = c.getSuperclass()) {
			Type found = concreteArgument(c.getGenericSuperclass(), target);
			if (found != null) {
				return found;
			}
			for (Type t : c.getGenericInterfaces()) {
				found = concreteArgument(t, target);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Type concreteArgument(Type type, Class<?> target) {
		if (!(type instanceof ParameterizedType)) {
			return null;
		}
		ParameterizedType p = (ParameterizedType) type;
		if (!(p.getRawType() instanceof Class) || !target.isAssignableFrom((Class<?>) p.getRawType())) {
			return null;
		}
		Type[] args = p.getActualTypeArguments();
		if (args.length == 0) {
			return null;
		}
		Type a = args[0];
		if (a instanceof Class || a instanceof ParameterizedType || a instanceof GenericArrayType) {
			return a;
		}
		return null;
	}

	private static String asString(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private String text(int resId, String fallback) {
		try {
			return context != null ? context.getString(resId) : fallback;
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** POSTs a JSON body and hands back the answer text read as UTF-8. */
	private static final class JsonBodyRequest extends Request<String> {

		private final String body;
		private final Response.Listener<String> listener;

		JsonBodyRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(Method.POST, url, errorListener);
			this.body = body;
			this.listener = listener;
		}

		@Override
		public String getBodyContentType() {
			return "application/json; charset=utf-8";
		}

		@Override
		public byte[] getBody() {
			return body.getBytes(UTF_8);
		}

		@Override
		public Map<String, String> getHeaders() {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Accept", "application/json");
			return headers;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			return Response.success(new String(response.data, UTF_8), HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(String response) {
			listener.onResponse(response);
		}
	}
}
