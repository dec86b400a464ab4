// Stand-in for RxGalleryFinal's image loader choice (cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType); the library is not served.
package cn.finalteam.rxgalleryfinal.imageloader;

/** Which image library the gallery draws its thumbnails with. */
public enum ImageLoaderType {
    UNIVERSAL, PICASSO, GLIDE, FRESCO
}
