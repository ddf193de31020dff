/*
 * Supplies the description, summary, fault message and status code that an RxFaultException reads,
 * and inherits debug logging from Debuggable.
 */
package ricoh.rxop.rxinst;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

/**
 * RxFaultException が障害内容を読み取る元。
 */
interface FaultSource extends Debuggable
{
    String getDescription();

    String getSummary();

    /**
     * 障害メッセージ（無い場合は空文字列）
     * @throws XPathExpressionException 本文を評価できない場合
     */
    String getFaultMessage() throws XPathExpressionException;

    int getStatusCode();
}
