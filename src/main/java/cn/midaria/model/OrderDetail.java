/*
 * Holds the full state of one order as mutable fields: site ids and names, planned and actual
 * times, car data, flags and text codes, plus a list of car images. Most accessors store and
 * return the value unchanged. A few getters interpret the raw text instead: they give default
 * codes for empty status strings, parse the return time limit into an int, and read the whistle
 * state as a boolean. Several boolean flags have both an is- and a get- accessor over the same
 * field. Unlike the response classes, it extends no base type and implements Serializable
 * directly.
 */
package cn.midaria.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because Serializable is implemented here, Java serialization of an instance walks every field,
 * including the carImages list and each ImageInfo in it. Those must be serializable too, or
 * writing fails with NotSerializableException.
 */
public class OrderDetail implements Serializable {
    /**
     * Stored raw, so null and "" are kept as given; only the getter substitutes a default.
     */
    private String returnCarCheckStatus;
    private String seatCount;
    private String priceTypeName;
    private String priceTypeSubName;
    private String carId;
    private String schemingGetSiteId;
    private String returnCarStatus;
    private String littleIcon;
    /**
     * Like the other time fields here, this is kept as the string passed to its setter; this class
     * never parses or compares times.
     */
    private String schemingGetTime;
    private String relityReturnSiteId;
    private String relityGetSiteId;
    private String backTag;
    private String deviceNO;
    private String customerId;
    private String realityReturnTime;
    private String merchantId;
    private String priceTypeId;
    private String schemingReturnSiteName;
    private String orderId;
    private String appointmentTime; //预约时间
    private String realityGetTime;
    private String realityReturnSiteName;
    private String orderType;
    /**
     * A string, not a number; this class does no arithmetic on it or on the kms fields.
     */
    private String perKmsCost;
    private String createdTime;
    private String httpServerURL;
    private String deviceStatus;
    private String orderStatus;
    private String currentTime ;
    private String typeName ;
    private String surplusKms;  //剩余公里数
    private String fastdfsUrl;  //图片地址
    private String schemingGetSiteName ;
    private String returnCarConfirm ;
    private String carNumber ;
    private String manufacturerName ;
    private String realityGetSiteName ;
    /**
     * Explicitly false. The other primitive flags, supportAutoReturnCar and canFeedback, also
     * start false by Java default, and isCarPowered starts at 0.
     */
    private boolean preWash = false;
    private boolean supportAutoReturnCar;
    private String schemingReturnSiteId   ;
    private String schemingReturnTime  ;
    private String feedBackMarked;
    /**
     * Independent of the feedBackMarked string; nothing in this class keeps the two in step.
     */
    private boolean canFeedback;
    private String controlDoorPassword ;
    /**
     * Null until set. The getter returns this very list, so changes made through the returned
     * reference show in this object.
     */
    private ArrayList<ImageInfo> carImages;
    private String calType;
    private String describe ;
    private String kmsForReturn ;
    private String kmsForGet ;
    /**
     * Read through a getter that substitutes "0" for null or "".
     */
    private String carSpotConnectStatus;
    private String isFreeOrder ;
    private String isFree ;
    private String isSelfReturnCar;
    /**
     * Held as text; getTimeLimitOfReturnCar() parses it again on every call.
     */
    private String timeLimitOfReturnCar;
    /**
     * Held as text but exposed only as a boolean by its getters.
     */
    private String whistleState;
    /**
     * Primitive int, so an unset value reads 0; its getter does no conversion.
     */
    private int isCarPowered;

    // falls back to "-1" when no status is set
    public String getReturnCarCheckStatus() {
        // TextUtils.isEmpty is true for null and "", so both read as "-1"; a blank " " is not
        // empty and is returned unchanged.
        return TextUtils.isEmpty(returnCarCheckStatus) ? "-1" : returnCarCheckStatus;
    }

    public void setReturnCarCheckStatus(String s) {
        returnCarCheckStatus = s;
    }

    public String getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(String s) {
        seatCount = s;
    }

    public String getPriceTypeName() {
        return priceTypeName;
    }

    public void setPriceTypeName(String s) {
        priceTypeName = s;
    }

    public String getPriceTypeSubName() {
        return priceTypeSubName;
    }

    public void setPriceTypeSubName(String s) {
        priceTypeSubName = s;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String s) {
        carId = s;
    }

    public String getSchemingGetSiteId() {
        return schemingGetSiteId;
    }

