/*
 * Lists the three application states and maps case-insensitive names to them.
 */
package ricoh.rxop.rxinst;

/**
 * 機器上のアプリケーションの状態。
 */
enum RicohJavaDeviceAppState
{
    ACTIVE,
    PAUSE,
    INACTIVE;

    /**
     * 名前（大文字小文字は区別しない）から状態を求める。該当しない場合は null。
     */
    static RicohJavaDeviceAppState fromValue(String value)
    {
        // For example, "pause" gives PAUSE; null or an unknown name gives null.
        for (RicohJavaDeviceAppState state : values())
        {
            if (state.name().equalsIgnoreCase(value))
            {
                return state;
            }
        }
        return null;
    }
}
