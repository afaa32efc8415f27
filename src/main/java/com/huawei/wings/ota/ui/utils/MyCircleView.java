/*
 * Custom view that draws a track ring, an optional filled disc and a progress arc over them. It
 * reads its settings from RoundProgressBar attributes in the three-argument constructor, which the
 * other two constructors forward to. onMeasure sizes the view from the width, and onDraw takes
 * centre and radius from the width alone. Only setProgress triggers a redraw; the other setters
 * change fields that take effect at the next draw. Progress is kept within 0..max, and the arc
 * sweeps that share of 360 degrees.
 */
package com.huawei.wings.ota.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.Logger;

public class MyCircleView extends View {


    /**
     * 画笔
     */
    private Paint paint = new Paint();

    /**
     * 外环颜色
     */
    private int circleColor;

    /**
     * Color of the progress arc, drawn over the ring in circleColor.
     */
    private int circleProgressColor;

    /**
     * 圆环大小
     */
    private float roundWidth;

    /**
     * 字体大小
     */
    private float textSize;

    /**
     * 进度最大值
     */
    private int max;

    /**
     * 进度
     */
    private int progress;

    /**
     * 是否显示圆角
     */
    private boolean hasCap;

    /**
     * 0 draws a stroked arc along the ring, and 1 draws a filled pie wedge from the centre.
     */
    private int arcStyle;

    /**
     * Degrees where the arc begins; a positive sweep runs clockwise from there.
     */
    private int startAngle;

    /**
     * Color.TRANSPARENT, the default, means no filled disc is drawn.
     */
    private int fillColor;

    public MyCircleView(Context context) {
        this(context, null);
    }

    public MyCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /**
         * 获取自定义属性和默认值
         */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        try {
            // Defaults are a 5px ring, max 100 and start angle -90, which is the top of the circle
            // because Canvas angles run clockwise from three o'clock.
            circleColor = typedArray.getColor(R.styleable.RoundProgressBar_rpb_roundColor, context.getResources().getColor(R.color.progress_color));
            circleProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_rpb_roundProgressColor, context.getResources().getColor(R.color.progress_per));
            roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_rpb_roundWidth, 5);
            max = typedArray.getInteger(R.styleable.RoundProgressBar_rpb_max, 100);
            hasCap = typedArray.getBoolean(R.styleable.RoundProgressBar_rpb_useRoundCap, true);
            arcStyle = typedArray.getInt(R.styleable.RoundProgressBar_rpb_style, 0);
            startAngle = typedArray.getInt(R.styleable.RoundProgressBar_rpb_startAngle, -90);
            fillColor = typedArray.getColor(R.styleable.RoundProgressBar_rpb_fillColor, Color.TRANSPARENT);
        } catch (Exception e) {
            // If reading fails, the fields not yet read keep 0 or false. A max of 0 makes onDraw
            // draw no arc.
            e.printStackTrace();
        }finally {
            typedArray.recycle();
        }

    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; //获取圆心的x坐标
        // The radius sits at the middle of the stroke so its outer edge meets the view border:
        // width 200 and roundWidth 10 give centre 100 and radius 95, with the stroke spanning 90
        // to 100.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setColor(circleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环
        Logger.verbose("log",centre+"  "+radius+"   "+roundWidth);

        // 有填充色时画实心圆
        if(fillColor != Color.TRANSPARENT){
            paint.setAntiAlias(true);  //消除锯齿
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            // The disc has the ring's radius, so it paints over the inner half of the ring stroke
            // (90 to 95 in the example above).
            canvas.drawCircle(centre, centre, radius, paint);
        }


        paint.setStrokeWidth(0);
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        // The bounds are the square around the ring's stroke centreline, so a stroked arc lies
        // exactly on the ring.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);

        /**
         * 设置进度是实心还是空心
         */
        switch (arcStyle) {
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer division: progress 25 of max 100 gives 90 degrees, and 1
                // of 7 gives 51. Max 0 and other arcStyle values draw no arc.
                canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, false, paint); //根据进度画圆弧
                break;
            }
            case 1: {
                // The wedge is drawn with useCenter, and FILL_AND_STROKE widens its edges by half
                // the stroke width.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }



    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is measured from the width spec, so for exact or at-most specs the view comes
        // out square, which onDraw needs because it uses the width for the vertical centre too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * The color, width and text size setters do not invalidate, so a change shows only after the
     * next redraw.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public void setMax(int max) {
        // 0 is accepted here, and onDraw then draws no arc.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            // Values above max are clamped: with max 100, 150 becomes 100 and draws a full circle.
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate queues the redraw on the UI thread, so setProgress may be called from
            // another thread.
            postInvalidate();
        }

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
