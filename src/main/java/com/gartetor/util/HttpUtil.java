/*
 * Sends GET and POST requests over HttpURLConnection and returns the response body as text,
 * turning I/O failures into UncheckedIOException. Apart from the URL, parameter and redirect
 * helpers, every public method ends in execute; the overloads and aliases differ only in their
 * defaults. One process-wide CookieManager holds cookies. It is filled from the cookie file when
 * the class loads, and it is read and updated by requests with saveCookies and updated by
 * handleRedirect. It is written back to the file only when persistenceCookie is set.
 */
package com.gartetor.util;

import android.net.Uri;
import android.text.TextUtils;

import com.android.common.CommonConstants;
import com.chaoxing.fanya.common.FanyaConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求，返回响应正文（按响应的字符集，默认UTF-8）；网络出错时抛出UncheckedIOException，调用处不必声明异常。
 * saveCookies：发送保存的cookie，并保存响应设置的cookie；persistenceCookie：保存的cookie另写入文件，下次启动时读回。
 * 不带这两个参数的请求不发送也不保存cookie。
 */
public class HttpUtil {

	/**
	 * The cookie file under FanyaConfig.DIR_ROOT; storeCookies rewrites it whole, and loadCookies
	 * reads it once.
	 */
	private static final File COOKIE_FILE = new File(FanyaConfig.DIR_ROOT, "cookies");

	/**
	 * A null store gives the manager its default in-memory store; ACCEPT_ALL keeps cookies from
	 * any host, not just the one requested.
	 */
	private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	static {
		// Runs once, when the class is first used, so cookies saved earlier are in place for the
		// first request.
		loadCookies();
	}

	public static String request(String url) {
		return request(url, false);
	}

	public static String get(String url) {
		return request(url);
	}

	public static String doGet(String url) {
		return request(url);
	}

	public static String getContent(String url) {
		return request(url);
	}

	public static Uri parseUrl(String url) {
		return Uri.parse(url);
	}

	/**
	 * 查询参数name的值（已解码），没有时返回null
	 */
	public static String getParameter(Uri url, String name) {
		return url.getQueryParameter(name);
	}

	public static String request(String url, boolean saveCookies) {
		return request(url, saveCookies, false);
	}

	public static String get(String url, boolean saveCookies) {
		return request(url, saveCookies);
	}

	public static String request(String url, boolean saveCookies, boolean persistenceCookie) {
		return execute("GET", url, null, saveCookies, persistenceCookie);
	}

	public static String request(String url, List<NameValuePair> params) {
		return request(url, params, false, false);
	}

	public static String postParams(String url, List<NameValuePair> params) {
		return request(url, params);
	}

