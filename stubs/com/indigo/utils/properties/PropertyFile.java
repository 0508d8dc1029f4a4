/*
 * Stand-in for the outside com.indigo settings reader, which no registry serves: one shared
 * instance holding the KEY=value lines of one file.
 */
package com.indigo.utils.properties;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyFile {

	private static final PropertyFile instance = new PropertyFile();

	private final Properties properties = new Properties();

	public static PropertyFile getInstance() {
		return instance;
	}

	/**
	 * Replaces the settings with those of file. A missing file throws.
	 */
	public synchronized void init(String file) throws IOException {
		try (FileInputStream in = new FileInputStream(file)) {
			properties.clear();
			properties.load(in);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
