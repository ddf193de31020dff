/*
 * Lists the single priority value ENABLE and maps case-insensitive names to it.
 */
package ricoh.rxop.rxinst;

/**
 * 機器上のアプリケーションの優先設定。
 */
enum RicohJavaDeviceAppPriority
{
    ENABLE;

    /**
     * 名前（大文字小文字は区別しない）から優先設定を求める。該当しない場合は null。
     */
    static RicohJavaDeviceAppPriority fromValue(String value)
    {
        // Any value other than "enable" in some letter case, including null, yields null.
        for (RicohJavaDeviceAppPriority priority : values())
        {
            if (priority.name().equalsIgnoreCase(value))
            {
                return priority;
            }
        }
        return null;
    }
}
