package cn.midaria.model.response;

/**
 * Driving licence OCR reply; nothing is read from it.
 */
public class DocumentRecognitionResult extends BaseResponse {
}
