/*
 * Declares an indexed collection of IImage entries that can be looked up by position, Uri or
 * image, removed from, and closed.
 */
package com.ralvador.news.gallery;

import android.net.Uri;

import java.util.HashMap;

public interface IImageList {
	public void close();
	public int getCount();
	public boolean isEmpty();

	public boolean removeImage(IImage image);
	public IImage getImageAt(int i);
	public IImage getImageForUri(Uri uri);
	public int getImageIndex(IImage image);
	public HashMap<String, String> getBucketIds();
	public boolean removeImageAt(int i);
}
