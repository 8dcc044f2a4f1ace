/*
 * Reacts only to the end of the fade and removes owner.tipView from owner.bodyLayout.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.animation.Animation;

/**
 * Takes the attribute tip off the body once its fade-out has run.
 */
class TipAnimationListener implements Animation.AnimationListener {
    final TeamEvaluationPage owner;

    TipAnimationListener(TeamEvaluationPage owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // tipHidden makes the removal happen at most once, even if the animation ends again.
        if (!this.owner.tipHidden) {
            this.owner.bodyLayout.removeView(this.owner.tipView);
            this.owner.tipHidden = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
