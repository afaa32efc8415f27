package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the GIF library's view: a plain ImageView that shows a GifDrawable.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        // The library's view loads a GIF src or background as a GifDrawable; this stub leaves both
        // to ImageView.
        super(context, attrs);
    }
}
