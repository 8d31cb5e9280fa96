/*
 * Works out a start and an end placement once through preview.placeItem. A ValueAnimator then runs
 * from 0 to 1 and, on each frame, moves transX, transY and scale in a straight line between them
 * and invalidates the preview. When it ends, including after cancel, it clears item.anim only if
 * it still points to this animation, then runs onComplete. hasSameTarget compares only the end
 * slot.
 */
package com.example.ioslauncher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Moves one preview item from its place for (fromIndex of fromCount) to its place for (toIndex of
 * toCount). Index -1 is the centre of the preview.
 */
public class ItemAnimation {
    private final int toIndex;
    private final int toCount;
    private final ValueAnimator animator;

    public ItemAnimation(final FolderPreview preview, final PreviewItem item, int fromIndex, int fromCount,
                         int toIndex, int toCount, int duration, final Runnable onComplete) {
        this.toIndex = toIndex;
        this.toCount = toCount;
        final PreviewItem from = preview.placeItem(fromIndex, fromCount, new PreviewItem(0, 0, 0, 0));
        final PreviewItem to = preview.placeItem(toIndex, toCount, new PreviewItem(0, 0, 0, 0));
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // For example, a transX going from 10 to 50 at t = 0.25 gives 10 + 40 × 0.25 = 20.
                item.update(from.transX + (to.transX - from.transX) * t,
                        from.transY + (to.transY - from.transY) * t,
                        from.scale + (to.scale - from.scale) * t);
                preview.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A newer animation may already have replaced this one on the item; clearing only
                // a matching reference keeps that newer one.
                if (item.anim == ItemAnimation.this) {
                    item.anim = null;
                }
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    /**
     * Only the destination slot is compared, so two animations that start from different places
     * but end in the same place count as the same.
     */
    public boolean hasSameTarget(ItemAnimation other) {
        return toIndex == other.toIndex && toCount == other.toCount;
    }
}
