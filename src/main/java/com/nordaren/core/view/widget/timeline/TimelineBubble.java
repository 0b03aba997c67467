package com.nordaren.core.view.widget.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

class TimelineBubble {

    private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    private Context context;
    private Paint bubblePaint;
    private Path pointerPath;
    private RectF bubbleRect;
    private int color;
    private String text;

    private int textX;
    private int textY;

    public TimelineBubble(Context context, int color) {
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        this.context = context;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                this.context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.color = color;
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setColor(this.color);
        bubblePaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        this.color = color;
        bubblePaint.setColor(this.color);
    }

    /**
     * @param centerX        the x the pointer of the bubble points at
     * @param bottomY        the bottom y of the bubble
     * @param centerXPercent the fraction of the bubble's width that lies left of centerX
     * @param centerYPercent the fraction of height by which the bubble is shifted down
     * @param minWidth       the minimum width of the bubble
     * @param height         the height of the bubble including its pointer
     */
    public void layout(int centerX, int bottomY, float centerXPercent, float centerYPercent, int minWidth, int height) {
        // Empty text leaves the previous rect, path and text position unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // measure the bubble's width
        int textWidth = (int) textPaint.measureText(text);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // Text within 10 px of minWidth gets 10 px of padding instead of minWidth, so with
        // minWidth 60 a 40 px text gives 60 but a 55 px text gives 65.
        if (textWidth > minWidth - 10) {
            textWidth = textWidth + 10;
        } else {
            textWidth = minWidth;
        }
        // the bubble's pointer height
        int pointerHeight = (int) (height / 4f);

        int left = centerX - (int) (textWidth * centerXPercent);
        int top = bottomY - height + (int) (height * centerYPercent);
        // The pointer is cut to 0.866 of its height and hangs below the rect; with height 40,
        // pointerHeight is 10 and the rect ends 8 px above the tip.
        int bottom = bottomY + (int) (height * centerYPercent) - (int) (pointerHeight * 0.866f); // 0.866 = cos(Pi/6)
        int bubbleHeight = bottom - top;
        bubbleRect = new RectF(left, top, left + textWidth, bottom);
        pointerPath = new Path();
        // The pointer base is 1.2 × pointerHeight wide and centred on the bubble, 12 px for
        // pointerHeight 10.
        pointerPath.moveTo(left + (int) ((textWidth - 1.2 * pointerHeight) / 2.0), bottom);
        pointerPath.lineTo(left + textWidth / 2f, top + height);
        pointerPath.lineTo(left + (int) ((textWidth + 1.2 * pointerHeight) / 2.0), bottom);
        pointerPath.close();
        textX = left + (int) (textWidth / 2f);
        // This is the baseline that vertically centres the glyph box, from top to bottom metrics,
        // inside the rect.
        textY = bottom - (int) (bubbleHeight / 2f) + (int) (textHeight / 2f) - (int) fontMetrics.bottom;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bubbleRect, 8f, 8f, bubblePaint);
        canvas.drawPath(pointerPath, bubblePaint);
        canvas.drawText(text, textX, textY, textPaint);
    }
}
