/*
 * Holds two package-wide static int flags and trims messages before they are placed in exceptions.
 */
package ricoh.rxop.rxinst;

/**
 * 機器側の共通設定。
 */
final class RicohJavaDevice
{
    /**
     * 処理の流れを切り替えるフラグ（常に 0）
     */
    static int flowFlag = 0;

    /**
     * 制御を切り替えるフラグ（常に 0）
     */
    static int controlFlag = 0;

    /**
     * 例外に載せる文言を整える（null は空文字列、前後の空白は除く）。
     */
    static String formatMessage(String message)
    {
        // For example, "  busy \n" becomes "busy".
        return message == null ? "" : message.trim();
    }
}
