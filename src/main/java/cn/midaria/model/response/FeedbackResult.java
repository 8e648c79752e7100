package cn.midaria.model.response;

import cn.midaria.model.OrderEvaluation2;

/**
 * Feedback the user left on the car of an order.
 */
public class FeedbackResult extends BaseResponse {
    private OrderEvaluation2 feedback;

    public OrderEvaluation2 getFeedback() {
        return feedback;
    }
}
