/*
 * Spreadsheet file types keyed by extension, with a case-sensitive file-name check.
 */
package com.renvavex.hydrocarbon.bond.excel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum ExcelFormat {
	XLS("xls"),XLSX("xlsx");

	private String extension;

	ExcelFormat(String extension) {
		this.extension = extension;
	}
	
	public final boolean matchesFileName(String fileName){
		// At least one character must precede the dot, so ".xls" alone fails, and so does "a.XLS".
		Pattern pattern = Pattern.compile(".+\\."+this.extension+"$");
		Matcher matcher = pattern.matcher(fileName);
		return matcher.matches();
	}
}
