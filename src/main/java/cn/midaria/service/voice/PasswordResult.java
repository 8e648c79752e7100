/*
 * Voice result carrying the training password list.
 */
package cn.midaria.service.voice;

import java.util.ArrayList;
import java.util.List;

public class PasswordResult extends VoiceResult {

	public List<String> getPasswords() {
		return passwords;
	}

	public void setPasswords(List<String> pwdGroup) {
		// Replaces the contents of the existing list instead of keeping the caller's list.
		passwords.clear();
		passwords.addAll(pwdGroup);
	}

	/**
	 * Delimiter goes only between items, e.g. ["1234","5678"] with "-" gives "1234-5678"; null
	 * delimiter joins with nothing, empty list gives "".
	 */
	public String joinPasswords(String delimiter){
		if(passwords==null||passwords.isEmpty()){
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		String delimit = delimiter==null?"":delimiter;
		for(int i = 0; i<passwords.size(); i++){
			String pwd = passwords.get(i);
			sb.append(pwd);
			if(i!=passwords.size()-1){
				sb.append(delimit);
			}
		}
		return sb.toString();
	}
	List<String> passwords = new ArrayList<String>();
}
