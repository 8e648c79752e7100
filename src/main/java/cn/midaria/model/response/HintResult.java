/*
 * Response whose data is an inner HintData holding one hint string; setMsg stores the object that
 * getData returns.
 */
package cn.midaria.model.response;

public class HintResult extends BaseResponse {
	private HintData data;

	public HintData getData() {
		return data;
	}

	public void setMsg(HintData data) {
		this.data = data;
	}

	public class HintData {
		private String hint;

		public String getHint() {
			return hint;
		}

		public void setHint(String hint) {
			this.hint = hint;
		}

	}
}
