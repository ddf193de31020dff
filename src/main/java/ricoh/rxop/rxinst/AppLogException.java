/*
 * Checked exception for install log read or write failures, built only within this package with a
 * message.
 */
package ricoh.rxop.rxinst;

/**
 * インストールログを読み書きできない場合の例外。
 */
final class AppLogException extends Exception
{
    AppLogException(String message)
    {
        super(message);
    }
}
