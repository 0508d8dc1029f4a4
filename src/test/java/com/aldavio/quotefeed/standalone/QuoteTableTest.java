/*
 * Starts the feed with the GUI on, two listed symbols and three ticks, one of them for an unlisted
 * symbol, finds the QuoteMonitorFrame among the open frames and checks its table's headers and
 * rows. Every read of the Swing table model goes through onEdt, which runs it on the event
 * dispatch thread and waits. The test then calls populateGUI and setValue directly to check an
 * unlisted symbol and an update made off that thread.
 */
package com.aldavio.quotefeed.standalone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.indigo.sahara.quotefeed.Quote;

import java.awt.EventQueue;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With ENABLE_GUI=true the feed's ticks fill the quote table. */
class QuoteTableTest {

	@Test
	void ticksFillOneRowPerSymbol(@TempDir Path dir) throws Exception {
		Files.write(dir.resolve("symbols.txt"), List.of("IBM", "MSFT"));
		Files.write(dir.resolve("ticks.csv"), List.of("IBM,10.5,11.5,11.0,10.0,100,200,3000,9.5,12.0,10.25", "XYZ,1,1,1,1,1,1,1,1,1,1",
				"MSFT,20,21,20.5,19,5,6,700,18,22,19.5"));
		FeedRun.start(dir, "SYMBOL_FILE=" + dir.resolve("symbols.txt"), "TICK_FILE=" + dir.resolve("ticks.csv"), "ENABLE_GUI=true");
		QuoteMonitorFrame frame = (QuoteMonitorFrame) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof QuoteMonitorFrame).findFirst().get();
		// The table is the view of the scroll pane that is the content pane's first component.
		TableModel model = onEdt(() -> ((JTable) ((JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView()).getModel());
		// Row 1, column 12 is the last cell of the MSFT row, so this waits until the MSFT tick has
		// been shown.
		FeedRun.await(() -> onEdt(() -> model.getValueAt(1, 12) != null));

		assertEquals("StandAloneQuoteFeed", frame.getTitle());
		assertEquals(List.of("SECURITY", "BID", "ASK", "LAST", "MID_MARKET", "PRIOR_CLOSE", "STRIKE", "BID_SIZE", "ASK_SIZE", "VOLUME", "DAY_LOW",
				"DAY_HIGH", "OPEN"), onEdt(() -> cells(model, -1)));
		// MID_MARKET is (bid + ask) / 2 = (10.5 + 11.5) / 2 = 11.0; the tick line carries no
		// strike, and that cell shows 0.
		assertEquals(List.of("IBM", "10.5", "11.5", "11.0", "11.0", "10.0", "0", "100", "200", "3000", "9.5", "12.0", "10.25"), onEdt(() -> cells(model, 0)));
		// Prices print as doubles, so 20 becomes 20.0, while sizes and volume keep their integer
		// form.
		assertEquals(List.of("MSFT", "20.0", "21.0", "20.5", "20.5", "19.0", "0", "5", "6", "700", "18.0", "22.0", "19.5"), onEdt(() -> cells(model, 1)));
		// The XYZ tick between the two added no row.
		assertEquals(2, model.getRowCount());

		// A symbol not in the list changes nothing.
		assertEquals(onEdt(() -> cells(model, 0) + "" + cells(model, 1)), onEdt(() -> {
			frame.populateGUI(new Quote("XYZ", 1, 1, 1, 1, 1, 1, 1, 1, 1, 1), "XYZ");
			return cells(model, 0) + "" + cells(model, 1);
		}));

		// Off the event thread, setValue is reposted to it.
		frame.setValue(0, 0, "moved");
		// invokeAndWait is queued behind the reposted update, so this read sees it.
		assertEquals("moved", onEdt(() -> model.getValueAt(0, 0)));
	}

	/** The column names for row -1, else the row's cells. */
	private static List<Object> cells(TableModel model, int row) {
		List<Object> cells = new ArrayList<Object>();
		for (int column = 0; column < model.getColumnCount(); column++) {
			cells.add(row < 0 ? model.getColumnName(column) : model.getValueAt(row, column));
		}
		return cells;
	}

	/**
	 * Runs read on the event dispatch thread and waits for it; an interruption or an exception
	 * thrown by read comes back wrapped in IllegalStateException.
	 */
	private static <T> T onEdt(Supplier<T> read) {
		AtomicReference<T> result = new AtomicReference<T>();
		try {
			EventQueue.invokeAndWait(() -> result.set(read.get()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return result.get();
	}
}