    public void setSchemingGetSiteId(String s) {
        schemingGetSiteId = s;
    }

    public String getReturnCarStatus() {
        return returnCarStatus;
    }

    public void setReturnCarStatus(String s) {
        returnCarStatus = s;
    }

    public String getLittleIcon() {
        return littleIcon;
    }

    public void setLittleIcon(String s) {
        littleIcon = s;
    }

    public String getSchemingGetTime() {
        return schemingGetTime;
    }

    public void setSchemingGetTime(String s) {
        schemingGetTime = s;
    }

    public String getRelityReturnSiteId() {
        return relityReturnSiteId;
    }

    public void setRelityReturnSiteId(String s) {
        relityReturnSiteId = s;
    }

    public String getBackTag() {
        return backTag;
    }

    public void setBackTag(String s) {
        backTag = s;
    }

    public String getDeviceNO() {
        return deviceNO;
    }

    public void setDeviceNO(String s) {
        deviceNO = s;
    }

    public String getRelityGetSiteId() {
        return relityGetSiteId;
    }

    public void setRelityGetSiteId(String s) {
        relityGetSiteId = s;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String s) {
        customerId = s;
    }

    public String getRealityReturnTime() {
        return realityReturnTime;
    }

    public void setRealityReturnTime(String s) {
        realityReturnTime = s;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String s) {
        merchantId = s;
    }

    public String getPriceTypeId() {
        return priceTypeId;
    }

    public void setPriceTypeId(String s) {
        priceTypeId = s;
    }

    public String getSchemingReturnSiteName() {
        return schemingReturnSiteName;
    }

    public void setSchemingReturnSiteName(String s) {
        schemingReturnSiteName = s;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String s) {
        orderId = s;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String s) {
        appointmentTime = s;
    }

    public String getRealityGetTime() {
        return realityGetTime;
    }

    public void setRealityGetTime(String s) {
        realityGetTime = s;
    }

    public String getRealityReturnSiteName() {
        return realityReturnSiteName;
    }

    public void setRealityReturnSiteName(String s) {
        realityReturnSiteName = s;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String s) {
        orderType = s;
    }

    public String getPerKmsCost() {
        return perKmsCost;
    }

    public void setPerKmsCost(String s) {
        perKmsCost = s;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String s) {
        createdTime = s;
    }

    public String getHttpServerURL() {
        return httpServerURL;
    }

    public void setHttpServerURL(String s) {
        httpServerURL = s;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String s) {
        deviceStatus = s;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String s) {
        orderStatus = s;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String s) {
        currentTime = s;
    }

    public String getTypeName(){
        return typeName;
    }

    public void setTypeName(String s){
        typeName = s;
    }

    public String getSurplusKms(){
        return surplusKms;
    }

    public void setSurplusKms(String s){
        surplusKms = s;
    }

    public String getFastdfsUrl(){
        return fastdfsUrl;
    }

    public void setFastdfsUrl(String s){
        fastdfsUrl = s;
    }

    public String getSchemingGetSiteName(){
        return schemingGetSiteName;
    }

    public void setSchemingGetSiteName(String s){
        schemingGetSiteName = s;
    }

    public String getReturnCarConfirm(){
        return returnCarConfirm;
    }

    public void setReturnCarConfirm(String s){
        returnCarConfirm = s;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String s) {
        carNumber = s;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String s) {
        manufacturerName = s;
    }

    public String getRealityGetSiteName(){
        return realityGetSiteName;
    }

    public void setRealityGetSiteName(String s){
        realityGetSiteName = s;
    }

    public boolean isSupportAutoReturnCar(){
        return supportAutoReturnCar;
    }

    /**
     * The same flag as isSupportAutoReturnCar().
     */
    public boolean getSupportAutoReturnCar(){
        return supportAutoReturnCar;
    }

    /**
     * Writes the one field read by both isSupportAutoReturnCar() and getSupportAutoReturnCar(), so
     * the two accessors never disagree.
     */
    public void setSupportAutoReturnCar(boolean s){
        supportAutoReturnCar = s;
    }

    public String getSchemingReturnSiteId(){
        return schemingReturnSiteId;
    }

    public void setSchemingReturnSiteId(String s){
        schemingReturnSiteId = s;
    }

    public String getSchemingReturnTime(){
        return schemingReturnTime;
    }

    public void setSchemingReturnTime(String s){
        schemingReturnTime = s;
    }

