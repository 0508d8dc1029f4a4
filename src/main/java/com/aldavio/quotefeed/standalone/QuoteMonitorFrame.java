/*
 * Shows a Swing table with one row per symbol and one column per quote field, and fills its cells
 * as quotes arrive. launch builds the components, registers the twelve default field names in
 * order, then sizes the table from the symbol list owned by StandAloneQuoteFeedTest. For each
 * quote, populateGUI finds the row in the shared symbol index map and the column in fidIndices,
 * then reads the matching quote field through getValue. It writes the cell with setValue, which
 * hands the write to the event dispatch thread when called from any other thread.
 */
package com.aldavio.quotefeed.standalone;

import com.indigo.sahara.quotefeed.Quote;
import com.indigo.utils.Log;
import com.indigo.utils.SymbolPreferences;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

/**
 * Requires a list of tickers.  Updates the values of the corresponding table.
 */
public class QuoteMonitorFrame extends JFrame {
	/**
	 * Field codes that getValue switches on; each equals the position of the same name in
	 * defaultFIDS, and so in fids, which is how populateGUI turns a field name into a quote
	 * getter.
	 */
	public interface QUOTE_TYPE {
		public static final int BID = 0;
		public static final int ASK = 1;
		public static final int LAST = 2;
		public static final int MID_MARKET = 3;
		public static final int PRIOR_CLOSE = 4;
		public static final int STRIKE = 5;
		public static final int BID_SIZE = 6;
		public static final int ASK_SIZE = 7;
		public static final int VOLUME = 8;
		public static final int DAY_LOW = 9;
		public static final int DAY_HIGH = 10;
		public static final int OPEN = 11;
	}

	/**
	 * Field names in column order, filled once by launch; a name's position here is the code
	 * passed to getValue.
	 */
	private List<String> fids = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Field name to table column, which is its position in fids plus one because column 0 holds
	 * the symbol.
	 */
	private Map<String, Integer> fidIndices = Collections.synchronizedMap(new HashMap<String, Integer>());

	private DefaultTableModel tableModel;

	/**
	 * Every entry is non-empty, so launch adds all twelve, in QUOTE_TYPE order.
	 */
	private String[] defaultFIDS = { "BID", "ASK", "LAST", "MID_MARKET", "PRIOR_CLOSE", "STRIKE", "BID_SIZE", "ASK_SIZE", "VOLUME", "DAY_LOW", "DAY_HIGH", "OPEN" };

	public QuoteMonitorFrame() {

	}

	public void launch() throws Exception {
		initComponents();

		String input = null;
		int index = 0;
		Log.info(getClass().getName(), "launch", " The following are the default fids listed : ");
		for (int i = 0; i < defaultFIDS.length; i++) {
			input = defaultFIDS[i];
			if (input.length() != 0) {
				// index counts only accepted names, so column numbers stay contiguous: BID_SIZE,
				// the seventh name, gets column 7.
				fidIndices.put(input, index + 1);
				index++;
				fids.add(input);
				Log.info(getClass().getName(), "launch", input);
			}
		}
		// Must follow the loop above, since init builds the header row from fids.
		init(StandAloneQuoteFeedTest.getSymbolList());
		setLocationRelativeTo(null);
		setTitle("StandAloneQuoteFeed");
		setVisible(true);
	}

	public void populateGUI(Quote quote, String symbolName) {
		try {
			Map<String, Integer> symbolIndices = StandAloneQuoteFeedTest.getSymbolIndicesMap();
			int columnIndex;
			int fidIndex;
			int rowIndex;
			// Every field cell of the row is rewritten on each quote.
			for (String fidName : fids) {
				columnIndex = fidIndices.get(fidName);
				// indexOf gives the QUOTE_TYPE code, e.g. 8 for VOLUME, whose column is 9.
				fidIndex = fids.indexOf(fidName);
				String value = "";
				// A quote for a symbol absent from the index map leaves the table unchanged.
				if (symbolIndices.containsKey(symbolName)) {
					// The row is the symbol's position among the symbol file's non-blank lines,
					// the same order init used to fill the SECURITY column.
					rowIndex = symbolIndices.get(SymbolPreferences.applyPreference(symbolName));
					value = getValue(quote, fidIndex);
					setValue(rowIndex, columnIndex, value);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing map entry, is logged and drops the remaining fields
			// of this quote.
			Log.error(getClass().getName(), "populateGUI", e);
		}

	}

	/**
	 * STRIKE and any code outside 0 to 11 give "0".
	 */
	public String getValue(Quote quote, int fidIndex) {
		switch (fidIndex) {
			case QUOTE_TYPE.BID:
				return String.valueOf(quote.getBid());
			case QUOTE_TYPE.ASK:
				return String.valueOf(quote.getAsk());
			case QUOTE_TYPE.LAST:
				return String.valueOf(quote.getLast());
			case QUOTE_TYPE.MID_MARKET:
				return String.valueOf(quote.getMidMarket());
			case QUOTE_TYPE.PRIOR_CLOSE:
				return String.valueOf(quote.getPriorClose());
			case QUOTE_TYPE.STRIKE:
				return "0";
			case QUOTE_TYPE.BID_SIZE:
				return String.valueOf(quote.getBidSize());
			case QUOTE_TYPE.ASK_SIZE:
				return String.valueOf(quote.getAskSize());
			case QUOTE_TYPE.VOLUME:
				return String.valueOf(quote.getVolume());
			case QUOTE_TYPE.DAY_LOW:
				return String.valueOf(quote.getDayLow());
			case QUOTE_TYPE.DAY_HIGH:
				return String.valueOf(quote.getDayHigh());
			case QUOTE_TYPE.OPEN:
				return String.valueOf(quote.getOpen());
		}
		return "0";
	}

	public void init(List<String> symbols) {
		// One extra column holds the SECURITY name; quote cells stay null until the first quote
		// for that row.
		Object[][] tableData = new Object[symbols.size()][fids.size() + 1];
		String[] headerNames = new String[fids.size() + 1];
		headerNames[0] = "SECURITY";
		for (int i = 0; i < fids.size(); i++) {
			headerNames[i + 1] = fids.get(i);
		}
		for (int i = 0; i < symbols.size(); i++) {
			tableData[i][0] = symbols.get(i);
		}
		// Replaces the empty placeholder from initComponents; setValue writes to tableModel, so it
		// must not run before this.
		table.setModel(tableModel = new DefaultTableModel(tableData, headerNames));
	}

	public void setValue(int row, int column, String value) {
		// Swing models must be changed on the event dispatch thread; off it, the write is queued
		// as a SetValueContainer, which calls back here and then takes the else branch.
		if (!EventQueue.isDispatchThread()) {
			EventQueue.invokeLater(new SetValueContainer(this, row, column, value));
		} else {
			tableModel.setValueAt(value, row, column);
		}
	}

	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		table = new JTable();

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Placeholder with no rows or columns until init installs the real model.
		table.setModel(new DefaultTableModel(new Object[][] {

		}, new String[] {

		}));
		// Columns keep their width, so a wide table scrolls horizontally instead of squeezing the
		// fields.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jScrollPane1.setViewportView(table);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The scroll pane starts at 635 by 480 pixels inside standard gaps and grows with the
		// frame.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE).addContainerGap()));
		pack();
	}

	/**
	 * Returns the live list itself, so changes through it alter column lookup.
	 */
	public List<String> getFidList() {
		return fids;
	}

	public Map<String, Integer> getFidIndicesMap() {
		return fidIndices;
	}

	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable table;

}
