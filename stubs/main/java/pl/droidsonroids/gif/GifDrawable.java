package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Stand-in for the GIF library's drawable (the real library's native player cannot run under
 * Robolectric): it shows the resource's image, and a listener added to it is told, on the main
 * thread, that the animation completed once one play has passed.
 */
public class GifDrawable extends BitmapDrawable {
    /**
     * How long one play lasts.
     */
    public static final long PLAY_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, BitmapFactory.decodeResource(res, id));
        if (getBitmap() == null) {
            throw new IOException("not an image: " + res.getResourceName(id));
        }
    }

    public void addAnimationListener(final AnimationListener listener) {
        // The library calls the listener after every finished loop; this stub calls it just once,
        // with 0, after PLAY_MS.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationCompleted(0);
            }
        }, PLAY_MS);
    }
}
