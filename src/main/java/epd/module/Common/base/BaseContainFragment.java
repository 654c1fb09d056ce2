package epd.module.Common.base;

import epd.base.BaseFragment;

/**
 * Base of the module containers and their screens, shown in FragmentContainerActivity; the
 * lifecycle, lazy loading and setOnClickEvent() come from BaseFragment.
 */
public abstract class BaseContainFragment extends BaseFragment {
}
