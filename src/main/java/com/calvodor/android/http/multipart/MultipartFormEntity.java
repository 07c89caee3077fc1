/*
 * Builds a multipart/form-data body from named parts. addPart collects names and bodies in two
 * parallel lists, getContentType gives the header value carrying the boundary, and writeTo streams
 * every part and then the closing delimiter. The boundary is fixed when the object is made, so the
 * header and the body match only when both come from the same instance.
 */
package com.calvodor.android.http.multipart;

import com.calvodor.android.http.entity.ContentBody;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * multipart/form-data 请求体<br>
 */
public class MultipartFormEntity {

	private final String boundary;
	private final List<String> names = new ArrayList<String>();
	private final List<ContentBody> bodies = new ArrayList<ContentBody>();

	public MultipartFormEntity() {
		// A random UUID with its dashes removed gives 32 hex characters, which keeps the boundary
		// unlikely to occur inside a part.
		boundary = UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Names and bodies share an index, so parts are written in the order they were added, and a
	 * repeated name gives repeated parts.
	 */
	public void addPart(String name, ContentBody body) {
		names.add(name);
		bodies.add(body);
	}

	public String getBoundary() {
		return boundary;
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < bodies.size(); i++) {
			ContentBody body = bodies.get(i);
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
			if (body.getFilename() != null) {
				head.append("; filename=\"").append(body.getFilename()).append('"');
			}
			head.append("\r\nContent-Type: ").append(body.getMimeType());
			if (body.getCharset() != null) {
				head.append("; charset=").append(body.getCharset());
			}
			head.append("\r\nContent-Transfer-Encoding: ").append(body.getTransferEncoding()).append("\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			body.writeTo(out);
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter has two extra dashes after the boundary. With no parts, this line
		// is all that is written.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.flush();
	}
}
