/*
 * POSTs the parameters form-encoded in UTF-8 and parses the reply as a JSON object. Requests on
 * the shared UserFunctions.httpclient run one at a time under its lock. Any failure, including an
 * empty reply that does not parse, returns an empty JSONObject rather than null, so callers find
 * only missing keys.
 */
package com.belnoro.donor.library;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		String body = "";
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			synchronized (UserFunctions.httpclient) {
				HttpResponse httpResponse = UserFunctions.httpclient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					body = EntityUtils.toString(httpEntity, "UTF-8");
				}
			}
		} catch (Exception e) {
			Log.e("JSONParser", "Request failed " + e);
			return new JSONObject();
		}
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e);
			return new JSONObject();
		}
	}
}
