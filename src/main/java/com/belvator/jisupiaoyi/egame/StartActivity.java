package com.belvator.jisupiaoyi.egame;

public class StartActivity {
	public static boolean isMigu = false;
}
