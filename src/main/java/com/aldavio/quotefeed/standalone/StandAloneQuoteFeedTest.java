/*
 * Connects to a quote feed, subscribes to the symbols read from a file and counts incoming ticks,
 * optionally logging ticks per second and process CPU use every minute and showing each quote in a
 * QuoteMonitorFrame. main loads the property file, sets up logging and the CPU baseline, reads the
 * flags and symbols, then calls manageConection. That method connects, waits five seconds and, if
 * the feed is up, registers the symbols on a new thread; otherwise a timer polls the status every
 * five seconds until it connects. The static symbol list and index map are shared with
 * QuoteMonitorFrame, which uses them for its rows.
 */
package com.aldavio.quotefeed.standalone;

import com.indigo.sahara.quotefeed.Quote;
import com.indigo.sahara.quotefeed.QuoteAdapterFactory;
import com.indigo.sahara.quotefeed.QuoteFeedStatus;
import com.indigo.sahara.quotefeed.QuoteFeedStatusController;
import com.indigo.sahara.quotefeed.QuoteManager;
import com.indigo.sahara.quotefeed.TickerListener;
import com.indigo.utils.Log;
import com.indigo.utils.RQueue;
import com.indigo.utils.SymbolPreferences;
import com.indigo.utils.properties.PropertyFile;
import com.sun.management.OperatingSystemMXBean;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.UIManager;

/*
 * This is a Stand Alone QuoteFeedTest which can be executed separately to represent
 * a flow of ticks from a Quote Adapter.
 * 
 * The property file is taken from the PROPERTY_FILE system property and defaults to
 * QuoteAdapter_Properties.properties.
 */

public class StandAloneQuoteFeedTest {

	/**
	 * Total ticks received. RemindTask subtracts previousTickCount, the total at its previous run.
	 * Both are read and written only under the lock on this class, as ticks come on feed threads.
	 */
	private static double tickCount = 0.0d;

	private static double previousTickCount = 0.0d;

	/**
	 * Set from ENABLE_GUI in the property file; when false no frame is built and ticks are only
	 * counted.
	 */
	private static boolean ENABLE_GUI = false;

	/**
	 * When true, RemindTask is scheduled right after the symbols are registered.
	 */
	private static boolean ENABLE_PERFORMANCESTATS_LOG = false;

	/**
	 * True only when the platform MXBean exposes process CPU time; adds the CPU figure to the
	 * minute log.
	 */
	private static boolean isCPUUsageMonitored = false;

	/**
	 * Process CPU time at the previous measurement, in nanoseconds; getCPUUsage advances it
	 * together with lastSystemTime.
	 */
	private static long lastProcessCPUTime = 0;

	private static long lastSystemTime = 0;

	/**
	 * Divisor that turns whole-process CPU time into a per-processor average.
	 */
	private static int noOfProcessors = 0;

	private static String symbolFile;

	// Maps names of instruments to indices
	private static Map<String, Integer> symbolIndices = Collections.synchronizedMap(new HashMap<String, Integer>());

	/**
	 * Symbols in file order after SymbolPreferences is applied; this order is both the table's row
	 * order and the registration order.
	 */
	private static List<String> symbolsList = Collections.synchronizedList(new ArrayList<String>());

	private static PropertyFile propertyFile;

	/**
	 * Stays null unless ENABLE_GUI is set; the tick listener reads it only in that case.
	 */
	private static QuoteMonitorFrame quoteMonitorFrame;

	private static OperatingSystemMXBean operatingSystemMXBean;

	private boolean isConnected;

	private QuoteAdapterFactory quoteAdapterFactory;

	private QuoteManager quoteManager;

	private RQueue queue;

	/**
	 * Taken once per instance; both connection checks read this same status object.
	 */
	private QuoteFeedStatus quoteFeedStatus = QuoteFeedStatusController.getInstance().getQuoteFeedStatus();

	/**
	 * Created only when the first status check fails; ConnectionAbilityTask cancels it once
	 * connected.
	 */
	private Timer connectionCheckingTimer;

	public StandAloneQuoteFeedTest() {
		// The queue is started as soon as the instance exists, before any property is read.
		queue = new RQueue();
		queue.start();
	}

