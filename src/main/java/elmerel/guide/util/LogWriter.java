/*
 * Appends UTF-8 text to the file at a path, opened through open and ended by close.
 */
package elmerel.guide.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Appends text to a log file.
 */
public class LogWriter {
	private Writer writer;

	private LogWriter(String path) throws IOException {
		// The true flag opens the file for appending, so earlier contents are kept.
		writer = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
	}

	public static LogWriter open(String path) throws IOException {
		return new LogWriter(path);
	}

	public void print(String text) throws IOException {
		writer.write(text);
		// Flushing after each print puts the text into the file even if close is never called.
		writer.flush();
	}

	public void close() throws IOException {
		writer.close();
	}
}
