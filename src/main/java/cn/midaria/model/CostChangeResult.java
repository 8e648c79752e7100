/*
 * Wraps a cost-change payload: setMsg stores a CostChangeData that getData then returns, and that
 * object holds two cost strings and a change flag.
 */
package cn.midaria.model;

public class CostChangeResult extends BaseResponse {

    private CostChangeData data;

    public CostChangeData getData() {
        return data;
    }

    public void setMsg(CostChangeData data) {
        this.data = data;
    }


    /**
     * An inner class, so each instance needs an enclosing CostChangeResult.
     */
    public class CostChangeData {
        private String curMaxCostForDay;
        private String curOneHoursCost;
        /**
         * Boxed, so it stays null when unset. Unboxing it directly in a condition would then throw
         * NullPointerException, so callers must check for null first.
         */
        private Boolean isChange;

        public Boolean getChange() {
            return isChange;
        }

        public void setChange(Boolean change) {
            isChange = change;
        }

        public String getCurMaxCostForDay() {
            return curMaxCostForDay;
        }

        public void setCurMaxCostForDay(String curMaxCostForDay) {
            this.curMaxCostForDay = curMaxCostForDay;
        }

        public String getCurOneHoursCost() {
            return curOneHoursCost;
        }

        public void setCurOneHoursCost(String curOneHoursCost) {
            this.curOneHoursCost = curOneHoursCost;
        }
    }
}
