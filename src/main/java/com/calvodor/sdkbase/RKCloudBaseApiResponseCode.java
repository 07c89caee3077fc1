/*
 * Shared numeric codes for API outcomes: 0 is success, small codes are client-side failures, and
 * 9998 and 9999 are server-side errors.
 */
package com.calvodor.sdkbase;

public interface RKCloudBaseApiResponseCode 
{
	public final static int OK = 0;
	public final static int NO_NETWORK = 1;
	public final static int CLIENT_HTTP_PROTOCOL_PARSEERROR = 2;
	public final static int CLIENT_HTTP_RESULT_PARSE_ERROR = 3;
	public final static int URL_NOT_FOUND = 4;
	public final static int REQUEST_TIMEOUT = 5;
	public final static int SERVER_PARAM_MISSED = 9999;
	public final static int SERVER_ERROR = 9998;
}
