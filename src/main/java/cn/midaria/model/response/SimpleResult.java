/*
 * Response that adds no fields or behaviour to BaseResponse.
 */
package cn.midaria.model.response;

/*
 * 无特殊数据返回结果
 */
public class SimpleResult extends BaseResponse {

	public SimpleResult() {
	}
}
