/*
 * Declares no members, so implementing it adds no methods or constants.
 */
package cn.midaria.callback;

public interface ResultMarker {

}
