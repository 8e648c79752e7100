/*
 * Reads the flag entry of the inherited string map as a boolean.
 */
package cn.midaria.model.response;

public class FlagResult extends StringMap {

	/**
	 * Only "true", in any letter case, gives true; null or other text gives false.
	 */
	public boolean ensureDataMap() {
		String flag = getValue("flag");
		return Boolean.parseBoolean(flag);
	}
}