	/**
	 * @param paraUnEncodeUTF_8 true时表单不按UTF-8编码，按HTTP默认的ISO-8859-1
	 */
	public static String request(String url, List<NameValuePair> params, boolean saveCookies,
			boolean paraUnEncodeUTF_8) {
		HttpEntity form = new UrlEncodedFormEntity(params,
				paraUnEncodeUTF_8 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
		// Form posts never write cookies to the file, because persistenceCookie is fixed to false
		// here.
		return execute("POST", url, form, saveCookies, false);
	}

	public static String postNameValuePairs(String url, List<NameValuePair> params, boolean saveCookies,
			boolean paraUnEncodeUTF_8) {
		return request(url, params, saveCookies, paraUnEncodeUTF_8);
	}

	/**
	 * entity为null时发送不带正文的POST
	 */
	public static String request(String url, MultipartEntity entity) {
		return request(url, entity, false);
	}

	public static String postEntity(String url, MultipartEntity entity) {
		return request(url, entity);
	}

	public static String request(String url, MultipartEntity entity, boolean saveCookies) {
		return postMultipart(url, entity, saveCookies, false);
	}

	public static String postEntity(String url, MultipartEntity entity, boolean saveCookies) {
		return request(url, entity, saveCookies);
	}

	public static String postMultipart(String url, MultipartEntity entity, boolean saveCookies,
			boolean persistenceCookie) {
		return execute("POST", url, entity, saveCookies, persistenceCookie);
	}

	/**
	 * URL编码的 name=value&...
	 */
	public static String formatParams(List<NameValuePair> params) {
		// Always UTF-8, unlike the form post, which can switch to ISO-8859-1.
		return URLEncodedUtils.format(params, StandardCharsets.UTF_8);
	}

	/**
	 * 保存重定向响应设置的cookie，当作对url的响应
	 */
	public static void handleRedirect(String url, HttpResponse response) {
		// Collects every Set-Cookie value into the header-map shape that CookieManager.put
		// expects.
		List<String> values = new ArrayList<String>();
		for (Header header : response.getHeaders("Set-Cookie")) {
			values.add(header.getValue());
		}
		try {
			// The cookies are stored against url rather than the redirect target. With
			// persistenceCookie false they stay in memory until a later persisting request
			// rewrites the file.
			keepCookies(URI.create(url), Collections.singletonMap("Set-Cookie", values), false);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String execute(String method, String url, HttpEntity entity, boolean saveCookies,
			boolean persistenceCookie) {
		// The same URI selects the cookies to send and owns the cookies received; a malformed url
		// throws IllegalArgumentException before any connection is opened.
		URI uri = URI.create(url);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// One timeout bounds both connecting and each read.
			conn.setConnectTimeout(CommonConstants.HTTP_TIMEOUT);
			conn.setReadTimeout(CommonConstants.HTTP_TIMEOUT);
			conn.setRequestMethod(method);
			if (saveCookies) {
				List<String> cookies = new ArrayList<String>();
				// Only cookies the store matches to this URI are sent, as name=value pairs joined
				// by "; ". With no match, no Cookie header is added.
				for (HttpCookie cookie : COOKIES.getCookieStore().get(uri)) {
					cookies.add(cookie.getName() + "=" + cookie.getValue());
				}
				if (!cookies.isEmpty()) {
					conn.setRequestProperty("Cookie", TextUtils.join("; ", cookies));
				}
			}
			if (entity != null) {
				// getOutputStream refuses to give a stream unless doOutput is set. The content
				// type comes from the entity, so a form charset or multipart boundary reaches the
				// server.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				try (OutputStream out = conn.getOutputStream()) {
					entity.writeTo(out);
				}
			}
			BasicHttpEntity body = new BasicHttpEntity();
			// getInputStream throws for error statuses such as 404 or 500, so those also surface
			// as UncheckedIOException.
			body.setContent(conn.getInputStream());
			body.setContentType(conn.getContentType());
			// Cookies are kept only after the body stream is obtained, so a response that fails
			// there saves none of its cookies.
			if (saveCookies) {
				keepCookies(uri, conn.getHeaderFields(), persistenceCookie);
			}
			return EntityUtils.toString(body, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			if (conn != null) {
				// Runs after the body has been read into a string, and also when any step fails.
				conn.disconnect();
			}
		}
	}

	private static void keepCookies(URI uri, Map<String, List<String>> headers, boolean persistenceCookie)
			throws IOException {
		// The manager applies its ACCEPT_ALL policy and stores each cookie under this URI.
		COOKIES.put(uri, headers);
		if (persistenceCookie) {
			storeCookies();
		}
	}

	/**
	 * 每行一个cookie：domain、path、name、value，以tab分隔
	 */
	private static synchronized void storeCookies() throws IOException {
		// Creates the parent directory if needed. Opening the file truncates it, and every stored
		// cookie is then written again; synchronized keeps two persisting requests from mixing
		// their lines.
		COOKIE_FILE.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(COOKIE_FILE), StandardCharsets.UTF_8)) {
			// Only these four fields are written, so attributes such as expiry are not carried
			// across restarts.
			for (HttpCookie cookie : COOKIES.getCookieStore().getCookies()) {
				out.write(cookie.getDomain() + "\t" + cookie.getPath() + "\t" + cookie.getName() + "\t"
						+ cookie.getValue() + "\n");
			}
		}
	}

	private static void loadCookies() {
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(new FileInputStream(COOKIE_FILE), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				// A limit of 4 keeps any tab inside the value as part of the fourth field. A line
				// with fewer fields throws an index exception, which this catch does not handle.
				String[] fields = line.split("\t", 4);
				HttpCookie cookie = new HttpCookie(fields[2], fields[3]);
				cookie.setDomain(fields[0]);
				cookie.setPath(fields[1]);
				// Set explicitly because a newly built HttpCookie starts at version 1.
				cookie.setVersion(0);
				// The store accepts a null URI; the cookie is then matched to requests by its
				// domain and path.
				COOKIES.getCookieStore().add(null, cookie);
			}
		} catch (IOException e) {
			// 还没有保存过cookie
		}
	}
}
