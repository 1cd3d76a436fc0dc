/*
 * Holds one payee record, filled from JSON by getBanner and read through plain getters and
 * setters. Being Serializable, it can be passed whole in an intent extra.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A payee (收款人) with the bank account.
 */
public class Payer implements Serializable {

    /**
     * 0 when the server sends no id.
     */
    private long id;
    private String payeeName;
    private String payeePhone;
    /**
     * After getBanner these text fields are never null: a missing key gives an empty string.
     */
    private String payeeBankAccount;
    private String payeeBankName;
    private int whether;//0为本人
    private int isDefault;//0为非默认

    /**
     * Missing whether or isDefault keys read as 0, which the field notes define as self and
     * non-default.
     */
    public static Payer getBanner(JSONObject obj) {
        Payer entitys = new Payer();
        entitys.setId(obj.optLong("id"));
        entitys.setPayeeName(obj.optString("payeeName"));
        entitys.setPayeePhone(obj.optString("payeePhone"));
        entitys.setPayeeBankAccount(obj.optString("payeeBankAccount"));
        entitys.setPayeeBankName(obj.optString("payeeBankName"));
        entitys.setWhether(obj.optInt("whether"));
        entitys.setIsDefault(obj.optInt("isDefault"));
        return entitys;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getPayeePhone() {
        return payeePhone;
    }

    public void setPayeePhone(String payeePhone) {
        this.payeePhone = payeePhone;
    }

    public String getPayeeBankAccount() {
        return payeeBankAccount;
    }

    public void setPayeeBankAccount(String payeeBankAccount) {
        this.payeeBankAccount = payeeBankAccount;
    }

    public String getPayeeBankName() {
        return payeeBankName;
    }

    public void setPayeeBankName(String payeeBankName) {
        this.payeeBankName = payeeBankName;
    }

    public int getWhether() {
        return whether;
    }

    public void setWhether(int whether) {
        this.whether = whether;
    }

    /**
     * Only 0 has a stated meaning (non-default); any other number is returned as the server sent
     * it.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
