/*
 * A single no-argument callback that moves the chain on to its next step.
 */
package epd.base;

/** The next step of the platform start chain, called when the current step is done. */
public interface EfunBaseAsynCallback {

    void callback();
}
