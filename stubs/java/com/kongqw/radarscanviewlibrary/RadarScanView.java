// Stand-in for the radar scan view library (not served by the registries reached here): a plain
// view that draws a solid green disc where the radar sweep would turn.
package com.kongqw.radarscanviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RadarScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
