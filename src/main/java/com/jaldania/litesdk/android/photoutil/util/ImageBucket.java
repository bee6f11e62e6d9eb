/*
 * Named group of ImageItem objects; count is set separately, not derived from imageList.
 */
package com.jaldania.litesdk.android.photoutil.util;

import java.util.List;

public class ImageBucket {
	  public int count = 0;
	  public String bucketName;
	  public List<ImageItem> imageList;
}
