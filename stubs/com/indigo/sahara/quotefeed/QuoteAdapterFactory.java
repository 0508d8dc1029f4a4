/*
 * Stand-in for the outside quote adapter factory, which no registry serves. Its market data server
 * can't be had, so the adapter it makes replays the tick file named by the TICK_FILE setting.
 */
package com.indigo.sahara.quotefeed;

import com.indigo.utils.properties.PropertyFile;

import java.io.File;

public class QuoteAdapterFactory {

	QuoteAdapter createAdapter() {
		return new QuoteAdapter(new File(PropertyFile.getInstance().getProperty("TICK_FILE")));
	}
}
