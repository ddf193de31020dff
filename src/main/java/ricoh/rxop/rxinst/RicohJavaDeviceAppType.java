/*
 * Lists the two application types and maps case-insensitive names to them.
 */
package ricoh.rxop.rxinst;

/**
 * 機器上のアプリケーションの種類。
 */
enum RicohJavaDeviceAppType
{
    SERVLET,
    XLET;

    /**
     * 名前（大文字小文字は区別しない）から種類を求める。該当しない場合は null。
     */
    static RicohJavaDeviceAppType fromString(String value)
    {
        // For example, "Xlet" gives XLET; null or an unknown name gives null.
        for (RicohJavaDeviceAppType type : values())
        {
            if (type.name().equalsIgnoreCase(value))
            {
                return type;
            }
        }
        return null;
    }
}
