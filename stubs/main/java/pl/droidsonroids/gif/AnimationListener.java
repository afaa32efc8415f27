package pl.droidsonroids.gif;

/**
 * Stand-in for the GIF library's animation listener (the real library's native player cannot run
 * under Robolectric): told when a play of the animation ends.
 */
public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
