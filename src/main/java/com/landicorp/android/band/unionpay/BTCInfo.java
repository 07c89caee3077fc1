/*
 * Holds the values that LDUnionPayServiceAPI.setBTCInfo copies into its own fields before init
 * joins them into the BTC string. Every field except batchNum and seId starts with a hex-digit
 * string equal to the matching default in LDUnionPayServiceAPI, so passing a fresh instance
 * changes only the batch number and SEID. The setters store whatever they are given, with no
 * length or format check.
 */
package com.landicorp.android.band.unionpay;

public class BTCInfo {
	

	/**
	 * BTC标记。 取值为“1812”。
	 */
	private String constantMark = "1812";
	
	/**
	 * 协议版本号。
	 */
	private String protocalVersionNo = "0105";
	
	/**
	 *  COS信息。
	 */
	private String cosInfo = "0001";
	
	/**
	 * 硬件配置标记。
	 */
	private String hardwareConfigurationFlag = "03020000";
	
	/**
	 * 运营商标记。
	 */
	private String carrierIssuer = "4C616B616C61";
	
	/**
	 * 安全载体类型。
	 */
	private String securityCarrierType = "424C57";
	
	/**
	 * 商用实现模式。
	 */
	private String businessImplementationModel = "01";
	
	/**
	 * SE厂商。
	 */
	private String SEManufacturer = "03";
	
	/**
	 *	产品的批次号。
	 */
	private String batchNum;
	
	/**
	 * SEID
	 */
	private String seId;

	public String getConstantMark() {
		return constantMark;
	}

	public void setConstantMark(String constantMark) {
		this.constantMark = constantMark;
	}

	public String getProtocalVersionNo() {
		return protocalVersionNo;
	}

	public void setProtocalVersionNo(String protocalVersionNo) {
		this.protocalVersionNo = protocalVersionNo;
	}

	public String getCosInfo() {
		return cosInfo;
	}

	public void setCosInfo(String cosInfo) {
		this.cosInfo = cosInfo;
	}

	public String getHardwareConfigurationFlag() {
		return hardwareConfigurationFlag;
	}

	public void setHardwareConfigurationFlag(String hardwareConfigurationFlag) {
		this.hardwareConfigurationFlag = hardwareConfigurationFlag;
	}

	public String getCarrierIssuer() {
		return carrierIssuer;
	}

	public void setCarrierIssuer(String carrierIssuer) {
		this.carrierIssuer = carrierIssuer;
	}

	public String getSecurityCarrierType() {
		return securityCarrierType;
	}

	public void setSecurityCarrierType(String securityCarrierType) {
		this.securityCarrierType = securityCarrierType;
	}

	public String getBusinessImplementationModel() {
		return businessImplementationModel;
	}

	public void setBusinessImplementationModel(String businessImplementationModel) {
		this.businessImplementationModel = businessImplementationModel;
	}

	public String getSEManufacturer() {
		return SEManufacturer;
	}

	public void setSEManufacturer(String sEManufacturer) {
		SEManufacturer = sEManufacturer;
	}

	/**
	 * Has no default: init returns -1 while this is null, and otherwise appends it unchanged after
	 * the "02" prefix of the third segment.
	 */
	public String getBatchNum() {
		return batchNum;
	}

	public void setBatchNum(String batchNum) {
		this.batchNum = batchNum;
	}

	/**
	 * init needs at least 20 characters here and keeps only the character at index 9 and those at
	 * indices 12 to 18, eight characters in all; a null or shorter value makes init return -1.
	 */
	public String getSeId() {
		return seId;
	}

	public void setSeId(String seId) {
		this.seId = seId;
	}

 
}
