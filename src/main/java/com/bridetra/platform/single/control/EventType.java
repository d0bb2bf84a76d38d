package com.bridetra.platform.single.control;

/**
 * 界面与支付流程之间传递的事件。
 */
public enum EventType {
    ET_BackToLastView,
    ET_ConfirmSendSMS,
    ET_GOAlipayView,
    ET_GOWoReaderView,
    ET_GOWoShopView,
    ET_GOCMMMView,
    ET_GOCMGBView,
    ET_GOTencentMMView,
    ET_CM_YBK_VIEW,
    ET_UploadYeeCardPay,
    ET_UploadEndPay,
    ET_StartYeeCardPay,
    ET_EndYeeCardPay,
    ET_UploadGameCardPay,
    ET_UploadGameCardPayEnd,
    ET_StartGameCardPay,
    ET_EndGameCardPay
}
