// Stand-in for the WhyNotImageCarousel library, which no registry serves: one slide's data.
package org.imaginativeworld.whynotimagecarousel.model

data class CarouselItem(val imageUrl: String? = null, val caption: String? = null)
