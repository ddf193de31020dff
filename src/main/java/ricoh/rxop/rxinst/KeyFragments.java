/*
 * Forwards fragment lookups by key to AppInfoList and returns the result unchanged.
 */
package ricoh.rxop.rxinst;

/**
 * 鍵断片の参照。
 */
final class KeyFragments
{
    /**
     * キーに対応する断片を返す。該当しない場合は空文字列。
     */
    static String lookup(String key)
    {
        return AppInfoList.lookup(key);
    }
}