	public void readSymbols() throws IOException {
		// load securities
		if (!new File(symbolFile).exists()) {
			Log.info(getClass().getName(), "readSymbols", new StringBuilder("Unable to open ").append(symbolFile).toString());
			// A missing file leaves the symbol list empty, so nothing is registered and the table
			// has no rows.
			return;
		}
		BufferedReader reader = new BufferedReader(new FileReader(symbolFile));

		// parse each one separately
		String input = null;
		int index = 0;
		Log.info(getClass().getName(), "readSymbols", " The Symbols listed for the registration: ");

		while ((input = reader.readLine()) != null) {
			input = input.trim();
			// Blank lines are skipped without using an index, so each stored index equals the
			// symbol's position in symbolsList.
			if (input.length() == 0) {
				continue;
			}
			// A symbol listed twice gets two entries in symbolsList, but its map entry holds the
			// later index.
			symbolIndices.put(SymbolPreferences.applyPreference(input), index);
			index++;
			symbolsList.add(SymbolPreferences.applyPreference(input));
			Log.info(getClass().getName(), "readSymbols ", input);
		}
		reader.close();
	}

	/**
	 * Runs every 60000 ms, so ticks since the last run divided by 60 give an average per second:
	 * 1200 new ticks in a minute log "20.00". The first run fires at once, just after
	 * registration.
	 */
	class RemindTask extends TimerTask {
		public void run() {
			try {
				DecimalFormat df = new DecimalFormat("0.00");
				String tickPerSecond;
				// Same lock as the tick listener, so reading the count and moving
				// previousTickCount happen as one step.
				synchronized (StandAloneQuoteFeedTest.class) {
					tickPerSecond = df.format((tickCount - previousTickCount) / 60.0);
					previousTickCount = tickCount;
				}
				if (isCPUUsageMonitored) {
					String cpuUsage = getCPUUsage();
					Log.info(getClass().getName(), "RemindTask.run() ", new StringBuilder(" Number of Ticks per Second : ").append(tickPerSecond).append("  and CPU Usage : ").append(cpuUsage)
							.toString());
				} else {
					Log.info(getClass().getName(), "RemindTask.run() ", new StringBuilder(" Number of Ticks per Second : ").append(tickPerSecond).toString());
				}
			} catch (Exception e) {
				Log.error(getClass().getName(), "RemindTask.run() ", e);
			}

		}
	}

	/*
	 * Returns the CPU usage of this process since the previous call, averaged over all processors.
	 * The returned String value can be directly logged to show the CPU usage
	 */
	public String getCPUUsage() {
		String cpuPerc = "0";
		try {
			long currentSystemTime = System.nanoTime();
			long currentProcessCPUTime = operatingSystemMXBean.getProcessCpuTime();
			// Example: 2 seconds of CPU over 60 seconds of wall time on 4 processors gives
			// 2/60*100/4, logged as "0.83 %".
			double percent = (double) (currentProcessCPUTime - lastProcessCPUTime) / (currentSystemTime - lastSystemTime) * 100 / noOfProcessors;
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			cpuPerc = new StringBuilder(decimalFormat.format(percent)).append(" %").toString();
			// The baseline moves only after a successful reading; on an exception the method
			// returns "0" without a percent sign.
			lastProcessCPUTime = currentProcessCPUTime;
			lastSystemTime = currentSystemTime;
		} catch (Exception e) {
			Log.error(getClass().getName(), "getCPUUsage", e);
		}
		return cpuPerc;
	}

	/**
	 * Polls the feed status; on connection it subscribes and cancels its own timer, so no further
	 * run subscribes again.
	 */
	class ConnectionAbilityTask extends TimerTask {
		public void run() {
			try {
				isConnected = quoteFeedStatus.isConnected();
				if (isConnected) {
					Log.info(getClass().getName(), "connectionCheckingTask", "Succesfully Connection established with QuoteAdapter...");
					manageSubscriptions();
					connectionCheckingTimer.cancel();
				} else {
					Log.info(getClass().getName(), "connectionCheckingTask",
							" Failed to establish the connection with QuoteAdapter and rechecking the Connection status...");
				}
			} catch (Exception e) {
				Log.error(getClass().getName(), "connectionCheckingTask.run() ", e);
			}
		}
	}

	private void logPerformanceInfoData() throws Exception {
		try {
			Timer timer = new Timer();
			// First log at once, then every 60000 ms; this period must match the divisor of 60 in
			// RemindTask.
			timer.schedule(new RemindTask(), 0, 60000);
		} catch (Exception e) {
			Log.error(getClass().getName(), "logPerformanceInfoData", e);
		}
	}

	private void subscribeForData() throws Exception {
		registerSymbols();
	}

	public void manageConection() throws Exception {
		connect();
		// Gives the feed five seconds to come up before the single status check.
		Thread.sleep(5000);
		isConnected = quoteFeedStatus.isConnected();
		if (isConnected) {
			Log.info(getClass().getName(), "manageConection", "Succesfully Connection established with QuoteAdapter...");
			manageSubscriptions();
		} else {
			Log.info(getClass().getName(), "manageConection", " Failed to establish the connection with QuoteAdapter and rechecking the Connection status...");
			connectionCheckingTimer = new Timer();
			// Polling starts with no delay and repeats every 5000 ms.
			connectionCheckingTimer.schedule(new ConnectionAbilityTask(), 0, 5000);
		}
	}

