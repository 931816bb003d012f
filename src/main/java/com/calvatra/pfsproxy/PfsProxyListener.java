package com.calvatra.pfsproxy;

/**
 * Result interface callback
 * Returns a result status code, a result text code (if any) or result numeric code (if any)
 */

public interface PfsProxyListener {

	/**
	 * PfsProxy.OnEvent passes the third argument through unchanged, where it is named options.
	 */
	void OnEvent(int statusCode, String result, int code);

}
