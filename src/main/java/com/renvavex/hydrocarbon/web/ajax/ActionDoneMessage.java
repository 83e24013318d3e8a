/*
 * Tallies a batch action: the total is set at construction, successes are counted one by one, and
 * the state, the success flag and the failure count all compare the two.
 */
package com.renvavex.hydrocarbon.web.ajax;

import com.renvavex.carbon.enun.MessageState;

public class ActionDoneMessage {

	private int total;
	private int sucs;
	private StringBuilder desc  = new StringBuilder();

	public ActionDoneMessage(int total) {
		this.total = total;
	}

	public MessageState getState(){
		if(total==sucs){
			return MessageState.SUCCESS;
		}else{
			return MessageState.SYSERROR;
		}
	}

	public boolean success(){
		if(total==sucs){
			return true;
		}else{
			return false;
		}
	}
	
	public String getDesc() {
		return desc.toString();
	}

	/**
	 * Returns the count as it was before this call; with a total of 3, SUCCESS is reported only
	 * after the third call.
	 */
	public int addOneSucs(){
		return this.sucs++;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getSucs() {
		return sucs;
	}

	public void setSucs(int sucs) {
		this.sucs = sucs;
	}

	public int getFails(){
		return total-sucs;
	}
	
	public int resetSucs(){
		this.sucs = 0;
		return this.sucs;
	}

	/**
	 * Checks the trimmed text but appends it untrimmed, adding a full stop unless it ends in one
	 * of the listed stops, semicolons or commas; a null argument throws.
	 */
	public void appendDesc(String desc){
		String _desc = desc.trim();
		this.desc.append(desc);
		if(!(_desc.endsWith("。")||_desc.endsWith("；")||_desc.endsWith(".")||_desc.endsWith(";")||_desc.endsWith(",")||_desc.endsWith("，") ) ){
			this.desc.append("。");
		}
	}

}
