package cn.midaria.model.response;

/**
 * ID card OCR reply; nothing is read from it.
 */
public class IdCardResult extends BaseResponse {
}
