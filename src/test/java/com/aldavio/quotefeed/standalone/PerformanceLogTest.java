/*
 * Starts the feed with no symbols and no ticks, then drives RemindTask by hand, setting the
 * private static tickCount through reflection before each of two runs, and checks the rates it
 * logs.
 */
package com.aldavio.quotefeed.standalone;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** RemindTask logs the ticks since its last run over 60, and the CPU usage. */
class PerformanceLogTest {

	@Test
	void logsTicksPerSecondSinceTheLastRunAndCpuUsage(@TempDir Path dir) throws Exception {
		FeedRun.start(dir, "SYMBOL_FILE=" + dir.resolve("none.txt"), "TICK_FILE=" + dir.resolve("none.csv"), "ENABLE_PERFORMANCESTATS_LOG=true");
		Field tickCount = StandAloneQuoteFeedTest.class.getDeclaredField("tickCount");
		tickCount.setAccessible(true);
		StandAloneQuoteFeedTest.RemindTask task = new StandAloneQuoteFeedTest().new RemindTask();
		// First run: 12000 ticks over 60 gives 200.00.
		tickCount.setDouble(null, 12000);
		task.run();
		// Second run: 12031 - 12000 = 31 ticks, and 31 / 60 = 0.516..., logged as 0.52.
		tickCount.setDouble(null, 12031);
		task.run();

		String log = FeedRun.log(dir);
		// CPU usage is matched only as digits with two decimals, since its value varies.
		assertTrue(Pattern.compile("Number of Ticks per Second : 200\\.00  and CPU Usage : \\d+\\.\\d\\d %").matcher(log).find(), log);
		assertTrue(log.contains("Number of Ticks per Second : 0.52  and CPU Usage : "), log);
	}
}
