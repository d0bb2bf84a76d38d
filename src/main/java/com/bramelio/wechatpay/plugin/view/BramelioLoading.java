package com.bramelio.wechatpay.plugin.view;

import android.app.ProgressDialog;
import android.content.Context;

public class BramelioLoading
	extends ProgressDialog
{
	public BramelioLoading(Context context)
	{
		super(context);
	}
}
