package com.bridetra.platform.single.payconfig;

import java.io.Serializable;

/** 
 * 记录短信信息
 */
public class SmsAmountsItem implements Serializable {


	/**
	 * 计费金额
	 */
	private String amount;
	/**
	 * 计费代码
	 */
	private String code;
	/**
	 * 接收短信号码
	 */
	private String dest;
	/**
	 * 短信发送限制
	 */
	private int limits;
	private String channel;
	private String subject;

	/**
	 * All fields start null and limits starts at 0.
	 */
	public SmsAmountsItem() {
	}

	/**
	 * @param amount
	 * @param code
	 * @param dest
	 * @param channel
	 */
	public SmsAmountsItem(String amount, String code, String dest, String channel) {
		// Limits and subject are not set here; limits stays 0 until setLimits is called.
		this.amount = amount;
		this.code = code;
		this.dest = dest;
		this.channel = channel;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		// Amount is kept as text; callers must parse it before doing arithmetic.
		return amount;
	}

	/**
	 * @param limits
	 *            the limits to set
	 */
	public void setLimits(int limits) {
		this.limits = limits;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the dest
	 */
	public String getDest() {
		return dest;
	}

	/**
	 * @param dest
	 *            the dest to set
	 */
	public void setDest(String dest) {
		this.dest = dest;
	}

	/**
	 * @return the limits
	 */
	public int getLimits() {
		return limits;
	}

	/**
	 * @param channel
	 *            the channel to set
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * @return the channel
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	@Override
	public String toString() {
		// The label spells "SMSAmountsItem", so log searches must use that spelling, not the class
		// name.
		return "SMSAmountsItem [amount=" + amount + ", code=" + code
				+ ", dest=" + dest + ", limits=" + limits + ", channel="
				+ channel + ", subject=" + subject + "]";
	}

}
