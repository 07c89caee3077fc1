/*
 * Subclasses receive each path-server response through onResponse; deliver passes the URL and
 * response straight to it.
 */
package com.chaoxing.pathserver;

/**
 * Receives a path server's responses.
 */
public abstract class PathResponseHandler {

	public PathResponseHandler() {
	}

	public void deliver(String url, PathResponse response) {
		onResponse(url, response);
	}

	protected abstract void onResponse(String url, PathResponse response);
}