	public void manageSubscriptions() throws Exception {
		// Registration runs on its own thread, so neither main nor the timer thread waits for it.
		new Thread(new Runnable() {
			public void run() {
				try {
					subscribeForData();
					if (ENABLE_PERFORMANCESTATS_LOG) {
						logPerformanceInfoData();
					}
				} catch (Exception e) {
					Log.error(getClass().getName(), "manageSubscriptions", e);
				}
			}
		}).start();
	}

	public void connect() throws Exception {
		try {
			quoteAdapterFactory = new QuoteAdapterFactory();
			quoteManager = QuoteManager.getInstance();
			quoteManager.init(quoteAdapterFactory);
		} catch (Exception e) {
			// Failures are only logged, so the caller goes on to the status check.
			Log.error("ConsolidatedMarketDataUtil", "connect", e);
		}
	}

	public void registerSymbols() throws Exception {
		// Snapshot of the symbols at this moment, in file order.
		String[] symbols = symbolsList.toArray(new String[0]);
		Log.info(getClass().getName(), "registerSymbols", new StringBuilder(" Registering for the following symbols : ").append(Arrays.toString(symbols)).toString());
		quoteManager.register(symbols, new TickerListener() {
			public void onQuoteEvent(final Quote quote) {
				final String symbolName = quote.getSymbol();
				synchronized (StandAloneQuoteFeedTest.class) {
					// Ticks arrive on feed threads, so the count changes under the class lock
					// shared with RemindTask.
					tickCount += 1.0;
				}
				if (ENABLE_GUI) {
					// The quote is handed to the event dispatch thread, where populateGUI writes
					// cells directly without requeueing.
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							quoteMonitorFrame.populateGUI(quote, symbolName);
						}
					});
				}
			}

			// Special-action events are ignored and not counted as ticks.
			public void onSpecialActionEvent(final Quote q) {
			}
		});
	}

	public static Map<String, Integer> getSymbolIndicesMap() {
		return symbolIndices;
	}

	public static List<String> getSymbolList() {
		return symbolsList;
	}

	public static void main(String[] args) throws Exception {
		StandAloneQuoteFeedTest quoteFeedTest = new StandAloneQuoteFeedTest();
		String propertiesFile = System.getProperty("PROPERTY_FILE");
		if (propertiesFile == null) {
			propertiesFile = "QuoteAdapter_Properties.properties";
		}
		propertyFile = PropertyFile.getInstance();
		propertyFile.init(propertiesFile);
		String logDir = propertyFile.getProperty("LOG_DIR");
		if (logDir == null) {
			// Without LOG_DIR, logs go to the working directory.
			logDir = System.getProperty("user.dir");
		}
		Log.init(logDir);
		// Only the com.sun.management variant offers process CPU time; the baseline taken here
		// makes the first reading cover the time since startup.
		if (ManagementFactory.getOperatingSystemMXBean() instanceof OperatingSystemMXBean) {
			isCPUUsageMonitored = true;
			operatingSystemMXBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
			lastProcessCPUTime = operatingSystemMXBean.getProcessCpuTime();
			lastSystemTime = System.nanoTime();
			noOfProcessors = Runtime.getRuntime().availableProcessors();
		} else {
			Log.info(StandAloneQuoteFeedTest.class.getName(), "main", " CPU Usage cannot be monitored ");
			isCPUUsageMonitored = false;
		}
		symbolFile = propertyFile.getProperty("SYMBOL_FILE");
		ENABLE_GUI = propertyFile.getBoolean("ENABLE_GUI", false);
		ENABLE_PERFORMANCESTATS_LOG = propertyFile.getBoolean("ENABLE_PERFORMANCESTATS_LOG", false);
		// Symbols must be read before connecting, since registration and the table both use the
		// list.
		quoteFeedTest.readSymbols();
		// The frame exists before the first tick can arrive; until launch it has no fields and
		// populateGUI changes nothing.
		if (ENABLE_GUI) {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			quoteMonitorFrame = new QuoteMonitorFrame();
		}
		quoteFeedTest.manageConection();
		if (ENABLE_GUI) {
			// The frame is built and shown on the event dispatch thread after the connection step
			// has begun; quote updates queued before this run first.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						quoteMonitorFrame.launch();
					} catch (Exception e) {
						Log.error(getClass().getName(), "main", e);
					}
				}
			});
		}
	}
}
