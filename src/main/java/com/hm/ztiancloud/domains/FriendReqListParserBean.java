/*
 * Adds a list of request entries to the inherited result values. Each entry holds an id, a friend
 * name, a head image, an org name, a request message and a response result, all as strings.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class FriendReqListParserBean extends CloudBaseParserBean {

    /**
     * Empty by default, and there is no msg field of its own. setData stores the given list as is,
     * null included, and getData returns that list rather than a copy.
     */
    private List<FriendReqListDataParserBean> data = new ArrayList<>();

    public List<FriendReqListDataParserBean> getData() {
        return data;
    }

    public void setData(List<FriendReqListDataParserBean> data) {
        this.data = data;
    }

    public static class FriendReqListDataParserBean {

        private String id;
        private String friendName;
        /**
         * friendHeadImg is kept exactly as given, without any check.
         */
        private String friendHeadImg;
        private String friendOrgName;
        private String reqMsg;
        /**
         * resResult is a plain string with no allowed values defined here, so a missing result
         * simply reads as null.
         */
        private String resResult;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFriendName() {
            return friendName;
        }

        public void setFriendName(String friendName) {
            this.friendName = friendName;
        }

        public String getFriendHeadImg() {
            return friendHeadImg;
        }

        public void setFriendHeadImg(String friendHeadImg) {
            this.friendHeadImg = friendHeadImg;
        }

        public String getFriendOrgName() {
            return friendOrgName;
        }

        public void setFriendOrgName(String friendOrgName) {
            this.friendOrgName = friendOrgName;
        }

        public String getReqMsg() {
            return reqMsg;
        }

        public void setReqMsg(String reqMsg) {
            this.reqMsg = reqMsg;
        }

        public String getResResult() {
            return resResult;
        }

        public void setResResult(String resResult) {
            this.resResult = resResult;
        }
    }
}
