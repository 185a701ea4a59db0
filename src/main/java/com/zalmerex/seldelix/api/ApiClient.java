package com.zalmerex.seldelix.api;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.app.ZalmeRexApplication;

import org.a.a.io.IoUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Talks to the recipe web service: each operation is a POST of a JSON object to the service
 * address (string api_base_url) followed by the operation's name.
 */
public class ApiClient {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Sends the request and returns the answer's body, also for an error status, whose body holds
	 * the Message callers show. When the service can't be reached, the answer is an error body of
	 * the same form, so callers never get an empty text.
	 */
	public static String request(String option, JSONObject json) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(ZalmeRexApplication.appContext.getString(R.string.api_base_url) + option);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Waits 10 s to connect and 30 s for data; a timeout is an IOException and ends in the
			// error body below.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty("Accept", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(json.toString().getBytes(UTF_8));
			out.close();
			// From status 400 up, getInputStream throws, so the error stream is read instead; it
			// carries the service's error body with its Message.
			InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream()
					: connection.getErrorStream();
			try {
				return IoUtils.readString(in, UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Some IO exceptions carry no message; the fallback keeps Message non-null, and the
			// body copies the service's error form (Message, ExceptionType, StackTrace).
			String message = e.getMessage() != null ? e.getMessage() : "Service unavailable";
			return "{\"Message\":" + JSONObject.quote(message) + ",\"ExceptionType\":"
					+ JSONObject.quote(e.getClass().getName()) + ",\"StackTrace\":\"\"}";
		} finally {
			// Runs on both the answer path and the error path, so the connection is always
			// released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
