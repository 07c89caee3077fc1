package com.chaoxing.pathserver;

/**
 * A path server's answer to one URL: its HTTP status and body.
 */
public class PathResponse {
	public final int status;
	public final String body;

	public PathResponse(int status, String body) {
		this.status = status;
		this.body = body;
	}
}
