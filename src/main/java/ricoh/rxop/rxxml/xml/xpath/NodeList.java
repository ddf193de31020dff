/*
 * Read-only view of the matched nodes that XPath.evaluate returns for NODESET.
 */
package ricoh.rxop.rxxml.xml.xpath;

/**
 * 結果型 3 で返されるノードの並び。各要素は kDOM の Node。
 */
public interface NodeList {

    int getLength();

    Object item(int index);
}
