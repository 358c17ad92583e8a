/*
 * Stand-in for the payment kit's HTTP tool (cn.com.wali.basetool.io.HttpClientFactory). It hands out
 * a plain Apache DefaultHttpClient (from org.apache.httpcomponents:httpclient) with short timeouts.
 */
package cn.com.wali.basetool.io;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {

	private static final int TIMEOUT_MS = 5000;

	public static DefaultHttpClient createClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		return client;
	}
}
