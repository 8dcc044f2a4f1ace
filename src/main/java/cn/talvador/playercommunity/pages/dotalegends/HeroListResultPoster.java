/*
 * Posts the hero-list load-result event carrying the owner's kingHeroArray as it stands at run
 * time, not as it stood when the task was created.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class HeroListResultPoster implements Runnable {
    final TeamEvaluationPage owner;

    HeroListResultPoster(final TeamEvaluationPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EventBus.getInstance().post(EventType.DOTA_LEGEND_LOAD_HERO_LIST_RESULT, this.owner.kingHeroArray);
    }
}
