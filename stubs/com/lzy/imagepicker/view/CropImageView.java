// Stand-in for the lzy image picker's CropImageView (com.lzy.imagepicker.view): only its crop
// frame shapes, which the app passes to ImagePicker.setStyle (the stand-in picker does not crop).
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
