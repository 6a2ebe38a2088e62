package jp.gr.java_conf.fum.lib.android.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from startHeight to endHeight.
 */
public final class HeightAnimation extends Animation {

  private View view;
  private int startHeight;
  private int endHeight;

  public HeightAnimation(View view, int startHeight, int endHeight) {
    this.view = view;
    this.endHeight = endHeight;
    this.startHeight = startHeight;
  }

  @Override
  protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
    // Linear step, truncated by the int cast. For example, start 0, end 200 and time 0.333 give
    // 66.6, which becomes 66.
    // The view must already have layout params, otherwise this throws.
    view.getLayoutParams().height = (int)(startHeight + (endHeight - startHeight) * interpolatedTime);
    // Needed so the new height takes effect on the next layout pass.
    view.requestLayout();
  }

  /**
   * The view's parent must be a View when this runs, or the cast fails.
   */
  @Override
  public final void initialize(int width, int height, int parentWidth, int parentHeight) {
    // 親ビューの実際の幅を使う
    super.initialize(width, height, ((View)this.view.getParent()).getWidth(),
      parentHeight);
  }

  @Override
  public final boolean willChangeBounds() {
    return true;
  }
}
