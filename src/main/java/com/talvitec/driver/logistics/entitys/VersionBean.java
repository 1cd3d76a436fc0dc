/*
 * Holds app update data built from a JSON object by getBanner: file link, note, name, current
 * version and the version that forces an update.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;

import org.json.JSONObject;

public class VersionBean implements Serializable{
	private String versionName;
	private String fileUrl;
	private String remark;
	/**
	 * Versions are compared as doubles, so "1.10" would read as 1.1.
	 */
	private double version;//当前版本号
	private double forceVersion;//强制更新的版本
	/**
	 * Reads all five fields in one pass; missing strings become "". The forced version comes from
	 * the key "toVersion".
	 */
	public static VersionBean getBanner(JSONObject object){
		VersionBean versionBean = new VersionBean();
		versionBean.setFileUrl(object.optString("fileUrl"));
		versionBean.setRemark(object.optString("remark"));
		versionBean.setVersionName(object.optString("versionName"));
		// optDouble gives NaN when a key is absent or not numeric. NaN compares false with every
		// number, so an absent version never tests greater or less than another.
		versionBean.setVersion(object.optDouble("version"));
		versionBean.setForceVersion(object.optDouble("toVersion"));
		return versionBean;
	}


	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getVersion() {
		return version;
	}

	public void setVersion(double version) {
		this.version = version;
	}

	public double getForceVersion() {
		return forceVersion;
	}

	public void setForceVersion(double forceVersion) {
		this.forceVersion = forceVersion;
	}
}
