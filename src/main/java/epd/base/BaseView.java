/*
 * Contract for a view that binds its widgets from a given root view.
 */
package epd.base;

import android.view.View;

/** Base of the module contracts' views; T is the contract's presenter. */
public interface BaseView<T> {

    void initView(View view);
}
