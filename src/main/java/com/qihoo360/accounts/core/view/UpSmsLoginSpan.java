/*
 * Clickable span placed over the agreement link text. A click moves the host to step 3, and the
 * text is drawn in a fixed opaque color with no underline.
 */
package com.qihoo360.accounts.core.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class UpSmsLoginSpan extends ClickableSpan {
    
	final RegisterUpSmsView owner;
    
    UpSmsLoginSpan(RegisterUpSmsView instance) {
	    this.owner = instance;
    }

    @Override
    public void onClick(View view) {
        owner.host.setStep(3);
    }
    
    @Override
    public void updateDrawState(final TextPaint textpaint) {
    	textpaint.setColor(Color.argb(255, 79, 140, 11));
        textpaint.setUnderlineText(false);
    }
}
