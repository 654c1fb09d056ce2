/*
 * Reuses the whole news list and only fixes the requested newsType to 0.
 */
package epd.module.Community.summary.notice;

import epd.module.Community.summary.news.CommuSumNewsFr;

/**
 * The Notice tab: the news list of newsType 0.
 */
public class CommuSumNoticeFr extends CommuSumNewsFr {

    @Override
    protected int getNewsType() {
        return 0;
    }
}
