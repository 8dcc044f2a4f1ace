/*
 * Runnable that starts the tip view's animation, but only while the tip is not hidden and its
 * expiry time has been reached.
 */
package cn.talvador.playercommunity.pages.dotalegends;

class AnimationStarter implements Runnable {
    final TeamEvaluationPage owner;

    AnimationStarter(final TeamEvaluationPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!this.owner.tipHidden && System.currentTimeMillis() >= this.owner.tipExpireTime) {
            this.owner.tipView.startAnimation(this.owner.tipAnimation);
        }
    }
}
