/*
 * Stand-in for the outside com.indigo symbol rules, which no registry serves: the feed's form of
 * a symbol is the symbol trimmed and in upper case.
 */
package com.indigo.utils;

import java.util.Locale;

public class SymbolPreferences {

	public static String applyPreference(String symbol) {
		return symbol.trim().toUpperCase(Locale.ROOT);
	}
}
