/*
 * Holds a car list response: beyond what BaseResponse carries, it keeps a list of CarItem entries,
 * and each CarItem groups three parts of one car, CarBasicInfo, CarFinancialInfo and CarShowInfo,
 * reached through its getters. Every class here is a plain holder whose setters store the argument
 * as given and whose getters return it, with no checks or derived values. All nested classes are
 * non-static inner classes, so a CarItem needs an enclosing CarListResult and each part needs an
 * enclosing CarItem. Unset String fields read as null and unset int fields read as 0, so a missing
 * number and a real zero look the same to callers.
 */
package cn.midaria.model;

import java.util.List;

public class CarListResult extends BaseResponse {


    /**
     * The car entries. This is null until setDatas is called, and an empty list and a missing list
     * are not told apart here.
     */
    private List<CarItem> datas;
    public void setDatas(List<CarItem> datas) {
         this.datas = datas;
     }
     /**
      * Returns the stored list object itself, so an element a caller adds or removes through it
      * changes this result as well.
      */
     public List<CarItem> getDatas() {
         return datas;
     }

     /**
      * Paging figures kept side by side, and none is computed from the others. For example,
      * setting totalCount to 45 and pageSize to 10 leaves totalPages at 0 until setTotalPages(5)
      * is called, so a caller that needs them consistent must set each one. Being an inner class,
      * it can only be created with an enclosing CarListResult, as in result.new PageInfo().
      */
     public class PageInfo {

        /**
         * The page index as given; nothing checks its range, so 0 and negative values are stored
         * too.
         */
        private int currentPage;
        private int pageSize;
        private int totalCount;
        private int totalPages;
        public void setTotalPages(int totalPages) {
             this.totalPages = totalPages;
         }
         /**
          * Returns only what setTotalPages stored, never a value worked out from totalCount and
          * pageSize.
          */
         public int getTotalPages() {
             return totalPages;
         }

        public void setPageSize(int pageSize) {
             this.pageSize = pageSize;
         }
         public int getPageSize() {
             return pageSize;
         }

        public void setCurrentPage(int currentPage) {
             this.currentPage = currentPage;
         }
         public int getCurrentPage() {
             return currentPage;
         }

        public void setTotalCount(int totalCount) {
             this.totalCount = totalCount;
         }
         public int getTotalCount() {
             return totalCount;
         }

     }

     /**
      * One car entry split into three separate parts. Each getter returns null until its setter
      * has run, so callers must check a part before reading its fields. It can only be created
      * with an enclosing CarListResult, as in result.new CarItem().
      */
     public class CarItem {

        /**
         * Each part is held by reference, and the parts are not linked to each other, so the id
         * fields inside them are not kept in step here.
         */
        private CarBasicInfo rsCarBasicInfoVO;
        private CarFinancialInfo rsCarFinancialInfoVO;
        private CarShowInfo rsCarShowInfoVO;
        /**
         * Replaces any part set before; passing null clears it, and later reads then return null.
         */
        public void setRsCarFinancialInfoVO(CarFinancialInfo rsCarFinancialInfoVO) {
             this.rsCarFinancialInfoVO = rsCarFinancialInfoVO;
         }
         public CarFinancialInfo getRsCarFinancialInfoVO() {
             return rsCarFinancialInfoVO;
         }

        public void setRsCarShowInfoVO(CarShowInfo rsCarShowInfoVO) {
             this.rsCarShowInfoVO = rsCarShowInfoVO;
         }
         public CarShowInfo getRsCarShowInfoVO() {
             return rsCarShowInfoVO;
         }

        public void setRsCarBasicInfoVO(CarBasicInfo rsCarBasicInfoVO) {
             this.rsCarBasicInfoVO = rsCarBasicInfoVO;
         }
         public CarBasicInfo getRsCarBasicInfoVO() {
             return rsCarBasicInfoVO;
         }

        /**
         * Descriptive and sale data for one car. As an inner class of CarItem it needs an existing
         * item, as in item.new CarBasicInfo(), but creating it that way does not attach it to that
         * item, so setRsCarBasicInfoVO must still be called.
         */
        public class CarBasicInfo {

