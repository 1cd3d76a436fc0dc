/*
 * Pairs a list of UpdateOrderBean entries with one LocationData value through plain getters and
 * setters, so Java serialization writes both together, provided the list and LocationData are
 * themselves serializable.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;
import java.util.List;

public class PublicUpdate implements Serializable {

	private List<UpdateOrderBean> UpdateOrderList;
	private LocationData locationData;

	public List<UpdateOrderBean> getUpdateOrderList() {
		return UpdateOrderList;
	}

	public void setUpdateOrderList(List<UpdateOrderBean> updateOrderList) {
		UpdateOrderList = updateOrderList;
	}

	public LocationData getLocationData() {
		return locationData;
	}

	public void setLocationData(LocationData locationData) {
		this.locationData = locationData;
	}

}
