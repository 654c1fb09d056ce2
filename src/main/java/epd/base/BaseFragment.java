/*
 * Keeps two flags that gate loadData: isPrepared tracks whether the view exists, and isVisible
 * mirrors the latest visibility hint. Whichever of onActivityCreated and setUserVisibleHint comes
 * last with both flags true triggers the load. As a result, loadData can run again on every later
 * hint of true and after each re-creation of the view.
 */
package epd.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every platform screen: inflates {@link #LayoutId()}, hands the view to
 * {@link #onActivityCreated(View, Bundle)}, then {@link #setOnClickEvent()}, and loads lazily:
 * {@link #loadData()} runs once the view exists ({@link #isPrepared}) and the fragment is visible
 * ({@link #isVisible}, from the pager's user-visible hint; a fragment outside a pager is visible).
 */
public abstract class BaseFragment extends Fragment {

    protected boolean isPrepared;
    protected boolean isVisible;
    private String requestUrl;

    protected abstract int LayoutId();

    /** Called with the inflated layout each time the view is created. */
    protected abstract void onActivityCreated(View contentView, Bundle savedInstanceState);

    protected abstract String getModuleId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(LayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view that onCreateView made, so the subclass binds its widgets
        // before the listeners are set.
        onActivityCreated(getView(), savedInstanceState);
        setOnClickEvent();
        isPrepared = true;
        isVisible = getUserVisibleHint();
        if (isVisible) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isPrepared && isVisible) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a visibility hint arriving while the view is gone does not load into it.
        isPrepared = false;
    }

    /** The lazy-load hook: runs when the view exists and the fragment is visible. */
    protected void loadData() {
    }

    /** Sets the listeners on the views found in onActivityCreated. */
    protected void setOnClickEvent() {
    }

    /** Stores the module id as the "moduleId" argument, where getModuleId() reads it. */
    public void setTypeId(String moduleId) {
        // Reuses the existing arguments, so keys set earlier are kept.
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        arguments.putString(BaseFragmentActivity.FRAGMENT_ARG_MODULE_ID, moduleId);
        setArguments(arguments);
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
