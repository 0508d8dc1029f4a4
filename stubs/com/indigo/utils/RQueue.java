/*
 * Stand-in for the outside com.indigo run queue, which no registry serves: a non-daemon worker
 * thread that runs the Runnables of its own queue in order. Being non-daemon, it keeps the
 * process running after main returns, until the user stops it.
 */
package com.indigo.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RQueue extends Thread {

	private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();

	public RQueue() {
		super("RQueue");
	}

	public void run() {
		try {
			while (true) {
				queue.take().run();
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
