/*
 * Bundles three lists in one reply: the selected service entries in data, image items in adiImgs
 * and article items in articles, the last two typed by nested beans of IdxImgsParserBean and
 * LatestArticleParserBean. Each entry in data pairs an interfaceId and a usecount with an
 * enterpriseServ description, and entries compare and hash by interfaceId. The description type
 * nested here is also used by SelectedAbleServParserBean, so changing its fields affects both
 * replies.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class SelectedServParserBean extends BaseParserBean {

    /**
     * Each of the three lists starts as an empty ArrayList, so the getters return empty lists
     * rather than null until a setter replaces them.
     */
    private List<SelectedServDataParserBean> data = new ArrayList<>();
    private List<IdxImgsParserBean.IdxImgsDataBean> adiImgs = new ArrayList<>();
    private List<LatestArticleParserBean.LatestArticleParserItemBean> articles = new ArrayList<>();

    public List<SelectedServDataParserBean> getData() {
        return data;
    }

    public void setData(List<SelectedServDataParserBean> data) {
        this.data = data;
    }

    public List<IdxImgsParserBean.IdxImgsDataBean> getAdiImgs() {
        return adiImgs;
    }

    public void setAdiImgs(List<IdxImgsParserBean.IdxImgsDataBean> adiImgs) {
        this.adiImgs = adiImgs;
    }

    public List<LatestArticleParserBean.LatestArticleParserItemBean> getArticles() {
        return articles;
    }

    public void setArticles(List<LatestArticleParserBean.LatestArticleParserItemBean> articles) {
        this.articles = articles;
    }

    /**
     * A non-static inner class, so every entry is bound to an enclosing SelectedServParserBean,
     * and the enterpriseServBean nested in it is in turn bound to an entry.
     */
    public class SelectedServDataParserBean {

        private int interfaceId;
        private int usecount;
        private enterpriseServBean enterpriseServ;

        public int getInterfaceId() {
            return interfaceId;
        }

        public void setInterfaceId(int interfaceId) {
            this.interfaceId = interfaceId;
        }

        public int getUsecount() {
            return usecount;
        }

        public void setUsecount(int usecount) {
            this.usecount = usecount;
        }

        public enterpriseServBean getEnterpriseServ() {
            return enterpriseServ;
        }

        public void setEnterpriseServ(enterpriseServBean enterpriseServ) {
            this.enterpriseServ = enterpriseServ;
        }

        @Override
        public boolean equals(Object obj) {
            // Entries are matched by interfaceId alone, whatever their use count.
            if (!(obj instanceof SelectedServDataParserBean)) {
                return false;
            }
            // For example an entry with interfaceId 5 and usecount 30 equals one with interfaceId
            // 5 and usecount 0, so list.remove or indexOf given the second acts on the first;
            // enterpriseServ is ignored as well.
            return interfaceId == ((SelectedServDataParserBean) obj).getInterfaceId();
        }

        @Override
        public int hashCode() {
            // Returns interfaceId directly, which keeps hashing consistent with the id-only
            // equals.
            return interfaceId;
        }

        public class enterpriseServBean {

            private String name;
            private String icon;
            private int type;
            private String url;
            private String comment;
            private String display;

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

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getDisplay() {
                return display;
            }

            public void setDisplay(String display) {
                this.display = display;
            }
        }
    }
}
