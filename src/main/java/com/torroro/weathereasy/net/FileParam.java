/*
 * Groups the form field name, local file and sent file name that AsycTasker passes to
 * HTTPRequest.uploadFile.
 */
package com.torroro.weathereasy.net;

import java.io.File;

public class FileParam {

	public String paramName;
	public File file;
	public String fileName;

	public FileParam() {
	}

	public FileParam(String _paramName, File _file, String _fileName) {
		paramName = _paramName;
		file = _file;
		fileName = _fileName;

	}

}
