/*
 * Finishes the pending keyboard container's animation when a container animation ends, then queues
 * the container's delayedAction; repeat and start events do nothing.
 */
package com.jalvavan.dongfangime.ime.view;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * 输入View Container动画监听
 */
class ContainerAnimationListener implements Animation.AnimationListener {
    private final InputViewContainer container;

    ContainerAnimationListener(InputViewContainer container) {
        this.container = container;
    }

    /**
     * If pendingSkbContainer is null, only the post happens. Posting through a new Handler, which
     * binds to the calling thread's looper, makes delayedAction run after this callback returns
     * rather than inside it.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (null != container.pendingSkbContainer) {
            container.pendingSkbContainer.finishAnimation();
        }
        // 延迟处理
        new Handler().post(container.delayedAction);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
