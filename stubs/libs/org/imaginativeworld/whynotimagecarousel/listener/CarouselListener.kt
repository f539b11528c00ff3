// Stand-in for the WhyNotImageCarousel library, which no registry serves: slide tap callback.
package org.imaginativeworld.whynotimagecarousel.listener

import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

interface CarouselListener {
    /** Called when the slide at [position] (index in the list given to setData) is tapped. */
    fun onClick(position: Int, carouselItem: CarouselItem)
}
