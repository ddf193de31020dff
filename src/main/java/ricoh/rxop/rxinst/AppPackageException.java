/*
 * Checked exception for module file failures; unpack throws it with the archive name and the
 * cause's message.
 */
package ricoh.rxop.rxinst;

/**
 * パッケージ内のモジュールファイルを操作できない場合の例外。
 */
final class AppPackageException extends Exception
{
    AppPackageException(String message)
    {
        super(message);
    }
}
