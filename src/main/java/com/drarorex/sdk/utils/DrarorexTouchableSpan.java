package com.drarorex.sdk.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.StateSet;
import android.view.View;

/**
 * A link in a text: one text and background colour while the text view is pressed, another
 * while it is not, and no underline. A tap calls onSpanClick.
 */
public abstract class DrarorexTouchableSpan extends ClickableSpan {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private final int normalTextColor;
    private final int pressedTextColor;
    private final int normalBgColor;
    private final int pressedBgColor;

    public DrarorexTouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.normalBgColor = normalBgColor;
        this.pressedBgColor = pressedBgColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        boolean pressed = ds.drawableState != null && StateSet.stateSetMatches(PRESSED, ds.drawableState);
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        ds.bgColor = pressed ? pressedBgColor : normalBgColor;
        ds.setUnderlineText(false);
    }
}
