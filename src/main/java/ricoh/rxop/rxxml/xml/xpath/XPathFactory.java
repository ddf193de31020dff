/*
 * Creates XPath evaluators; each call returns a new instance, and XPath holds no state of its own.
 */
package ricoh.rxop.rxxml.xml.xpath;

/**
 * XPath 評価器を生成するファクトリ。
 */
public final class XPathFactory {

    public static XPathFactory newInstance() {
        return new XPathFactory();
    }

    public XPath newXPath() {
        return new XPath();
    }
}
