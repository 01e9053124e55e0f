/*
 * Holds four strings behind plain accessors: a phrase, an image name, a category and a sequence.
 */
package com.hm.ztiancloud.domains;

public class ExpressionBean {

    private String phrase;
    private String imageName;
    private String category;
    /**
     * sequence is text, so sorting by it directly is lexical: "10" comes before "9" unless it is
     * parsed to a number first.
     */
    private String sequence;

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}
