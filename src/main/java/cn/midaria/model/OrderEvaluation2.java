/*
 * Holds one car feedback: a judgement text, three float scores (appearance, health and
 * performance), a comment and two image URL arrays. Every field is getter-only.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Feedback the user left on a car (FeedbackResult.feedback).
 */
public class OrderEvaluation2 implements Serializable {
    private String id;
    private String judgement;
    private float appearance;
    private float health;
    private float performance;
    private String userComment;
    private String[] imageList;
    private String[] fastImageList;

    public String getId() {
        return id;
    }

    public String getJudgement() {
        return judgement;
    }

    public float getAppearance() {
        return appearance;
    }

    public float getHealth() {
        return health;
    }

    public float getPerformance() {
        return performance;
    }

    public String getUserComment() {
        return userComment;
    }

    /**
     * The getter hands out the array itself, so a caller that changes an element changes this
     * object too; the same holds for getFastImageList.
     */
    public String[] getImageList() {
        return imageList;
    }

    public String[] getFastImageList() {
        return fastImageList;
    }
}
