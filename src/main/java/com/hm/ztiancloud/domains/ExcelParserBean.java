/*
 * Describes a workbook selection: file name, path, chosen sheet name, and a list of sheet items
 * whose equality rests on the sheet name alone. It has no superclass besides Object.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class ExcelParserBean {
	private String fileName;
	private String chooseSheetName;
	private String filePathName;
	private List<ExcelParserBeanItem> fileList;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getChooseSheetName() {
		return chooseSheetName;
	}

	public void setChooseSheetName(String chooseSheetName) {
		this.chooseSheetName = chooseSheetName;
	}

	public String getFilePathName() {
		return filePathName;
	}

	public void setFilePathName(String filePathName) {
		this.filePathName = filePathName;
	}

	public List<ExcelParserBeanItem> getFileList() {
		return fileList;
	}

	public void setFileList(List<ExcelParserBeanItem> fileList) {
		this.fileList = fileList;
	}

	public class ExcelParserBeanItem {
		private String sheetName;

		/**
		 * Two items are equal when their sheet names match by String.equals, so fileList.contains
		 * or indexOf finds an entry by name; obj is cast unchecked, so it must be an
		 * ExcelParserBeanItem, and sheetName must be non-null.
		 */
		@Override
		public boolean equals(Object obj) {
			ExcelParserBeanItem item = (ExcelParserBeanItem) obj;
			return sheetName.equals(item.getSheetName());
		}

		public String getSheetName() {
			return sheetName;
		}

		public void setSheetName(String sheetName) {
			this.sheetName = sheetName;
		}

	}

}
