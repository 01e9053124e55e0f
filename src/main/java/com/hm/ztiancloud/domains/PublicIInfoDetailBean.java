/*
 * Holds one detail reply: the inherited base fields plus a single data object with a name, icon,
 * content text and a doFollowed number. data stays null until setData is called, so readers check
 * it before calling getData().getName() and the like.
 */
package com.hm.ztiancloud.domains;

public class PublicIInfoDetailBean extends BaseParserBean {

    private PublicIInfoDetailDataBean data;

    public PublicIInfoDetailDataBean getData() {
        return data;
    }

    public void setData(PublicIInfoDetailDataBean data) {
        this.data = data;
    }

    public static class PublicIInfoDetailDataBean {

        private String name;
        private String icon;
        private String content;
        /**
         * An int, so it reads 0 when it is never set, and a real 0 looks the same.
         */
        private int doFollowed;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDoFollowed() {
            return doFollowed;
        }

        public void setDoFollowed(int doFollowed) {
            this.doFollowed = doFollowed;
        }
    }
}
