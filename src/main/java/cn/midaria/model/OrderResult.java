/*
 * Adds an OrderCheckResult to the BaseResult fields. It carries whether a contract is signed and
 * its number, whether the price changed, and whether to show a prompt along with its message. The
 * nested class is Serializable and getter-only.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Reply of placing a rental order (not model.response.OrderResult).
 */
public class OrderResult extends BaseResult {
    private OrderCheckResult checkResult;

    public OrderCheckResult getCheckResult() {
        return checkResult;
    }

    public static class OrderCheckResult implements Serializable {
        private boolean contractSigned;
        private String contractNo;
        private boolean priceChanged;
        private boolean prompt;
        private String promptMessage;

        public boolean isContractSigned() {
            return contractSigned;
        }

        public String getContractNo() {
            return contractNo;
        }

        public boolean isPriceChanged() {
            return priceChanged;
        }

        /**
         * Reads only the prompt flag; promptMessage is a separate field, so the caller has to
         * check both.
         */
        public boolean hasPrompt() {
            return prompt;
        }

        public String getPromptMessage() {
            return promptMessage;
        }
    }
}
