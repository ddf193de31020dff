/*
 * Checked exception that carries only a message; only code in this package can construct it.
 */
package ricoh.rxop.rxinst;

/**
 * CVMパッケージを読み取れない場合の例外。
 */
public final class CvmZipPackageException extends Exception
{
    CvmZipPackageException(String message)
    {
        super(message);
    }
}