            private String carCardNumber;
            /**
             * Both this and maxVoyageCourse are ints, so fractional values cannot be held, and an
             * unset value reads as 0.
             */
            private int synthesizeVoyageCourse;
            private String sizeLevel;
            private String chinaLevel;
            private String operatorName;
            private String carCardNumberId;
            private String carType;
            /**
             * This id belongs to this object alone. CarShowInfo and CarFinancialInfo carry their
             * own id, tenantId, operatorId, operatorName, createTime and updateTime fields, and
             * nothing here keeps them equal to these.
             */
            private int id;
            private String brand;
            private int operatorId;
            private String productionMode;
            /**
             * Held as text rather than a number, so a caller must parse it before any arithmetic
             * and handle text that does not parse; Double.parseDouble, for example, throws
             * NumberFormatException on it.
             */
            private String recommendedPrice;
            private String saleArea;
            /**
             * Both timestamps here are plain strings; no format is parsed or enforced by this
             * class.
             */
            private String updateTime;
            private String saleStatus;
            private int maxVoyageCourse;
            private int seating;
            private String colorType;
            private String wholeVehicleWarranty;
            private String createTime;
            private int tenantId;
            private String timeToMarket;
            private String carModel;
            private String engineId;
            private String powerType;
            public void setCarCardNumber(String carCardNumber) {
                 this.carCardNumber = carCardNumber;
             }
             public String getCarCardNumber() {
                 return carCardNumber;
             }

            public void setSynthesizeVoyageCourse(int synthesizeVoyageCourse) {
                 this.synthesizeVoyageCourse = synthesizeVoyageCourse;
             }
             public int getSynthesizeVoyageCourse() {
                 return synthesizeVoyageCourse;
             }

            public void setSizeLevel(String sizeLevel) {
                 this.sizeLevel = sizeLevel;
             }
             public String getSizeLevel() {
                 return sizeLevel;
             }

            public void setChinaLevel(String chinaLevel) {
                 this.chinaLevel = chinaLevel;
             }
             public String getChinaLevel() {
                 return chinaLevel;
             }

            public void setOperatorName(String operatorName) {
                 this.operatorName = operatorName;
             }
             public String getOperatorName() {
                 return operatorName;
             }

            public void setCarCardNumberId(String carCardNumberId) {
                 this.carCardNumberId = carCardNumberId;
             }
             public String getCarCardNumberId() {
                 return carCardNumberId;
             }

            public void setCarType(String carType) {
                 this.carType = carType;
             }
             public String getCarType() {
                 return carType;
             }

            public void setId(int id) {
                 this.id = id;
             }
             public int getId() {
                 return id;
             }

            public void setBrand(String brand) {
                 this.brand = brand;
             }
             public String getBrand() {
                 return brand;
             }

            public void setOperatorId(int operatorId) {
                 this.operatorId = operatorId;
             }
             public int getOperatorId() {
                 return operatorId;
             }

            public void setProductionMode(String productionMode) {
                 this.productionMode = productionMode;
             }
             public String getProductionMode() {
                 return productionMode;
             }

            public void setRecommendedPrice(String recommendedPrice) {
                 this.recommendedPrice = recommendedPrice;
             }
             public String getRecommendedPrice() {
                 return recommendedPrice;
             }

            public void setSaleArea(String saleArea) {
                 this.saleArea = saleArea;
             }
             public String getSaleArea() {
                 return saleArea;
             }

            public void setUpdateTime(String updateTime) {
                 this.updateTime = updateTime;
             }
             public String getUpdateTime() {
                 return updateTime;
             }

            public void setSaleStatus(String saleStatus) {
                 this.saleStatus = saleStatus;
             }
             public String getSaleStatus() {
                 return saleStatus;
             }

            public void setMaxVoyageCourse(int maxVoyageCourse) {
                 this.maxVoyageCourse = maxVoyageCourse;
             }
             public int getMaxVoyageCourse() {
                 return maxVoyageCourse;
             }

