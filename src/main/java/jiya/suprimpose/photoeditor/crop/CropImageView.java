/*
 * Adds nothing to the library view; both constructors go straight to the superclass, and the
 * two-argument one is the one layout inflation calls.
 */
package jiya.suprimpose.photoeditor.crop;

import android.content.Context;
import android.util.AttributeSet;

/** The crop view of com.edmodo:cropper, under the name the crop screen uses. */
public class CropImageView extends com.edmodo.cropper.CropImageView {
    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
