/*
 * Follows HTTP redirects for an upload while tracking the current location in slot 0 of a shared
 * array, which is read before resolving and replaced with the resolved target URI.
 */
package com.gartetor.loader;

import com.gartetor.util.HttpUtil;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

class UploadRedirectHandler extends DefaultRedirectHandler {
	final UploadTask uploadTask;
	final String[] redirectUrls;
	
	UploadRedirectHandler(UploadTask uploadTask, String[] redirectUrls) {
		super();
		this.uploadTask = uploadTask;
		this.redirectUrls = redirectUrls;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context)
			throws ProtocolException {
		String url = redirectUrls[0];
		HttpUtil.handleRedirect(url, response);
		URI uri = super.getLocationURI(response, context);
		url = uri.toString();
		// Writing back into the shared array lets the next redirect, and any caller holding the
		// same array, see the latest location.
		redirectUrls[0] = url;
		return uri;
	}
}
