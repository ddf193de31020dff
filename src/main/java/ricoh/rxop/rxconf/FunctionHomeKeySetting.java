/*
 * Holds the four home key values that are posted to the device, each one as text. The values are
 * fixed at construction and only read back afterwards.
 */
package ricoh.rxop.rxconf;

/**
 * The home key assignment that SettingsClient posts to the device. Values not
 * set are null.
 */
class FunctionHomeKeySetting {

    private final String homekeyFuncId;
    private final String enableAssignment;
    private final String permitDefaultHomeBeforeLogin;
    private final String withLocked;

    /**
     * All four parameters are strings, so passing them in the wrong order still compiles and
     * silently posts the wrong values; any of them may be null.
     */
    FunctionHomeKeySetting(String homekeyFuncId, String enableAssignment, String permitDefaultHomeBeforeLogin,
            String withLocked) {
        this.homekeyFuncId = homekeyFuncId;
        this.enableAssignment = enableAssignment;
        this.permitDefaultHomeBeforeLogin = permitDefaultHomeBeforeLogin;
        this.withLocked = withLocked;
    }

    String getHomekeyFuncId() {
        return homekeyFuncId;
    }

    String getEnableAssignment() {
        return enableAssignment;
    }

    String getPermitDefaultHomeBeforeLogin() {
        return permitDefaultHomeBeforeLogin;
    }

    String getWithLocked() {
        return withLocked;
    }
}
