package epd.module.CS;

/**
 * The customer-service module. For now it holds only its event; the CS screens come with the
 * customer-service issue.
 */
public class CSContainFr {

    /** Asks the CS screen to show the tab of this module id (e.g. "3-4", the replies), on EventBus. */
    public static class CsRedirectEvent {

        private final String moduleId;

        public CsRedirectEvent(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleId() {
            return moduleId;
        }
    }
}
