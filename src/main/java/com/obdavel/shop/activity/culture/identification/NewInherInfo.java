/*
 * Serializable holder for the new-inheritors reply: one InheritorInfo plus the list of new
 * inheritors, which IdentificationActivity renders as tiles.
 */
package com.obdavel.shop.activity.culture.identification;

import com.obdavel.shop.bean.InheritorInfo;

import java.io.Serializable;
import java.util.List;

public class NewInherInfo implements Serializable{
	private InheritorInfo inheritorInfo;
	private List<InheritorInfo> newInhers;
	public InheritorInfo getInheritorInfo() {
		return inheritorInfo;
	}
	public void setInheritorInfo(InheritorInfo inheritorInfo) {
		this.inheritorInfo = inheritorInfo;
	}
	public List<InheritorInfo> getNewInhers() {
		return newInhers;
	}
	public void setNewInhers(List<InheritorInfo> newInhers) {
		this.newInhers = newInhers;
	}
	
	
}
