/*
 * Appends each committed word to a private text file, one line per word, so typing can be recorded
 * over time. Callers get the single instance through getInstance and call saveRecord after each
 * commit.
 */
package com.jalvavan.dongfangime.ime.cloud;

import android.content.Context;

import com.jalvavan.dongfangime.app.entity.AppCommitMode;
import com.jalvavan.framework.utils.Logger;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Keeps a record of committed words: one line each in files/type_record, with the word, the code
 * typed for it and the input mode, separated by tabs.
 */
public class TypeRecordManager {
	/**
	 * Created on the first getInstance call and kept for the process; later calls ignore their
	 * context argument.
	 */
	private static TypeRecordManager instance;
	private File recordFile;

	private TypeRecordManager(Context context) {
		// The file lives in the app's private files directory, so no storage permission is
		// involved.
		recordFile = new File(context.getFilesDir(), "type_record");
	}

	public static synchronized TypeRecordManager getInstance(Context context) {
		if (instance == null) {
			instance = new TypeRecordManager(context);
		}
		return instance;
	}

	public void saveRecord(String word, String inputCode, AppCommitMode mode) {
		// Empty or null words are skipped, so no blank lines are written.
		if (StringUtils.isEmpty(word)) {
			return;
		}
		try {
			// Passing true to FileOutputStream opens the file in append mode, so earlier records
			// are kept. Each call opens and closes its own writer.
			Writer writer = new OutputStreamWriter(new FileOutputStream(recordFile, true), "UTF-8");
			// A null inputCode or mode is written as the text "null" by string concatenation.
			writer.write(word + "\t" + inputCode + "\t" + mode + "\n");
			writer.close();
		} catch (IOException e) {
			// A failed write is only logged, and that record is lost.
			Logger.warn("TypeRecordManager", e.toString());
		}
	}
}
