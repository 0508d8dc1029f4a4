/*
 * Stand-in for the outside quote adapter's connection status, which no registry serves. The
 * quote manager sets it.
 */
package com.indigo.sahara.quotefeed;

public class QuoteFeedStatus {

	private volatile boolean connected;

	public boolean isConnected() {
		return connected;
	}

	void setConnected(boolean connected) {
		this.connected = connected;
	}
}
