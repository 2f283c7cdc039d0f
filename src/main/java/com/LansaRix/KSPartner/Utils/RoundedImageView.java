/*
 * Draws the view's bitmap as a circle inside a shadowed border ring, instead of the normal image
 * drawing. onMeasure records the inner size, which is the measured size minus the border on both
 * sides, and onDraw uses that inner width to place both circles, so measurement must happen before
 * drawing. Each draw reloads the bitmap from the current drawable, scales it to the canvas and
 * paints it through a clamped BitmapShader; a drawable that is not a BitmapDrawable draws nothing.
 */
package com.LansaRix.KSPartner.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {

    // ===========================================================
    // Fields
    // ===========================================================
    private Paint paint;
    private Paint paintBorder;
    private BitmapShader shader;
    /**
     * Border thickness in pixels; it shifts the circle centre and is subtracted twice from the
     * measured size.
     */
    private int borderWidth = 4;
    /**
     * Inner width after removing both borders; set in onMeasure and read by onDraw and by
     * measureWidth on the next non-exact pass.
     */
    private int viewWidth;
    private int viewHeight;
    private Bitmap image;

    // ===========================================================
    // Constructors
    // ===========================================================
    public RoundedImageView(Context context) {
        super(context);
        setup();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private void setup() {
        // init paint
        paint = new Paint();
        paint.setAntiAlias(true);

        paintBorder = new Paint();
        setBorderColor(Color.WHITE);
        paintBorder.setAntiAlias(true);
        // Draws in a software layer so the shadow layer set on paintBorder is rendered around the
        // border circle.
        this.setLayerType(LAYER_TYPE_SOFTWARE, paintBorder);
        paintBorder.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.invalidate();
    }

    public void setBorderColor(int borderColor) {
        if (paintBorder != null)
            paintBorder.setColor(borderColor);

        this.invalidate();
    }

    private void loadBitmap() {
        // load bitmap from source
        BitmapDrawable bitmapDrawable = this.getDrawable() instanceof BitmapDrawable
                ? (BitmapDrawable) this.getDrawable() : null;

        if (bitmapDrawable != null) {// if not null then set
            image = bitmapDrawable.getBitmap();

        } else {
            image = null;
        }

    }

    // ===========================================================
    // Protected/Public Methods
    // ===========================================================
    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the drawable appears only through the shader painted
        // below.
        loadBitmap();

        if (this.image != null) {

            // The bitmap is rescaled to the full canvas on every draw, without filtering; only the
            // part inside the circle is visible.
            shader = new BitmapShader(
                    Bitmap.createScaledBitmap(image, canvas.getWidth(),
                            canvas.getHeight(), false), Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);

            // With exact width 100 and borderWidth 4, viewWidth is 92 and circleCenter is 46. Both
            // circles are centred at (50,50); the border circle has radius 46 and the image circle
            // radius 42, which leaves a 4-pixel ring. Height plays no part, so a taller view keeps
            // the circle at the top.
            int circleCenter = (viewWidth / 2);

            // circleCenter is the x or y of the view's center
            // radius is the radius in pixels of the cirle to be drawn
            // paint contains the shader that will texture the shape
            canvas.drawCircle(circleCenter + borderWidth,
                    circleCenter + borderWidth,
                    ((circleCenter + borderWidth) - 4.0f), paintBorder);
            canvas.drawCircle(circleCenter + borderWidth,
                    circleCenter + borderWidth, circleCenter - 4.0f, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // init measure
        int measuredWidth = measureWidth(widthMeasureSpec);
        // The width spec is passed along, but measureHeight reads only the height spec.
        int measuredHeight = measureHeight(heightMeasureSpec, widthMeasureSpec);

        viewWidth = measuredWidth - (borderWidth * 2);
        // With an exact 100 by 100 spec, the measured height is 102 because measureHeight adds 2,
        // so viewHeight is 102 minus 8, which is 94.
        viewHeight = measuredHeight - (borderWidth * 2);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Under AT_MOST or UNSPECIFIED the spec size is ignored and the last inner width is
        // reused; on the first pass viewWidth is 0, which gives 8 with the default border.
        if (specMode == MeasureSpec.EXACTLY) {
            // The parent has determined an exact size for the child.
            result = specSize;
        } else {
            // Otherwise keep the previously computed width.
            result = viewWidth + (borderWidth * 2);
        }

        return result;
    }

    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = viewHeight;
        }

        // Two pixels are added in both branches; on a first non-exact pass viewHeight is 0, so the
        // height is 2.
        return (result + 2);
    }
}
