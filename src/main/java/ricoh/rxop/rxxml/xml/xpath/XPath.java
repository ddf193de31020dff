/*
 * Evaluates a small slash-separated path language over a kDOM tree. Both evaluate methods call
 * select, which checks each step and walks the tree one level at a time, replacing the list of
 * matches at every step. The string form takes the first match's string value through textOf,
 * while the typed form returns only nodes. For example, "/config/app/@id" starts at the root,
 * keeps children named config, then their app children, and finally yields each app's id attribute
 * value as a string.
 */
package ricoh.rxop.rxxml.xml.xpath;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * kDOM 上でスラッシュ区切りの要素パスを評価する。
 * <ul><li>"/" で始まる式は文書のルートから、それ以外は与えられたノードから辿る</li>
 * <li>各ステップは要素名または "."、最後のステップに限り "text()" と "@属性名" も使える</li></ul>
 */
public final class XPath {
    /** 結果型: 一致した全ノード */
    public static final int NODESET = 3;
    /** 結果型: 最初に一致したノード */
    public static final int NODE = 4;

    /**
     * A step name starts with a letter or underscore and continues with letters, digits, '_', '.',
     * ':' or '-', so "*" or "a[1]" is refused.
     */
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_.:-]*");

    XPath() {
    }

    /**
     * 最初に一致したものの文字列値を返す。一致しなければ空文字列。
     */
    public String evaluate(String expr, Node ctx) throws XPathExpressionException {
        ArrayList found = select(expr, ctx);
        if (found.isEmpty()) {
            return "";
        }
        Object first = found.get(0);
        // A match is a String only when the last step was text() or an attribute; an element match
        // is flattened into the text of its descendants.
        return first instanceof String ? (String) first : textOf((Node) first);
    }

    /**
     * 結果型 4 は最初に一致したノード (なければ null)、3 は一致した全ノードの NodeList を返す。
     */
    public Object evaluate(String expr, Node ctx, int resultType) throws XPathExpressionException {
        final ArrayList found = select(expr, ctx);
        // Checking only the first item is enough, because a single step type fills the whole list.
        if (!found.isEmpty() && !(found.get(0) instanceof Node)) {
            throw new XPathExpressionException("expression does not select elements: " + expr);
        }
        if (resultType == NODE) {
            return found.isEmpty() ? null : found.get(0);
        }
        if (resultType == NODESET) {
            // The view reads the selected list directly, so an out-of-range index throws just as
            // ArrayList.get does.
            return new NodeList() {
                public int getLength() {
                    return found.size();
                }

                public Object item(int index) {
                    return found.get(index);
                }
            };
        }
        throw new XPathExpressionException("unsupported result type " + resultType + ": " + expr);
    }

    // 一致した要素 (Node) または文字列 (text() と属性値) を文書順に集める
    private static ArrayList select(String expr, Node ctx) throws XPathExpressionException {
        if (expr == null || expr.length() == 0) {
            throw new XPathExpressionException("empty expression");
        }
        boolean absolute = expr.charAt(0) == '/';
        // The -1 limit keeps trailing empty steps, so "a/" or "/" fails the name check instead of
        // having the empty step silently dropped.
        String[] steps = (absolute ? expr.substring(1) : expr).split("/", -1);
        ArrayList current = new ArrayList();
        if (ctx != null) {
            // A null context gives an empty list, so valid steps select nothing, while malformed
            // steps still throw.
            current.add(absolute && ctx instanceof Element ? ((Element) ctx).getRoot() : ctx);
        }
        for (int s = 0; s < steps.length; s++) {
            String step = steps[s];
            boolean text = step.equals("text()");
            boolean attribute = step.startsWith("@");
            String name = attribute ? step.substring(1) : step;
            // The operators group as (not text(), not "." and a bad name) or (text() or an
            // attribute before the last step).
            if (!text && !step.equals(".") && !NAME.matcher(name).matches()
                    || (text || attribute) && s < steps.length - 1) {
                throw new XPathExpressionException("malformed step '" + step + "' in " + expr);
            }
            ArrayList next = new ArrayList();
            for (int n = 0; n < current.size(); n++) {
                // The cast never meets a String, because string results can only come from the
                // final step.
                Node node = (Node) current.get(n);
                if (step.equals(".")) {
                    next.add(node);
                } else if (attribute) {
                    String value = node instanceof Element ? ((Element) node).getAttributeValue(null, name) : null;
                    if (value != null) {
                        next.add(value);
                    }
                } else {
                    for (int i = 0; i < node.getChildCount(); i++) {
                        // Children are collected in document order, so evaluate returns the first
                        // match in that order.
                        if (text ? node.isText(i)
                                : node.getType(i) == Node.ELEMENT && name.equals(node.getElement(i).getName())) {
                            next.add(node.getChild(i));
                        }
                    }
                }
            }
            current = next;
        }
        return current;
    }

    // 要素の文字列値: 子孫のテキストを文書順に連結したもの
    private static String textOf(Node node) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.isText(i)) {
                text.append(node.getText(i));
            } else if (node.getType(i) == Node.ELEMENT) {
                text.append(textOf(node.getElement(i)));
            }
        }
        return text.toString();
    }
}
