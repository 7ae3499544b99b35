/*
 * Reads a small text file, such as the sysfs carrier entry the Ethernet settings check, and
 * returns its text in a StringBuilder.
 */
package com.yunos.settings.lib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {
	private static final String TAG = "FileUtils";

	/**
	 * The file's text, lines joined by '\n'; empty where the file can't be read.
	 */
	public static StringBuilder readFile(String path) {
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			// The inner try closes the reader even when reading fails part way through.
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Newlines go only between lines, so a file holding "1\n" reads as "1".
					if (text.length() > 0) {
						text.append('\n');
					}
					text.append(line);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			YunOSUtils.log(TAG, "can not read " + path);
			// Any text already read is dropped, so a failure always returns empty text.
			text.setLength(0);
		}
		return text;
	}
}
