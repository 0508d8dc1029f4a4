/*
 * Starts the feed before its tick file exists, then creates the file and checks that registration
 * for the symbol is logged exactly once.
 */
package com.aldavio.quotefeed.standalone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Not connected at the first check, manageConection re-checks every 5 s and subscribes once. */
class ConnectTest {

	@Test
	void subscribesOnceWhenTheFeedConnectsLater(@TempDir Path dir) throws Exception {
		Path ticks = dir.resolve("ticks.csv");
		Files.write(dir.resolve("symbols.txt"), List.of("IBM"));
		FeedRun.start(dir, "SYMBOL_FILE=" + dir.resolve("symbols.txt"), "TICK_FILE=" + ticks, "ENABLE_PERFORMANCESTATS_LOG=true");
		assertTrue(FeedRun.log(dir).contains("Failed to establish the connection"));

		// Only now is the tick file created, so the first connection check fails; one line of
		// eleven comma-separated fields is enough.
		Files.write(ticks, List.of("IBM,1,2,1.5,1,10,20,300,1,2,1"));
		FeedRun.await(() -> FeedRun.log(dir).contains("Number of Ticks per Second"));
		// Waiting past one more 5 s re-check gives a second registration the chance to show in the
		// log.
		Thread.sleep(5500);
		String log = FeedRun.log(dir);
		// With limit -1, n matches split the log into n + 1 pieces, so 2 means exactly one
		// registration; the log itself is the failure message.
		assertEquals(2, log.split("Registering for the following symbols : \\[IBM\\]", -1).length, log);
	}
}
