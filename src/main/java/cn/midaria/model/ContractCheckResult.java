/*
 * Reply wrapping one ContractCheck in data. The check's flags are primitives that default to
 * false, and its texts stay null when not set.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Check before a rental: contract signed, price changed, tip to show.
 */
public class ContractCheckResult extends BaseResponse {
    private ContractCheck data;

    public ContractCheck getData() {
        return data;
    }

    /**
     * Result of a check before a rental. When showTip is true, tipMsg holds the text to show.
     */
    public static class ContractCheck implements Serializable {
        private boolean signContract;
        private String contractNO;
        private boolean priceChange;
        private boolean showTip;
        private String tipMsg;

        public boolean isSignContract() {
            return signContract;
        }

        public String getContractNO() {
            return contractNO;
        }

        public boolean isPriceChange() {
            return priceChange;
        }

        public boolean isShowTip() {
            return showTip;
        }

        public String getTipMsg() {
            return tipMsg;
        }
    }
}
