// Part of the Pangle/GroMore stand-in (not an SDK class): the one placeholder ad every load answers
// with, a solid grey view of the requested size reading "广告". It reports its first attach to a window
// as the impression and a tap as the click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

final class PlaceholderAdView extends TextView {
    final int widthPx;
    final int heightPx;
    private Runnable onShow;
    private boolean shown;

    PlaceholderAdView(Context context, int widthPx, int heightPx) {
        super(context);
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.rgb(0x8B, 0x93, 0xA1));
        setBackgroundColor(Color.rgb(0xE3, 0xE6, 0xEB));
    }

    void setListeners(Runnable onShow, Runnable onClick) {
        this.onShow = onShow;
        setOnClickListener(onClick == null ? null : v -> onClick.run());
        if (isAttachedToWindow()) reportShow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(widthPx, widthMeasureSpec), resolveSize(heightPx, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        if (shown || onShow == null) return;
        shown = true;
        onShow.run();
    }
}
