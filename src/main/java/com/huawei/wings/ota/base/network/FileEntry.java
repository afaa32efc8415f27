/*
 * Plain holder for one file element of the filelist, filled by FilelistHandler with source and
 * destination paths, expected MD5 digest, operation and size. Strings that were never set stay
 * null and size stays 0.
 */
package com.huawei.wings.ota.base.network;

public class FileEntry {
	private String sourcePath;
	private String destPath;
	private String md5;
	private String operation;
	private int size;

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}


	public String getDestPath() {
		return destPath;
	}
	public void setDestPath(String destPath) {
		this.destPath = destPath;
	}

	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
