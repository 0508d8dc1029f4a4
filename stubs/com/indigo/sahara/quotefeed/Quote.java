/*
 * Stand-in for the outside quote adapter's tick, which no registry serves: one quote of one
 * symbol.
 */
package com.indigo.sahara.quotefeed;

public class Quote {

	private final String symbol;
	private final double bid;
	private final double ask;
	private final double last;
	private final double priorClose;
	private final long bidSize;
	private final long askSize;
	private final long volume;
	private final double dayLow;
	private final double dayHigh;
	private final double open;

	public Quote(String symbol, double bid, double ask, double last, double priorClose, long bidSize, long askSize, long volume, double dayLow,
			double dayHigh, double open) {
		this.symbol = symbol;
		this.bid = bid;
		this.ask = ask;
		this.last = last;
		this.priorClose = priorClose;
		this.bidSize = bidSize;
		this.askSize = askSize;
		this.volume = volume;
		this.dayLow = dayLow;
		this.dayHigh = dayHigh;
		this.open = open;
	}

	public String getSymbol() {
		return symbol;
	}

	public double getBid() {
		return bid;
	}

	public double getAsk() {
		return ask;
	}

	public double getLast() {
		return last;
	}

	public double getMidMarket() {
		return (bid + ask) / 2;
	}

	public double getPriorClose() {
		return priorClose;
	}

	public long getBidSize() {
		return bidSize;
	}

	public long getAskSize() {
		return askSize;
	}

	public long getVolume() {
		return volume;
	}

	public double getDayLow() {
		return dayLow;
	}

	public double getDayHigh() {
		return dayHigh;
	}

	public double getOpen() {
		return open;
	}
}
