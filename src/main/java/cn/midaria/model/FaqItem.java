/*
 * Pairs a question string with a link string, both stored and returned unchanged, on top of the
 * BaseResponse fields.
 */
package cn.midaria.model;

public class FaqItem extends BaseResponse {
    private String link;
    private String question;

    public String getLink() {
        return link;
    }

    public void setLink(String s) {
        link = s;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String s) {
        question = s;
    }
}