    public String getFeedBackMarked(){
        return feedBackMarked;
    }

    public void setFeedBackMarked(String s){
        feedBackMarked = s;
    }
    public boolean isCanFeedback(){
        return canFeedback;
    }

    /**
     * The same flag as isCanFeedback().
     */
    public boolean getCanFeedback(){
        return canFeedback;
    }

    /**
     * Writes the one field read by both isCanFeedback() and getCanFeedback().
     */
    public void setCanFeedback(boolean b){
        canFeedback = b;
    }

    public String getControlDoorPassword(){
        return controlDoorPassword;
    }

    public void setControlDoorPassword(String s){
        controlDoorPassword = s;
    }

    public ArrayList<ImageInfo> getCarImages(){
        return carImages;
    }

    /**
     * Stores the reference, not a copy, so the caller keeps sharing the list with this object.
     */
    public void setCarImages(ArrayList<ImageInfo> imageInfos){
        carImages = imageInfos;
    }

    public String getCalType(){
        return calType;
    }

    public void setCalType(String s){
        calType = s;
    }

    public String getDescribe(){
        return describe;
    }

    public void setDescribe(String s){
        describe = s;
    }

    public String getKmsForReturn(){
        return kmsForReturn;
    }

    public void setKmsForReturn(String s){
        kmsForReturn = s;
    }

    public String getKmsForGet(){
        return kmsForGet;
    }

    public void setKmsForGet(String s){
        kmsForGet = s;
    }

    // falls back to "0" when no status is set
    public String getCarSpotConnectStatus(){
        // Same rule as getReturnCarCheckStatus(): null or "" read as "0". For example, setting ""
        // then reading gives "0", while setting "1" gives "1".
        return TextUtils.isEmpty(carSpotConnectStatus)?"0":carSpotConnectStatus;
    }

    public void setCarSpotConnectStatus(String s){
        carSpotConnectStatus = s;
    }

    public String getIsFreeOrder() {
        return isFreeOrder;
    }

    public void setIsFreeOrder(String s) {
        isFreeOrder = s;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String s) {
        isFree = s;
    }

    public String getIsSelfReturnCar() {
        return isSelfReturnCar;
    }

    public void setIsSelfReturnCar(String s) {
        isSelfReturnCar = s;
    }

    public boolean isPreWash() {
        return preWash;
    }

    /**
     * The same flag as isPreWash().
     */
    public boolean getPreWash() {
        return preWash;
    }

    /**
     * Writes the one field read by both isPreWash() and getPreWash().
     */
    public void setPreWash(boolean preWash) {
        this.preWash = preWash;
    }


    // parsed value, 0 when empty or not a number
    public int getTimeLimitOfReturnCar(){
        // Starts at 0, so empty input and parse failures give the same result.
        int result = 0;
        // Skips parsing for null or "", which Integer.parseInt would reject.
        if (!TextUtils.isEmpty(timeLimitOfReturnCar)){
            try {
                // Accepts an optional sign and decimal digits only: "30" gives 30 and "-5" gives
                // -5. " 30", "30min" and "2147483648" (beyond int range) throw
                // NumberFormatException.
                result = Integer.parseInt(timeLimitOfReturnCar);
            } catch (NumberFormatException e){
                // The failure is only printed; result stays 0, so the caller cannot tell a bad
                // value from an empty one.
                e.printStackTrace();
            }
        }
        return result;
    }

    public void setTimeLimitOfReturnCar(String s){
        timeLimitOfReturnCar=s;
    }

    public boolean isWhistleStateZero(){
        // The isEmpty check short-circuits on null before equals is called. Only the exact string
        // "0" yields true; "1", "00", " 0", "" and null all give false.
        return !TextUtils.isEmpty(whistleState) && whistleState.equals("0");
    }

    /**
     * The whistle state read as a flag: the same test as isWhistleStateZero(). The order screens take
     * true as "whistling is forbidden now".
     */
    public boolean getWhistleState(){
        return isWhistleStateZero();
    }

    /**
     * Stores the raw text; getWhistleState() reads it back as a boolean, so the getter and setter
     * over this field do not share a type.
     */
    public void setWhistleState(String s){
        whistleState = s;
    }

    public int getIsCarPowered() {
        return isCarPowered;
    }

    public void setIsCarPowered(int isCarPowered) {
        this.isCarPowered = isCarPowered;
    }
}
