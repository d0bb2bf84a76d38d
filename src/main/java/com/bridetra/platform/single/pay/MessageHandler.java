package com.bridetra.platform.single.pay;

import android.os.Handler;
import android.os.Message;

import com.bridetra.platform.single.util.StringUtils;

class MessageHandler extends Handler {
        MessageHandler(PayHelper owner) {
            this.owner = owner;
        }
        
        final PayHelper owner;
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (StringUtils.haveContent((String) msg.obj)) {
                owner.hintView.setText((String) msg.obj);
                owner.logger.debug("str" + owner.hintView.getText().toString());
            }
        }

    }
