/*
 * Stand-in for the outside quote adapter's listener, which no registry serves: the quote manager
 * calls it for each tick of a registered symbol.
 */
package com.indigo.sahara.quotefeed;

public interface TickerListener {

	void onQuoteEvent(Quote quote);

	void onSpecialActionEvent(Quote quote);
}
