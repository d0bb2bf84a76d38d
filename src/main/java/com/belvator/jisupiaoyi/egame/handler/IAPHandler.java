package com.belvator.jisupiaoyi.egame.handler;

import android.os.Handler;

public class IAPHandler extends Handler {
}
