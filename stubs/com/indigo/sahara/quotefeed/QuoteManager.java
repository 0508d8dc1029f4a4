/*
 * Stand-in for the outside quote manager, which no registry serves: connects to the adapter in the
 * background and replays its ticks to a registered listener.
 */
package com.indigo.sahara.quotefeed;

import com.indigo.utils.Log;

import java.util.Arrays;
import java.util.HashSet;

public class QuoteManager {

	private static final QuoteManager instance = new QuoteManager();

	private volatile QuoteAdapter adapter;

	public static QuoteManager getInstance() {
		return instance;
	}

	/**
	 * Returns at once. Checks about once a second until the adapter is available, then sets the
	 * shared status to connected.
	 */
	public void init(QuoteAdapterFactory factory) {
		final QuoteAdapter connecting = factory.createAdapter();
		adapter = connecting;
		start("QuoteManager.connect", new Runnable() {
			public void run() {
				try {
					while (!connecting.isAvailable()) {
						Thread.sleep(1000);
					}
					QuoteFeedStatusController.getInstance().getQuoteFeedStatus().setConnected(true);
				} catch (InterruptedException e) {
					// stopped
				}
			}
		});
	}

	/**
	 * Returns at once; the ticks of symbols reach listener on the replay thread.
	 */
	public void register(String[] symbols, final TickerListener listener) {
		final QuoteAdapter replaying = adapter;
		final HashSet<String> registered = new HashSet<String>(Arrays.asList(symbols));
		start("QuoteManager.replay", new Runnable() {
			public void run() {
				try {
					replaying.replay(registered, listener);
				} catch (Exception e) {
					Log.error(QuoteManager.class.getName(), "register", e);
				}
			}
		});
	}

	private static void start(String name, Runnable work) {
		Thread thread = new Thread(work, name);
		thread.setDaemon(true);
		thread.start();
	}
}
