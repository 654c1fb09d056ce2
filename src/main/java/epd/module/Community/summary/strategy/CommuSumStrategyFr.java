/*
 * Reuses the whole news list and only fixes the requested newsType to 2.
 */
package epd.module.Community.summary.strategy;

import epd.module.Community.summary.news.CommuSumNewsFr;

/**
 * The Guide tab: the news list of newsType 2.
 */
public class CommuSumStrategyFr extends CommuSumNewsFr {

    @Override
    protected int getNewsType() {
        return 2;
    }
}
