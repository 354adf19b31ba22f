/*
 * Callback contract that hands an ImageView and a Bitmap to its implementer.
 */
package com.example.Multiselect;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView imageView,Bitmap bitmap);
}
