/*
 * Implements the w file callbacks for the iz object it holds. b reads a whole file, passes the
 * bytes through a_3.f and scores them, then reports whether to go on, and c notifies a_3.e.
 */
package a.a;

import com.a.a.w;

import java.io.File;
import java.io.FileInputStream;

class ja implements w {
	final iz a_3;

	ja(iz loader) {
		a_3 = loader;
	}

	@Override
	public void a(File file) {
	}

	@Override
	public boolean b(File file) {
		FileInputStream fis = null;
		try {
			byte[] content;
			try {
				fis = new FileInputStream(file);
				content = gh.b(fis);
			} finally {
				gh.c(fis);
			}
			// Status stays 1 when the transform returns null, so the result then depends only on
			// a_3.i; any exception gives false.
			int status = 1;

			content = a_3.f.a(content);
			if (content != null) {
				status = iz.access$1100(a_3, content);
			}

			if (status == 2 && a_3.e.h()) {
				a_3.e.g();
			}

			if (a_3.i || status != 1) {
				return true;
			}
			return false;
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public void c(File file) {
		a_3.e.f();
	}
}
