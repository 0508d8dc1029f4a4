/*
 * Runs main twice in a fixed order, first with a missing symbol file, then with one holding
 * padded, lower-case and blank lines, and checks the logged messages and the symbol list and index
 * map main builds. The order is fixed so that the empty-list check runs before the other test has
 * loaded any symbols.
 */
package com.aldavio.quotefeed.standalone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** main reads PROPERTY_FILE, starts the log in LOG_DIR and loads SYMBOL_FILE. */
@TestMethodOrder(OrderAnnotation.class)
class StartTest {

	@Test
	@Order(1)
	void missingSymbolFileIsLoggedAndLeavesNoSymbols(@TempDir Path dir) throws Exception {
		// TICK_FILE names a file that is never created, so no ticks reach the feed.
		FeedRun.start(dir, "SYMBOL_FILE=" + dir.resolve("none.txt"), "TICK_FILE=" + dir.resolve("none.csv"));
		assertTrue(FeedRun.log(dir).contains("Unable to open " + dir.resolve("none.txt")));
		// A missing symbol file leaves the list empty instead of making main fail.
		assertTrue(StandAloneQuoteFeedTest.getSymbolList().isEmpty());
	}

	@Test
	@Order(2)
	void symbolsTakeTheFeedFormAndTheirRowAndBlankLinesAreSkipped(@TempDir Path dir) throws Exception {
		// " ibm " is trimmed and upper-cased to IBM and the blank line is dropped, so MSFT takes
		// index 1.
		Files.write(dir.resolve("symbols.txt"), List.of(" ibm ", "", "msft"));
		FeedRun.start(dir, "SYMBOL_FILE=" + dir.resolve("symbols.txt"), "TICK_FILE=" + dir.resolve("none.csv"));
		assertEquals(List.of("IBM", "MSFT"), StandAloneQuoteFeedTest.getSymbolList());
		// Each symbol maps to its position in the list, counted after blank lines are skipped.
		assertEquals(Map.of("IBM", 0, "MSFT", 1), StandAloneQuoteFeedTest.getSymbolIndicesMap());
		assertTrue(FeedRun.log(dir).contains("The Symbols listed for the registration"));
	}
}
