/*
 * Callback with one method per phase of a logo drag, each given the dragged FloatingArea.
 */
package epd.floating.listener;

import epd.floating.view.FloatingArea;

/**
 * A drag of the floating logo: start and end get its position on screen, move the offset from
 * the down point.
 */
public interface ViewMoveListener {

    void start(FloatingArea view, int x, int y);

    void move(FloatingArea view, int dx, int dy);

    void end(FloatingArea view, int x, int y);
}
