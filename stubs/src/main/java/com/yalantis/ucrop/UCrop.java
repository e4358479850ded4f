// Stand-in for uCrop: builds the Intent of the stand-in crop screen (UCropActivity) and reads its result.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    static final String EXTRA_INPUT_URI = UCrop.class.getName() + ".source";
    static final String EXTRA_OUTPUT_URI = UCrop.class.getName() + ".destination";
    static final String EXTRA_ASPECT_RATIO_X = UCrop.class.getName() + ".AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = UCrop.class.getName() + ".AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = UCrop.class.getName() + ".MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = UCrop.class.getName() + ".MaxSizeY";

    private final Uri mSource;
    private final Uri mDestination;
    private final Bundle mOptions = new Bundle();

    private UCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** The shape of the crop; without it the whole image is kept. */
    public UCrop withAspectRatio(float x, float y) {
        mOptions.putFloat(EXTRA_ASPECT_RATIO_X, x);
        mOptions.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /** The largest result; a larger crop is scaled down to fit, a smaller one is kept. */
    public UCrop withMaxResultSize(int width, int height) {
        mOptions.putInt(EXTRA_MAX_SIZE_X, width);
        mOptions.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, mSource)
                .putExtra(EXTRA_OUTPUT_URI, mDestination)
                .putExtras(mOptions);
    }

    /** The output Uri of a RESULT_OK result of the crop screen, else null. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
