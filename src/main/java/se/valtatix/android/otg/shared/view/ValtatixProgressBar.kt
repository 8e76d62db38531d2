/*
 * Draws a circular progress ring with the percentage as a centred title and an optional subtitle
 * underneath. init prepares the paints from dimension and colour resources. setProgress updates
 * the title text, onMeasure fixes a square size and the ring bounds, and onDraw paints a full
 * background circle, the progress arc and the texts. setProgress and onDraw are both synchronized
 * on the view, so the title and progress are read together. Colours and the subtitle can be
 * changed afterwards through the setters.
 */
package se.valtatix.android.otg.shared.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

import androidx.core.content.res.ResourcesCompat

import kotlin.math.min

import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.isNotNullOrEmpty
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb

class ValtatixProgressBar @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ProgressBar(
    mContext,
    attrs,
    defStyleAttr
) {

    private var mTitle: String? = null
    private var mSubTitle = ""
    /**
     * The 13 defaults are overwritten in init from dimension resources.
     */
    private var mStrokeWidth = 13
    private var mBackgroundStrokeWidth = 13

    private val mCircleBounds = RectF()
    private val mTitlePaint = Paint()
    private val mSubtitlePaint = Paint()

    private val mProgressColorPaint = Paint()
    private val mBackgroundColorPaint = Paint()
    private var marginValue: Int = 0

    init {

        // init progress bar
        mStrokeWidth = resources.getDimensionPixelSize(R.dimen.valtatix_progress_bar_stroke_size)
        mBackgroundStrokeWidth = resources
            .getDimensionPixelSize(R.dimen.valtatix_progress_bar_background_stroke_size)
        marginValue = resources.getDimensionPixelSize(R.dimen.margin_nano)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        with(mProgressColorPaint) {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = mStrokeWidth.toFloat()
            color = AppColors.appPBXQueue.toArgb()
        }
        with(mBackgroundColorPaint) {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = mBackgroundStrokeWidth.toFloat()
            color = AppColors.appOrnament.toArgb()
        }

        // init title
        with(mTitlePaint) {
            textSize = resources
                .getDimensionPixelSize(R.dimen.valtatix_progress_bar_large_text)
                .toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            typeface = ResourcesCompat.getFont(context, R.font.robotobold)
            setShadowLayer(0.4f, 0f, 1f, Color.GRAY)
        }
        with(mSubtitlePaint) {
            textSize = resources
                .getDimensionPixelSize(R.dimen.valtatix_progress_bar_small_text)
                .toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            typeface = ResourcesCompat.getFont(context, R.font.robotoregular)
            // Inside the subtitle block, this line sets the title paint colour to app_black;
            // setTitleTextColor can change it later.
            mTitlePaint.color = resources.getColor(R.color.app_black, null)
            color = AppColors.appMidGrey.toArgb()
            setShadowLayer(0.1f, 0f, 1f, Color.GRAY)
        }
    }

    fun setTitleTextColor(color: Int) {
        mTitlePaint.color = color
    }

    fun setSubTitle(subTitle: String) {
        mSubTitle = subTitle
    }

    fun setTintColor(tintColor: Int) {
        mProgressColorPaint.color = tintColor
    }


    /**
     * Sets the title to the new value followed by "%", for example 42 becomes "42%", and then
     * redraws.
     */
    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        mTitle = "$progress%"
        invalidate()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {

        // Draws a full 360-degree background ring before the arc.
        canvas.drawArc(mCircleBounds, 0f, 360f, false, mBackgroundColorPaint)
        // Sweep angle in degrees: progress 25 of max 100 gives 90, starting at 270 (the top) and
        // going clockwise; a max of 0 draws no arc.
        val angle = if (max > 0) progress.toFloat() / max * 360 else 0f
        canvas.drawArc(mCircleBounds, 270f, angle, false, mProgressColorPaint)

        if (mTitle.isNotNullOrEmpty()) {
            // Centres the title horizontally by subtracting half its measured width from half the
            // view width.
            val xTickPos = (measuredWidth / 2 - mTitlePaint.measureText(mTitle) / 2).toInt()
            val yTickPos = measuredHeight / 2

            // calculate the title height
            val titleHeight = Math.abs(mTitlePaint.descent() + mTitlePaint.ascent())
            val subTitleHeight = Math.abs(mSubtitlePaint.descent() + mSubtitlePaint.ascent())

            // Baseline is placed half the text height below centre so the title appears vertically
            // centred; with a subtitle it moves up by half the subtitle height plus the margin.
            var y = yTickPos + (titleHeight / 2).toInt()

            // if subtitle is not empty then we move the title a little bit up
            if (!TextUtils.isEmpty(mSubTitle)) {
                y -= (subTitleHeight / 2 + marginValue).toInt()
            }

            canvas.drawText(mTitle!!, xTickPos.toFloat(), y.toFloat(), mTitlePaint)

            // The subtitle baseline sits one title height plus the margin below centre; it is
            // drawn only when a title exists.
            y = yTickPos + (titleHeight + marginValue).toInt()
            val xSubtitlePos =
                (measuredWidth / 2 - mSubtitlePaint.measureText(mSubTitle) / 2).toInt()
            canvas.drawText(mSubTitle, xSubtitlePos.toFloat(), y.toFloat(), mSubtitlePaint)
        }

        // Exceptions from the base drawing are logged instead of propagated.
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            log(this).error("catch super.ondraw error ${e.message}")
        }
    }

    /**
     * Takes the smaller of the default width and height and subtracts one stroke width, then
     * measures a square of that size. Width 200 and stroke 13 give a 187 square, with ring bounds
     * from 13 to 174 on both axes.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        var width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        height = min(height, width)
        width = min(height, width)
        width = width - mStrokeWidth
        setMeasuredDimension(width, width)

        mCircleBounds.set(mStrokeWidth.toFloat(), mStrokeWidth.toFloat(), (width - mStrokeWidth).toFloat(),
            (width - mStrokeWidth).toFloat()
        )

    }


}
