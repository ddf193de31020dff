/*
 * Checked exception used to refuse an application package, built only within this package with a
 * message.
 */
package ricoh.rxop.rxinst;

/**
 * アプリケーションパッケージを読み取れない場合の例外。
 */
public final class APZipPackageException extends Exception
{
    APZipPackageException(String message)
    {
        super(message);
    }
}
