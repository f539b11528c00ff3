// Stand-in for the WhyNotImageCarousel library, which no registry serves: one ImageView showing the current slide.
package org.imaginativeworld.whynotimagecarousel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.squareup.picasso.Picasso
import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

/**
 * Shows one item at a time. Auto-play advances every [autoPlayDelay] ms while [autoPlay] is on,
 * the registered lifecycle (if any) is resumed and, with [touchToPause], the view is not touched.
 */
class ImageCarousel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * showNavigationButtons and autoWidthFixing are stored but never read here, so neither changes
     * the view, unlike the library, which draws navigation buttons when the first is on.
     */
    var showNavigationButtons = true
    var autoWidthFixing = true
    var touchToPause = true
    var infiniteCarousel = true
    var carouselListener: CarouselListener? = null
    var autoPlay = false
        set(value) { field = value; schedule() }
    var autoPlayDelay = 3000
        set(value) { field = value; schedule() }

    private var items: List<CarouselItem> = emptyList()
    private var current = 0
    private var touched = false
    private var registered: Lifecycle? = null
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val ticker = Handler(Looper.getMainLooper())
    private val tick = Runnable {
        if (items.isNotEmpty() && (current + 1 < items.size || infiniteCarousel)) {
            show((current + 1) % items.size)
            schedule()
        }
    }
    private val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) source.lifecycle.removeObserver(this)
            schedule()
        }
    }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val tap = OnClickListener { items.getOrNull(current)?.let { carouselListener?.onClick(current, it) } }
        setOnClickListener(tap)
        image.setOnClickListener(tap)
    }

    fun registerLifecycle(lifecycle: Lifecycle) {
        registered?.removeObserver(observer)
        registered = lifecycle
        lifecycle.addObserver(observer)
        schedule()
    }

    fun setData(list: List<CarouselItem>) {
        items = list.toList()
        show(0)
        schedule()
    }

    private fun show(position: Int) {
        current = position
        // Only imageUrl is used, so captions, which the library can show with a slide, never
        // appear.
        val url = items.getOrNull(position)?.imageUrl
        if (url.isNullOrBlank()) image.setImageDrawable(null)
        runCatching { Picasso.get().run { if (url.isNullOrBlank()) cancelRequest(image) else load(url).into(image) } }
    }

    private fun schedule() {
        ticker.removeCallbacks(tick)
        val resumed = registered?.currentState?.isAtLeast(Lifecycle.State.RESUMED) ?: true
        if (autoPlay && resumed && !touched && items.size > 1) ticker.postDelayed(tick, autoPlayDelay.toLong())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> touched = touchToPause
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touched = false
            else -> return super.dispatchTouchEvent(ev)
        }
        schedule()
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        schedule()
    }

    override fun onDetachedFromWindow() {
        ticker.removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
