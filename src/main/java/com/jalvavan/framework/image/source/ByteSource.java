package com.jalvavan.framework.image.source;

/**
 * Base interface providing raw byte data for some Strings.
 *
 */
public interface ByteSource {
    /**
     * Returns the raw bytes for a given input.
     *
     * @param source The raw source (http url, file uri, etc)
     * @return byte[] The resulting byte[], may be null
     */
    public byte[] fetchBytes(String source);
}
