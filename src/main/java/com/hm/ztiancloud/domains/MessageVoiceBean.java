/*
 * Wraps the voiceId, length and extraData fields in a data object created together with the bean.
 * getData() therefore returns a usable object unless setData(null) has been called.
 */
package com.hm.ztiancloud.domains;

public class MessageVoiceBean extends BaseMessageBean {

	private MessageDataVoiceBean data = new MessageDataVoiceBean();

	public MessageDataVoiceBean getData() {
		return data;
	}

	public void setData(MessageDataVoiceBean data) {
		this.data = data;
	}

	public class MessageDataVoiceBean {
		private String voiceId;
		/**
		 * An int that reads 0 when never set, while the String fields beside it read null instead.
		 */
		private int length;
		private String extraData;

		public String getVoiceId() {
			return voiceId;
		}

		public void setVoiceId(String voiceId) {
			this.voiceId = voiceId;
		}

		public int getLength() {
			return length;
		}

		public void setLength(int length) {
			this.length = length;
		}

		public String getExtraData() {
			return extraData;
		}

		public void setExtraData(String extraData) {
			this.extraData = extraData;
		}

	}
}
