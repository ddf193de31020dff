/*
 * Forwards string lookups by key to XmlAppConfig.getPrefixedName and returns the result unchanged.
 */
package ricoh.rxop.rxinst;

/**
 * 文字列の復元。
 */
final class TextCodec
{
    /**
     * キーに対応する文字列を返す。該当しない場合は空文字列。
     */
    static String decode(String key)
    {
        return XmlAppConfig.getPrefixedName(key);
    }
}