            public void setSeating(int seating) {
                 this.seating = seating;
             }
             public int getSeating() {
                 return seating;
             }

            public void setColorType(String colorType) {
                 this.colorType = colorType;
             }
             public String getColorType() {
                 return colorType;
             }

            public void setWholeVehicleWarranty(String wholeVehicleWarranty) {
                 this.wholeVehicleWarranty = wholeVehicleWarranty;
             }
             public String getWholeVehicleWarranty() {
                 return wholeVehicleWarranty;
             }

            public void setCreateTime(String createTime) {
                 this.createTime = createTime;
             }
             public String getCreateTime() {
                 return createTime;
             }

            public void setTenantId(int tenantId) {
                 this.tenantId = tenantId;
             }
             public int getTenantId() {
                 return tenantId;
             }

            public void setTimeToMarket(String timeToMarket) {
                 this.timeToMarket = timeToMarket;
             }
             public String getTimeToMarket() {
                 return timeToMarket;
             }

            public void setCarModel(String carModel) {
                 this.carModel = carModel;
             }
             public String getCarModel() {
                 return carModel;
             }

            public void setEngineId(String engineId) {
                 this.engineId = engineId;
             }
             public String getEngineId() {
                 return engineId;
             }

            public void setPowerType(String powerType) {
                 this.powerType = powerType;
             }
             public String getPowerType() {
                 return powerType;
             }

        }

         /**
          * Display data for one car. Like CarBasicInfo, it must be created through a CarItem
          * instance and then attached with setRsCarShowInfoVO.
          */
         public class CarShowInfo {

            private String offlineReason;
            /**
             * A separate value from CarBasicInfo.getId(); nothing here links or checks the two.
             */
            private int carId;
            private String carPicture;
            private int colorCategoryNumber;
            private String createTime;
            private int id;
            private String interiorDescribe;
            private String updateTime;
            private String appearanceDescribe;
            private String operatorName;
            /**
             * An int, unlike recommendedPrice in CarBasicInfo, which is a String, so comparing the
             * two needs that string parsed first.
             */
            private int showPrice;
            private String showTitle;
            private int tenantId;
            private String shoppingGuide;
            private int operatorId;
            private String showIcon;
            public void setOfflineReason(String offlineReason) {
                 this.offlineReason = offlineReason;
             }
             public String getOfflineReason() {
                 return offlineReason;
             }

            public void setCarPicture(String carPicture) {
                 this.carPicture = carPicture;
             }
             public String getCarPicture() {
                 return carPicture;
             }

            public void setInteriorDescribe(String interiorDescribe) {
                 this.interiorDescribe = interiorDescribe;
             }
             public String getInteriorDescribe() {
                 return interiorDescribe;
             }

            public void setUpdateTime(String updateTime) {
                 this.updateTime = updateTime;
             }
             public String getUpdateTime() {
                 return updateTime;
             }

            public void setAppearanceDescribe(String appearanceDescribe) {
                 this.appearanceDescribe = appearanceDescribe;
             }
             public String getAppearanceDescribe() {
                 return appearanceDescribe;
             }

            public void setOperatorName(String operatorName) {
                 this.operatorName = operatorName;
             }
             public String getOperatorName() {
                 return operatorName;
             }

            public void setCarId(int carId) {
                 this.carId = carId;
             }
             public int getCarId() {
                 return carId;
             }

            public void setCreateTime(String createTime) {
                 this.createTime = createTime;
             }
             public String getCreateTime() {
                 return createTime;
             }

            public void setShowPrice(int showPrice) {
                 this.showPrice = showPrice;
             }
             public int getShowPrice() {
                 return showPrice;
             }

            public void setColorCategoryNumber(int colorCategoryNumber) {
                 this.colorCategoryNumber = colorCategoryNumber;
             }
             public int getColorCategoryNumber() {
                 return colorCategoryNumber;
             }

            public void setShowTitle(String showTitle) {
                 this.showTitle = showTitle;
             }
             public String getShowTitle() {
                 return showTitle;
             }

