/*
 * Each start writes the given KEY=value lines plus LOG_DIR to test.properties, points the
 * PROPERTY_FILE system property at that file and calls main; log and await then read the log file
 * it produces, polling until a check holds.
 */
package com.aldavio.quotefeed.standalone;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the program's main on a settings file written to a test's folder, with its
 * log in that folder.
 */
final class FeedRun {

	static void start(Path dir, String... settings) throws Exception {
		List<String> lines = new ArrayList<String>(Arrays.asList(settings));
		// Added after the caller's settings, so it wins over any LOG_DIR among them when the file
		// is loaded.
		lines.add("LOG_DIR=" + dir.resolve("logs"));
		System.setProperty("PROPERTY_FILE", Files.write(dir.resolve("test.properties"), lines).toString());
		StandAloneQuoteFeedTest.main(new String[0]);
	}

	static String log(Path dir) {
		try {
			return new String(Files.readAllBytes(dir.resolve("logs/StandAloneQuoteFeed.log")));
		} catch (IOException e) {
			// A log not yet written reads as empty, so contains checks simply fail instead of
			// throwing.
			return "";
		}
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 100 ms for up to 150 tries, about 15 s, then asserts once more so a timeout
		// fails the test.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
