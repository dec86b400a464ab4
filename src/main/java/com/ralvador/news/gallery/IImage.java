package com.ralvador.news.gallery;

/**
 * One image of an {@link IImageList}; the list hands it out and takes it back by identity.
 */
public interface IImage {
}
