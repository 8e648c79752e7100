/*
 * Adds no members to the same-package BaseResponse; it only names a response type.
 */
package cn.midaria.model.response;

public class SimpleResult2 extends BaseResponse {
}
