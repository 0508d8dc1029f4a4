/*
 * Runnable that carries one cell write to the event dispatch thread: QuoteMonitorFrame.setValue
 * queues it, and run replays that call with the stored values.
 */
package com.aldavio.quotefeed.standalone;

class SetValueContainer implements Runnable {

	private int row;
	private int column;
	private String value;

	private QuoteMonitorFrame quoteMonitorFrame;

	public SetValueContainer(QuoteMonitorFrame quoteMonitorFrame, int row, int column, String value) {
		this.quoteMonitorFrame = quoteMonitorFrame;
		this.row = row;
		this.column = column;
		this.value = value;
	}

	public void run() {
		quoteMonitorFrame.setValue(row, column, value);
	}
}
