package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

/**
 * 内容をログに出力できるオブジェクト。
 */
interface Debuggable
{
    /**
     * 内容をデバッグログに出力する。
     * @param logger 出力先（null の場合は何もしない）
     */
    void debug(Logger logger);
}
