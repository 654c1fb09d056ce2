/*
 * Supplies the module id that the web page base needs, read from this fragment's arguments through
 * PlatformEventUtil.
 */
package epd.module.Common.view;

import epd.base.BaseWebFragment;
import epd.event.util.PlatformEventUtil;

/**
 * A web module page (community and person entries with a url, banners, news, comments): the page
 * of its request url, else of its "Url" argument, with the JS bridge.
 */
public class CommonWebFr extends BaseWebFragment {

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
