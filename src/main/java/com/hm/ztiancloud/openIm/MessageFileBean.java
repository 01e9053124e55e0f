/*
 * Chat message bean adding to BaseMessageBean a data object that holds a file id and a file name.
 */
package com.hm.ztiancloud.openIm;

import com.hm.ztiancloud.domains.BaseMessageBean;

/**
 * A chat message carrying a file: the stored file's id and its name.
 */
public class MessageFileBean extends BaseMessageBean {

	/**
	 * Starts as an empty object, so getData() is non-null until setData is called.
	 */
	private MessageDataFileBean data = new MessageDataFileBean();

	public MessageDataFileBean getData() {
		return data;
	}

	public void setData(MessageDataFileBean data) {
		this.data = data;
	}

	/**
	 * An inner, non-static class, so each instance needs an outer MessageFileBean to exist.
	 */
	public class MessageDataFileBean {
		private String fileId;
		private String fileName;

		public String getFileId() {
			return fileId;
		}

		public void setFileId(String fileId) {
			this.fileId = fileId;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
	}
}
