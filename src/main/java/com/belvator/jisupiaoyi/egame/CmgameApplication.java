package com.belvator.jisupiaoyi.egame;

import android.content.Context;

import com.example.demo_test.GudaActivity;
import com.secneo.mmb.Helper;
import com.unicom.shield.UnicomApplicationWrapper;

public class CmgameApplication extends UnicomApplicationWrapper {
	@Override
	protected void attachBaseContext(Context paramContext) {
		super.attachBaseContext(paramContext);
		Helper.install(this);
	}

	public static boolean cmInit;
	public static boolean cuInit;
	public static Context mContext;
	private static int phoneType;

	@Override
	public void onCreate() {
		phoneType = TelephoneUtils.getProvidersType(this);
		if (phoneType == TelephoneUtils.TYPE_CU) {
			super.onCreate();
		}

		System.loadLibrary("gugame112");

		if (phoneType == TelephoneUtils.TYPE_CM) {
			if (ParamTool.usesMmBilling(this)) {
				System.loadLibrary("megjb");
			}
			cmInit = true;
		}
		GudaActivity.ThirdPartyAppInit(this);
	}

}
