package com.jalvavan.framework.image.source;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The stream that ResourceByteLoader reads a download through.
 */
class BufferedByteReader extends FilterInputStream {

	BufferedByteReader(ResourceByteLoader loader, InputStream in) {
		super(in);
	}
}
