/*
 * Stand-in for the outside com.indigo logger, which no registry serves: one timestamped line per
 * call to standard output and, after init, to StandAloneQuoteFeed.log in the log folder.
 */
package com.indigo.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;

public class Log {

	private static PrintWriter file;

	/**
	 * Creates dir if needed and appends from now on to StandAloneQuoteFeed.log in it.
	 */
	public static synchronized void init(String dir) throws IOException {
		File folder = new File(dir);
		folder.mkdirs();
		file = new PrintWriter(new FileWriter(new File(folder, "StandAloneQuoteFeed.log"), true), true);
	}

	public static void info(String className, String method, String message) {
		write("INFO  " + className + " " + method + " - " + message);
	}

	public static void error(String className, String method, Exception e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		write("ERROR " + className + " " + method + " - " + trace.toString().trim());
	}

	private static synchronized void write(String line) {
		line = LocalDateTime.now() + " " + line;
		System.out.println(line);
		if (file != null) {
			file.println(line);
		}
	}
}
