/*
 * Reads the canTransfer entry of the inherited string map as a boolean.
 */
package cn.midaria.model.response;

public class CanTransferResult extends StringMap {

	/**
	 * True only for "true" in any letter case; null or any other text gives false.
	 */
	public boolean ensureDataMap() {
		String canTransfer = getValue("canTransfer");
		return Boolean.parseBoolean(canTransfer);
	}
}
