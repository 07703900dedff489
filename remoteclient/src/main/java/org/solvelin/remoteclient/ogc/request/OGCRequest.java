package org.solvelin.remoteclient.ogc.request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.solvelin.remoteclient.RemoteClientStatus;
import org.solvelin.remoteclient.ogc.OGCProtocolHandler;

/**
 * One request to an OGC service. It is sent by GET or by POST, as its status says, and the
 * reply is kept in a temporary file.
 */
public abstract class OGCRequest {

	protected RemoteClientStatus status;

	protected OGCProtocolHandler protocolHandler;

	private boolean deleted = false;

	public OGCRequest(RemoteClientStatus status, OGCProtocolHandler protocolHandler) {
		this.status = status;
		this.protocolHandler = protocolHandler;
	}

	/**
	 * Sends the request to the online resource and returns the file that holds the reply.
	 */
	public File sendRequest(String onlineResource) throws IOException {
		if (status != null && status.getProtocol() == RemoteClientStatus.POST) {
			return download(onlineResource, getHttpPostRequest(onlineResource), getTempFilePrefix());
		}
		return download(getHttpGetRequest(onlineResource), null, getTempFilePrefix());
	}

	/**
	 * GETs the URL, or POSTs the body to it as text/xml when there is one, and keeps the reply
	 * in a temporary file named with the prefix. An error reply is kept too, since OGC
	 * services explain their errors in it.
	 */
	public static File download(String url, String body, String prefix) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + con.getResponseCode() + " from " + url);
		}
		File f = File.createTempFile(prefix, null);
		f.deleteOnExit();
		OutputStream out = new FileOutputStream(f);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
		return f;
	}

	/**
	 * Whether the reply file is deleted once it has been read.
	 */
	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	protected abstract String getHttpGetRequest(String onlineResource);

	protected abstract String getHttpPostRequest(String onlineResource);

	protected abstract String getOperationName();

	protected abstract String getSchemaLocation();

	protected abstract String getTempFilePrefix();
}
