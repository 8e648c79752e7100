package cn.midaria.model;

/**
 * Whether the user may still send a pick-up feedback for the order.
 */
public class FeedbackFlag extends BaseResponse {
    private boolean canFeedback;

    public boolean getCanFeedback() {
        return canFeedback;
    }
}