            public void setTenantId(int tenantId) {
                 this.tenantId = tenantId;
             }
             public int getTenantId() {
                 return tenantId;
             }

            public void setShoppingGuide(String shoppingGuide) {
                 this.shoppingGuide = shoppingGuide;
             }
             public String getShoppingGuide() {
                 return shoppingGuide;
             }

            public void setId(int id) {
                 this.id = id;
             }
             public int getId() {
                 return id;
             }

            public void setOperatorId(int operatorId) {
                 this.operatorId = operatorId;
             }
             public int getOperatorId() {
                 return operatorId;
             }

            public void setShowIcon(String showIcon) {
                 this.showIcon = showIcon;
             }
             public String getShowIcon() {
                 return showIcon;
             }

         }

         /**
          * Payment figures for one car, created through a CarItem instance like the other parts
          * and attached with setRsCarFinancialInfoVO. The amounts are stored independently:
          * sumTotalCost is not computed from downPayment, installmentNumber and eachIssueCarMoney,
          * so changing one leaves the others as they were.
          */
         public class CarFinancialInfo {

            /**
             * This and sumTotalCost are strings while the other amounts are ints, so any sum
             * across them needs parsing first.
             */
            private String monthInsuranceCost;
            private String updateTime;
            private String operatorName;
            private int carId;
            private int installmentNumber;
            private String createTime;
            private int handStrongRiskCost;
            private int downPayment;
            private int tenantId;
            private int id;
            private String sumTotalCost;
            /**
             * Multiplying this by installmentNumber is done in int unless widened to long, and
             * results past 2,147,483,647 wrap around. For example, 100000 times 30000 gives a
             * negative number instead of 3,000,000,000.
             */
            private int eachIssueCarMoney;
            private int operatorId;
            public void setMonthInsuranceCost(String monthInsuranceCost) {
                 this.monthInsuranceCost = monthInsuranceCost;
             }
             public String getMonthInsuranceCost() {
                 return monthInsuranceCost;
             }

            public void setUpdateTime(String updateTime) {
                 this.updateTime = updateTime;
             }
             public String getUpdateTime() {
                 return updateTime;
             }

            public void setOperatorName(String operatorName) {
                 this.operatorName = operatorName;
             }
             public String getOperatorName() {
                 return operatorName;
             }

            public void setCarId(int carId) {
                 this.carId = carId;
             }
             public int getCarId() {
                 return carId;
             }

            public void setInstallmentNumber(int installmentNumber) {
                 this.installmentNumber = installmentNumber;
             }
             public int getInstallmentNumber() {
                 return installmentNumber;
             }

            public void setCreateTime(String createTime) {
                 this.createTime = createTime;
             }
             public String getCreateTime() {
                 return createTime;
             }

            public void setHandStrongRiskCost(int handStrongRiskCost) {
                 this.handStrongRiskCost = handStrongRiskCost;
             }
             public int getHandStrongRiskCost() {
                 return handStrongRiskCost;
             }

            public void setDownPayment(int downPayment) {
                 this.downPayment = downPayment;
             }
             public int getDownPayment() {
                 return downPayment;
             }

            public void setTenantId(int tenantId) {
                 this.tenantId = tenantId;
             }
             public int getTenantId() {
                 return tenantId;
             }

            public void setId(int id) {
                 this.id = id;
             }
             public int getId() {
                 return id;
             }

            public void setSumTotalCost(String sumTotalCost) {
                 this.sumTotalCost = sumTotalCost;
             }
             public String getSumTotalCost() {
                 return sumTotalCost;
             }

            public void setEachIssueCarMoney(int eachIssueCarMoney) {
                 this.eachIssueCarMoney = eachIssueCarMoney;
             }
             public int getEachIssueCarMoney() {
                 return eachIssueCarMoney;
             }

            public void setOperatorId(int operatorId) {
                 this.operatorId = operatorId;
             }
             public int getOperatorId() {
                 return operatorId;
             }

         }

     }
}
