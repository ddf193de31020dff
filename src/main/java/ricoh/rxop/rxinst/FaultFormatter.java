/*
 * Recognises response names without regard to case and normalises the code, text and path parts of
 * a fault message. Each formatter turns null into a fixed fallback instead of throwing.
 */
package ricoh.rxop.rxinst;

/**
 * 応答名の判定と、障害メッセージの各部分の整形。
 */
final class FaultFormatter
{
    /**
     * 本文がテキスト形式の応答の応答名
     */
    private static final String TEXT_NAME = "text";

    /**
     * 正常な応答の応答名
     */
    private static final String VALID_NAME = "ok";

    /**
     * 応答名がテキスト形式の応答を示すかどうか（大文字小文字は区別しない）。
     */
    static boolean isTextFormat(String name)
    {
        // A null name gives false, as equalsIgnoreCase does.
        return TEXT_NAME.equalsIgnoreCase(name);
    }

    /**
     * 応答名が正常な応答を示すかどうか（大文字小文字は区別しない）。
     */
    static boolean isValid(String name)
    {
        return VALID_NAME.equalsIgnoreCase(name);
    }

    /**
     * エラーコードを角括弧で囲む。コードが無い場合は空文字列。
     */
    static String formatCode(String code)
    {
        if (code == null || code.trim().length() == 0)
        {
            return "";
        }
        // For example, " E01 " becomes "[E01]". A blank code returns an empty string, so the
        // message never shows empty brackets.
        return "[" + code.trim() + "]";
    }

    /**
     * 改行などの連続する空白を 1 つの空白にまとめる。null は空文字列。
     */
    static String formatText(String text)
    {
        // For example, " disk\n  full " becomes "disk full".
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    /**
     * パスを先頭の "/" 付きで返す。パスが無い場合は "/"。
     */
    static String formatPath(String path)
    {
        if (path == null || path.length() == 0)
        {
            return "/";
        }
        // For example, "apps/x" becomes "/apps/x", while "/apps/x" is returned as it is.
        return path.startsWith("/") ? path : "/" + path;
    }
}
