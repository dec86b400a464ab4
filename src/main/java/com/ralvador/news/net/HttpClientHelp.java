/*
 * Builds Apache HttpClient instances that use UTF-8, HTTP/1.1, an app user agent and caller-chosen
 * timeouts, and uses one of them to publish a forum topic as a multipart POST. doThread picks the
 * socket timeout from the network type and assembles the text and image parts. It sends them with
 * OAuth and language headers, then maps the HTTP status or any thrown error onto a ThreadEntity,
 * putting failure text into its ErrorEntity. The static client builders share no state with each
 * other.
 */
package com.ralvador.news.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.R;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.AppUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientHelp {

	private static final String TAG = "HttpClientHelp";
	private static HttpClientHelp httpClientHelp;
	HttpUriRequest request;

	/**
	 * Created lazily on the first call and returned unchanged on every later call.
	 */
	public static HttpClientHelp getHttpClientHelpInstance() {
		if (httpClientHelp == null) {
			httpClientHelp = new HttpClientHelp();
		}
		return httpClientHelp;
	}

	public static DefaultHttpClient getDefaultHttpClient(int timeout) {
		DefaultHttpClient httpClient = null;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// Connection setup is capped at 30 seconds whatever the argument; only the socket read
			// timeout, in milliseconds, comes from the caller.
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
			HttpConnectionParams.setSoTimeout(params, timeout);

			String temp = "News/" + AppConstant.VERSIONCODE+" Android/"
					+ AppConstant.VERSIONCODE;
			HttpProtocolParams.setUserAgent(params, temp);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			// register for port 443
			registry.register(new Scheme("https", sf, 443));
			// A thread-safe connection manager lets the returned client serve several threads with
			// pooled connections for both schemes.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			httpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			httpClient = new DefaultHttpClient();
		}

		return httpClient;
	}

	public static DefaultHttpClient getDefaultHttpClient(int soTimeout,int readTimeout) {
		DefaultHttpClient httpClient = null;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// Here the argument named readTimeout becomes the connection timeout and soTimeout
			// becomes the socket read timeout; otherwise setup matches the single-argument
			// overload.
			HttpConnectionParams.setConnectionTimeout(params, readTimeout);
			HttpConnectionParams.setSoTimeout(params, soTimeout);

			String temp = "News/" + AppConstant.VERSIONCODE+" Android/"
					+ AppConstant.VERSIONCODE;
			HttpProtocolParams.setUserAgent(params, temp);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			// register for port 443
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			httpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			httpClient = new DefaultHttpClient();
		}

		return httpClient;
	}

	public interface UploadCallBack {
		void callback();
	}

	// 发表贴子会用到
	public static ThreadEntity doThread(Context context, String groupId,String title, String content,
			List<ThumbModel> list) {
		// Returns null when the status is not 200, 400, 413 or 500, or when a 200 or 400 response
		// has an empty body, so callers must handle null as well as an entity carrying an error.
		ThreadEntity threadEntity = null;
		DefaultHttpClient httpClient;
		// Socket read timeout is 30000 ms on Wi-Fi and 60000 ms otherwise, giving slower links
		// more time.
		if (AppUtils.isWifiConnected(context)) {
			httpClient = getDefaultHttpClient(30000);
		} else {
			// 非wifi时设置时间长一点,1分钟
			httpClient = getDefaultHttpClient(60000);
		}
		HttpPost httpPost = null;
		try {
			String create_url = Urls.SERVER_PATH + "/groups/create_topic/"+groupId;
			HttpContext httpContext = new BasicHttpContext();
			httpPost = new HttpPost(create_url);

			MultipartEntity multipartEntity = new MultipartEntity();

			// Empty or null title and content are left out of the form instead of being sent as
			// blank fields.
			if (!TextUtils.isEmpty(title)) {
				StringBody subject = new StringBody(title,Charset.forName("UTF-8"));
				multipartEntity.addPart("title", subject);
			}

			if (!TextUtils.isEmpty(content)) {
				StringBody message = new StringBody(content,Charset.forName("UTF-8"));
				multipartEntity.addPart("content", message);
			}
			
			if (list != null) {
				// Image parts are named from the list position, so null entries leave gaps: a list
				// of [a, null, b] yields parts p1 and p3.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i)==null) {
						continue;
					}
					String p = "p" + (i + 1);
					FileBody body = new FileBody(new File(list.get(i).path));
					multipartEntity.addPart(p, body);
				}
			}
			
			httpPost.setEntity(multipartEntity);

			// setHeaders replaces every header on the request, so the language header has to be
			// added after it or it would be dropped.
			httpPost.setHeaders(AppUtils.getOAuthHeader(context));
			httpPost.addHeader("lang",context.getString(R.string.lang));

			HttpResponse response = httpClient.execute(httpPost, httpContext);
			int status = response.getStatusLine().getStatusCode();
			// The content parameter is reused to hold the response body, which is null when the
			// response has no entity.
			content = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : null;

			if (status == 200 && !TextUtils.isEmpty(content)) {
				// A malformed body here throws out to the generic catch below and becomes the
				// publish-failure message.
				threadEntity = JSON.parseObject(content, ThreadEntity.class);
			} else if (status == 400 && !TextUtils.isEmpty(content)) {
				threadEntity = new ThreadEntity();
				if (!TextUtils.isEmpty(content)) {
					ErrorEntity error = JSON.parseObject(content, ErrorEntity.class);
					threadEntity.setError(error);
				}else{
					ErrorEntity error = new ErrorEntity();
					error.setMessage(context.getString(R.string.publish_comment_failure));
					threadEntity.setError(error);
				}
			} else if (status == 500) {
					threadEntity = new ThreadEntity();
					if (!TextUtils.isEmpty(content)) {
						ErrorEntity error = JSON.parseObject(content, ErrorEntity.class);
						threadEntity.setError(error);
					}else{
						ErrorEntity error = new ErrorEntity();
						error.setMessage(context.getString(R.string.server_exception));
						threadEntity.setError(error);
					}
			}else if (status == 413) { //pic to large
				threadEntity = new ThreadEntity();
				if (!TextUtils.isEmpty(content)) {
					try {
						ErrorEntity error = JSON.parseObject(content, ErrorEntity.class);
						threadEntity.setError(error);
					} catch (Exception e) {
						ErrorEntity error = new ErrorEntity();
						error.setMessage(context.getString(R.string.pic_too_large));
						threadEntity.setError(error);
					}
				}else{
					ErrorEntity error = new ErrorEntity();
					error.setMessage(context.getString(R.string.pic_too_large));
					threadEntity.setError(error);
				}
			}
		} catch (ConnectTimeoutException e) {
			threadEntity = new ThreadEntity();
			ErrorEntity error = new ErrorEntity();
			error.setMessage(context.getString(R.string.network_timeout));
			threadEntity.setError(error);
		}catch (OutOfMemoryError e) {
			threadEntity = new ThreadEntity();
			ErrorEntity error = new ErrorEntity();
			error.setMessage(context.getString(R.string.pic_too_large));
			threadEntity.setError(error);
		} catch (Exception e) {
			e.printStackTrace();
			threadEntity = new ThreadEntity();
			ErrorEntity error = new ErrorEntity();
			error.setMessage(context.getString(R.string.publish_comment_failure));
			threadEntity.setError(error);
		} finally {
			// Aborting on every exit releases the connection held by this request, including paths
			// where the body was never read.
			if (httpPost != null) {
				httpPost.abort();
			}
		}
		return threadEntity;
	}

}
