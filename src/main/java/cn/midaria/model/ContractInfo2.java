package cn.midaria.model;

/**
 * Merchant agreement state: isRead "no" means not signed yet.
 */
public class ContractInfo2 extends BaseResponse {
    private String contractNO;
    private String isRead;

    public String getContractNO() {
        return contractNO;
    }

    public String getIsRead() {
        return isRead;
    }
}
