/*
 * Holds shipper and receiver coordinates, which the static factory reads from four same-named JSON
 * keys and then exposes through plain accessors.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationData implements Serializable {

    private double shipperLongitude;//发货方经度
    private double receiverLatitude;//收货方纬度
    private double shipperLatitude;//发货方纬度
    private double receiverLongitude;//收货方经度
    /**
     * Uses optDouble, so any coordinate that is missing or not numeric becomes NaN instead of 0.
     * No range check is made on latitude or longitude. Example: {"shipperLatitude":30.5} gives
     * shipperLatitude 30.5 and NaN for the other three.
     */
    public static LocationData getBanner(JSONObject obj) {
        LocationData entitys = new LocationData();
        entitys.setShipperLongitude(obj.optDouble("shipperLongitude"));
        entitys.setReceiverLatitude(obj.optDouble("receiverLatitude"));
        entitys.setShipperLatitude(obj.optDouble("shipperLatitude"));
        entitys.setReceiverLongitude(obj.optDouble("receiverLongitude"));
        return entitys;
    }

    /**
     * Returns NaN for a parsed record that lacked this key.
     */
    public double getShipperLongitude() {
        return shipperLongitude;
    }

    public void setShipperLongitude(double shipperLongitude) {
        this.shipperLongitude = shipperLongitude;
    }

    public double getReceiverLatitude() {
        return receiverLatitude;
    }

    public void setReceiverLatitude(double receiverLatitude) {
        this.receiverLatitude = receiverLatitude;
    }

    public double getShipperLatitude() {
        return shipperLatitude;
    }

    public void setShipperLatitude(double shipperLatitude) {
        this.shipperLatitude = shipperLatitude;
    }

    public double getReceiverLongitude() {
        return receiverLongitude;
    }

    public void setReceiverLongitude(double receiverLongitude) {
        this.receiverLongitude = receiverLongitude;
    }
}
