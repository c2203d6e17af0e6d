// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.XPFileProperty), which can't be had here.
// It reads the file as java.util.Properties XML; a missing or unreadable file gives no properties.
package com.lansadex.openfoundation.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class XPFileProperty {
	private final Properties properties = new Properties();

	public XPFileProperty(String directory, String fileName) {
		try (InputStream in = new FileInputStream(new File(directory, fileName))) {
			properties.loadFromXML(in);
		} catch (Exception e) {
			properties.clear();
		}
	}

	public String GetProperty(String name) {
		return properties.getProperty(name);
	}
}
