package com.allevan.android.goevent.modules.ordering.provider.square.model

/**
 * Catalog objects of type IMAGE. Not a SquareResponse: SquareEndpoint.getCursorResponse has no
 * next-page URL for images, so only the first page can be read.
 */
class SquareImagesResponse(val objects: List<Image>?) {

    class Image(val id: String?, val image_data: ImageData?)

    class ImageData(val url: String?)
}
