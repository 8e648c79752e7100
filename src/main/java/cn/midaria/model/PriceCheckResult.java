/*
 * Wraps a price-check payload: setMsg stores a PriceCheckData that getData then returns, holding a
 * blacklist flag, a price range string and a message.
 */
package cn.midaria.model;

public class PriceCheckResult extends BaseResponse {

    private PriceCheckData data;

    public PriceCheckData getData() {
        return data;
    }

    public void setMsg(PriceCheckData data) {
        this.data = data;
    }


    public class PriceCheckData {
        /**
         * A boxed Boolean that is null when unset. Check it for null before using it in a
         * condition, or unboxing throws NullPointerException.
         */
        private Boolean isBlacklist;
        private String priceRange;
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getPriceRange() {
            return priceRange;
        }

        public void setPriceRange(String priceRange) {
            this.priceRange = priceRange;
        }

        public Boolean getBlacklist() {
            return isBlacklist;
        }

        public void setBlacklist(Boolean blacklist) {
            isBlacklist = blacklist;
        }
    }
}
