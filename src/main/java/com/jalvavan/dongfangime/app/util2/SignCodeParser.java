/*
 * Reads the text of the "SignCode" element from a UTF-8 XML file with a pull parser. It returns
 * the text of the last such element, or null when there is none or when opening or parsing throws.
 * The stream is closed by try-with-resources.
 */
package com.jalvavan.dongfangime.app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SignCodeParser {

	public static String readSignCode(File file) {
		String signCode = null;
		try (InputStream inputStream = new FileInputStream(file)) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("SignCode".equals(parser.getName())) {
						// nextText leaves the parser on the end tag, so next() continues after the
						// element; a later SignCode overwrites this value.
						signCode = parser.nextText();
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signCode;
	}
}
