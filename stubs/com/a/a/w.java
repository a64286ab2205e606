/*
 * Stand-in for the obfuscated analytics SDK's callback over one cached log
 * file (outside code that can't be had); a.a.ja implements it.
 */
package com.a.a;

import java.io.File;

public interface w {
	void a(File file);

	boolean b(File file);

	void c(File file);
}
