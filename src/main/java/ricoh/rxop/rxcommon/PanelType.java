/*
 * Maps the panel type text that a device reports to one of three constants, and uses PANEL_UNKNOWN
 * for anything it does not recognise.
 */
package ricoh.rxop.rxcommon;

/**
 * 操作パネルの種別。
 */
public enum PanelType {
    PANEL_UNKNOWN(""),
    PANEL_VGA("VGA"),
    PANEL_WVGA("WVGA");

    private final String code;

    private PanelType(String code) {
        this.code = code;
    }

    /**
     * 機器が返す種別文字列 (大文字小文字は区別しない) に対応する種別を返す。該当がなければ PANEL_UNKNOWN。
     */
    public static PanelType getPanelType(String code) {
        PanelType[] types = values();
        for (int i = 0; i < types.length; i++) {
            // The codes are compared ignoring case, so "wvga" gives PANEL_WVGA; a null argument
            // never matches, because equalsIgnoreCase(null) is false, and so it also gives
            // PANEL_UNKNOWN.
            if (types[i].code.equalsIgnoreCase(code)) {
                return types[i];
            }
        }
        return PANEL_UNKNOWN;
    }
}
