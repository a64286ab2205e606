package com.jalvavan.framework.http.entity;

/**
 * A file uploaded as one part of a multipart form, under the form field name given.
 */
public class FileEntity extends HttpTask {
	public final String filePath;
	public final String name;

	public FileEntity(String filePath, String name) {
		this.filePath = filePath;
		this.name = name;
	}
}
