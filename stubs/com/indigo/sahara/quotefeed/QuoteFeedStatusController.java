/*
 * Stand-in for the outside quote adapter's status holder, which no registry serves: one shared
 * status object.
 */
package com.indigo.sahara.quotefeed;

public class QuoteFeedStatusController {

	private static final QuoteFeedStatusController instance = new QuoteFeedStatusController();

	private final QuoteFeedStatus quoteFeedStatus = new QuoteFeedStatus();

	public static QuoteFeedStatusController getInstance() {
		return instance;
	}

	public QuoteFeedStatus getQuoteFeedStatus() {
		return quoteFeedStatus;
	}
}
