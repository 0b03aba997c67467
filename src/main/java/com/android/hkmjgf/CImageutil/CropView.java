package com.android.hkmjgf.CImageutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 
 * 图片裁剪：中间是正方形裁剪框，图片可拖动、惯性滑动、双指缩放，但始终铺满裁剪框；
 * getOutput() 返回框内的图片（按原图分辨率，边长不超过 MAX_OUTPUT）
 * 
 *
 */
public class CropView extends ImageView implements GestureListener {
    /** 裁剪框边长占视图短边的比例 */
    private static final float FRAME_RATIO = 0.8f;
    /** 相对铺满裁剪框时的最大放大倍数 */
    private static final float MAX_ZOOM = 4f;
    /** 读图时长边上限，避免大图占满内存 */
    private static final int MAX_DECODE = 1600;
    /** 输出边长上限 */
    public static final int MAX_OUTPUT = 800;

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureHandler gestureHandler;
    private final FlingScroller scroller;
    private RotatedBitmap rotatedBitmap;
    private float minScale = 1f;
    private boolean pendingReset;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        overlayPaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        gestureHandler = GestureDetectorFactory.create(context, this);
        scroller = new FlingScroller(context);
    }

    public CropView setImagePath(String path) {
        rotatedBitmap = null;
        if (path != null && new File(path).isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                rotatedBitmap = new RotatedBitmap(bitmap, readRotation(path));
            }
        }
        setImageBitmap(rotatedBitmap != null ? rotatedBitmap.getBitmap() : null);
        return this;
    }

    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** 图片回到铺满裁剪框并居中（视图尚未布局时在布局后进行） */
    public CropView reset() {
        if (getWidth() == 0 || getHeight() == 0) {
            pendingReset = true;
            return this;
        }
        pendingReset = false;
        scroller.forceFinish(true);
        if (rotatedBitmap == null) {
            return this;
        }
        int w = rotatedBitmap.getRotatedWidth();
        int h = rotatedBitmap.getRotatedHeight();
        minScale = Math.max(frame.width() / w, frame.height() / h);
        matrix.set(rotatedBitmap.createMatrix());
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - w * minScale / 2, frame.centerY() - h * minScale / 2);
        setImageMatrix(matrix);
        return this;
    }

    /** 图片无法读取时提示并关闭裁剪页 */
    public void setCallback(Activity activity) {
        if (rotatedBitmap == null && activity != null) {
            Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    public Bitmap getOutput() {
        if (rotatedBitmap == null || frame.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        int side = Math.max(1, Math.min(Math.round(source.width()), MAX_OUTPUT));
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Matrix draw = new Matrix(matrix);
        draw.postTranslate(-frame.left, -frame.top);
        draw.postScale(side / frame.width(), side / frame.height());
        new Canvas(output).drawBitmap(rotatedBitmap.getBitmap(), draw, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h) * FRAME_RATIO;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        if (pendingReset || oldw == 0) {
            reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rotatedBitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinish(true);
        }
        return gestureHandler.onTouchEvent(event);
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** 移动图片，使其始终盖住裁剪框 */
    private void keepFrameCovered() {
        RectF shown = new RectF(0, 0, rotatedBitmap.getBitmap().getWidth(), rotatedBitmap.getBitmap().getHeight());
        matrix.mapRect(shown);
        float dx = 0;
        float dy = 0;
        if (shown.left > frame.left) {
            dx = frame.left - shown.left;
        } else if (shown.right < frame.right) {
            dx = frame.right - shown.right;
        }
        if (shown.top > frame.top) {
            dy = frame.top - shown.top;
        } else if (shown.bottom < frame.bottom) {
            dy = frame.bottom - shown.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (rotatedBitmap == null || gestureHandler.isScaling()) {
            return;
        }
        matrix.postTranslate(dx, dy);
        keepFrameCovered();
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (rotatedBitmap == null) {
            return;
        }
        float target = Math.max(minScale, Math.min(currentScale() * scaleFactor, minScale * MAX_ZOOM));
        float factor = target / currentScale();
        matrix.postScale(factor, factor, focusX, focusY);
        keepFrameCovered();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (rotatedBitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, rotatedBitmap.getBitmap().getWidth(), rotatedBitmap.getBitmap().getHeight());
        matrix.mapRect(shown);
        int startOffsetX = Math.round(frame.left - shown.left);
        int startOffsetY = Math.round(frame.top - shown.top);
        int maxX = Math.round(Math.max(0, shown.width() - frame.width()));
        int maxY = Math.round(Math.max(0, shown.height() - frame.height()));
        scroller.fling(startOffsetX, startOffsetY, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY, 0, 0);
        postOnAnimation(new Runnable() {
            private int lastX = startOffsetX;
            private int lastY = startOffsetY;

            @Override
            public void run() {
                if (rotatedBitmap == null || scroller.isScrollFinished() || !scroller.advance()) {
                    return;
                }
                int x = scroller.getCurrentX();
                int y = scroller.getCurrentY();
                matrix.postTranslate(lastX - x, lastY - y);
                keepFrameCovered();
                lastX = x;
                lastY = y;
                postOnAnimation(this);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, overlayPaint);
        canvas.drawRect(0, frame.bottom, w, h, overlayPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, overlayPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, overlayPaint);
        canvas.drawRect(frame, framePaint);
    }
}
