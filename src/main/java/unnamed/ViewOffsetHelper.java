package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

/**
 * Utility helper for moving a {@link android.view.View} around using {@link
 * android.view.View#offsetLeftAndRight(int)} and {@link View#offsetTopAndBottom(int)}.
 */
public class ViewOffsetHelper {

  private final View view;

  private int layoutTop;
  private int layoutLeft;
  private int topAndBottomOffset;
  private int leftAndRightOffset;

  public ViewOffsetHelper(View view) {
    this.view = view;
  }

    private static void nudgeTranslation(View view) {
        float y = ViewCompat.getTranslationY(view);
        ViewCompat.setTranslationY(view, y + 1);
        ViewCompat.setTranslationY(view, y);
    }

  private void applyOffsets() {
    // Now offset us correctly to be in the correct position
    int dy = topAndBottomOffset - (view.getTop() - layoutTop);
    ViewCompat.offsetTopAndBottom(view, dy);

    int dx = leftAndRightOffset - (view.getLeft() - layoutLeft);
    ViewCompat.offsetLeftAndRight(view, dx);

      if (Build.VERSION.SDK_INT < 23) {
          // Below API 23, briefly change the translation of the view and its parent so they get redrawn
          nudgeTranslation(view);
          ViewParent parent = view.getParent();
          if (parent instanceof View) {
              View shadowPanel = (View) parent;
              nudgeTranslation(shadowPanel);
          }
      }
  }

  /**
   * Offset the vertical location of the managed view.
   *
   * @return true if the offset has changed
   */
  public boolean setTopAndBottomOffset(int offset) {
    if (topAndBottomOffset != offset) {
      topAndBottomOffset = offset;
      applyOffsets();
      return true;
    }
    return false;
  }

  /**
   * Offset the horizontal location of the managed view.
   *
   * @param offset the offset to set
   * @return true if the offset has changed
   */
  public boolean setLeftAndRightOffset(int offset) {
    if (leftAndRightOffset != offset) {
      leftAndRightOffset = offset;
      applyOffsets();
      return true;
    }
    return false;
  }

  public int getTopAndBottomOffset() {
    return topAndBottomOffset;
  }

  public int getLeftAndRightOffset() {
    return leftAndRightOffset;
  }

  public void onViewLayout() {
    // Now record what the layout top and left is. We use this later to correctly offset the
    // views if the views get re-laid out
    layoutTop = view.getTop();
    layoutLeft = view.getLeft();

    // Make sure we're offset correctly
    applyOffsets();
  }

}
