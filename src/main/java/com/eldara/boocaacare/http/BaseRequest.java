/*
 * Sends the given parameters to a URL as a POST through HttpRequester and returns the reply as a
 * string.
 */
package com.eldara.boocaacare.http;

import com.eldara.common.http.HttpRequester;

import java.util.Map;

public class BaseRequest {

	public static String commit(String url,Map<String, Object> urlParams){
			return new HttpRequester().postRequest(url, urlParams);
	}

}
