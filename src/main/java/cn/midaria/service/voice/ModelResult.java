/*
 * Voice result for a model query or delete, adding the command echoed in the reply.
 */
package cn.midaria.service.voice;

public class ModelResult extends VoiceResult {

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	String cmd;
}
