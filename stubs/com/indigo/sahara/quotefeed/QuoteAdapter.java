/*
 * Stand-in for the outside quote adapter, which no registry serves. Its market data server can't
 * be had, so it replays a tick file, one tick a line:
 * SYMBOL,BID,ASK,LAST,PRIOR_CLOSE,BID_SIZE,ASK_SIZE,VOLUME,DAY_LOW,DAY_HIGH,OPEN
 */
package com.indigo.sahara.quotefeed;

import com.indigo.utils.Log;
import com.indigo.utils.SymbolPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;

class QuoteAdapter {

	private final File tickFile;

	QuoteAdapter(File tickFile) {
		this.tickFile = tickFile;
	}

	/**
	 * The feed counts as reachable once its tick file exists.
	 */
	boolean isAvailable() {
		return tickFile.isFile();
	}

	/**
	 * Replays the file in a loop, about 200 ms before each line, passing the ticks of the given
	 * symbols to listener. Blank lines and other symbols are skipped; a malformed line is logged
	 * and skipped.
	 */
	void replay(Set<String> symbols, TickerListener listener) throws IOException, InterruptedException {
		while (true) {
			try (BufferedReader reader = new BufferedReader(new FileReader(tickFile))) {
				String line;
				while (true) {
					Thread.sleep(200);
					if ((line = reader.readLine()) == null) {
						break;
					}
					if (line.trim().length() == 0) {
						continue;
					}
					try {
						Quote quote = parse(line);
						if (symbols.contains(quote.getSymbol())) {
							listener.onQuoteEvent(quote);
						}
					} catch (RuntimeException e) {
						Log.error(getClass().getName(), "replay", e);
					}
				}
			}
		}
	}

	private static Quote parse(String line) {
		String[] f = line.trim().split("\\s*,\\s*");
		if (f.length != 11) {
			throw new IllegalArgumentException("Expected 11 fields in tick line: " + line);
		}
		return new Quote(SymbolPreferences.applyPreference(f[0]), Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]),
				Double.parseDouble(f[4]), Long.parseLong(f[5]), Long.parseLong(f[6]), Long.parseLong(f[7]), Double.parseDouble(f[8]),
				Double.parseDouble(f[9]), Double.parseDouble(f[10]));
	}
}
