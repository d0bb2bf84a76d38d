package com.bridetra.platform.single.payment.data;

import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.model.LocalOrder;

import java.io.Serializable;

/**
 * What a pay page hands to the next one (intent extra "channel_view_value"): the channels to offer, the
 * default one, the pay type, the page to show, the MM billing data and the order.
 */
public class PaymentRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String channelList;
	private String defaultChannel;
	private int payType;
	private ViewType targetViewType;
	private DKCMMMData cmmmData;
	private LocalOrder payInfo;

	public String getChannelList() {
		return channelList;
	}

	public void setChannelList(String channelList) {
		this.channelList = channelList;
	}

	public String getDefaultChannel() {
		return defaultChannel;
	}

	public void setDefaultChannel(String defaultChannel) {
		this.defaultChannel = defaultChannel;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setTargetViewType(ViewType targetViewType) {
		this.targetViewType = targetViewType;
	}

	public DKCMMMData getCmmmData() {
		return cmmmData;
	}

	public void setCmmmData(DKCMMMData cmmmData) {
		this.cmmmData = cmmmData;
	}

	public LocalOrder getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(LocalOrder payInfo) {
		this.payInfo = payInfo;
	}
}
