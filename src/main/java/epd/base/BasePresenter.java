package epd.base;

/** Base of the module contracts' presenters. */
public interface BasePresenter {

    /** Starts the presenter once its view is ready. */
    void start();
}
