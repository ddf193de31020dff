/*
 * Checked exception that XPath throws for empty or malformed expressions and for unsupported
 * result types.
 */
package ricoh.rxop.rxxml.xml.xpath;

/**
 * 評価できない式を渡されたときに投げられる例外。
 */
public class XPathExpressionException extends Exception {

    XPathExpressionException(String message) {
        super(message);
    }
}
