// Stand-in for uCrop: builds the Intent of the stand-in crop screen (UCropActivity) and reads its result.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    static final String EXTRA_INPUT_URI = UCrop.class.getName() + ".source";
    static final String EXTRA_OUTPUT_URI = UCrop.class.getName() + ".destination";

    private final Uri mSource;
    private final Uri mDestination;

    private UCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** The stand-in screen does not crop or scale, so the shape and size limits are not applied. */
    public UCrop withAspectRatio(float x, float y) {
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, mSource)
                .putExtra(EXTRA_OUTPUT_URI, mDestination);
    }

    /** The output Uri of a RESULT_OK result of the crop screen, else null. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
