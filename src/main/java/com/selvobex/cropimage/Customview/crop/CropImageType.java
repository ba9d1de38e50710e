package com.selvobex.cropimage.Customview.crop;

/**
 * Types used by CropImageView.
 */
public class CropImageType {

    /** Mirror direction for CropImageView.reverseImage. */
    public enum REVERSE_TYPE {
        UP_DOWN, LEFT_RIGHT
    }
}
