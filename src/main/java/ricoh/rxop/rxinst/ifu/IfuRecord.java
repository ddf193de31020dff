/*
 * Holds one record's level, kind and name, with setters that reject bad values by throwing
 * IOException and leaving the field unchanged. Kind and name are checked against a seven-entry
 * string table built once in the static block, and the boolean argument widens or switches which
 * entries are accepted.
 */
package ricoh.rxop.rxinst.ifu;

import java.io.IOException;

/**
 * IfuFile1個分の情報を保持するためのクラス。
 * IfuFileオブジェクト作成からのみ利用される。サードベンダーでの利用はありえない。
 */
final class IfuRecord {
	private byte level;
	private String kind;
	private String name;

	byte getLevel() {
		return level;
	}

	void setLevel(byte level) throws IOException {
		// Negative levels are rejected, so a stored level is always zero or more.
		if (level < 0)
			throw new IOException();
		this.level = level;
	}

	String getKind() {
		return kind;
	}

	void setKind(String kind, boolean b) throws IOException {
		// Kind must equal entry 3, 0 or 5; entry 2 passes only when b is true, and a null kind
		// throws.
		if (!(strings[3].equals(kind) || strings[0].equals(kind)
				|| strings[5].equals(kind) || b && strings[2].equals(kind)))
			throw new IOException();
		this.kind = kind;
	}

	String getName() {
		return name;
	}

	void setName(String name, boolean b) throws IOException {
		// With b true the name must equal entry 4, otherwise entry 1; entry 6 passes either way.
		if (!((b ? strings[4].equals(name) : strings[1].equals(name)) || strings[6]
				.equals(name)))
			throw new IOException();
		this.name = name;
	}
	private static final String[] strings;
	static {
		// 埋め込み文字列を位置ごとのキーでXOR復号し、テーブルに格納する
		String[] values = new String[7];
		int index = 0;
		String string = "";
		int n = string.length();
		char c = '\u0010';
		String s;
		int offset = -1;
		char[] chars;
		int count;
		int i;
		String result;
		outer: while (true) {
			offset++;
			s = string.substring(offset, offset + c);
			int b = -1;
			while (true) {
				chars = s.toCharArray();
				count = chars.length;
				i = 0;
				do {
					int r = 0;

					// Each character is XORed with a key chosen by its index modulo 7, so index 8
					// uses the key from case 1.
					switch (i % 7) {
					case 0:
						r = (byte) '+';
						break;
					case 1:
						r = (byte) 'k';
						break;
					case 2:
						r = (byte) '<';
						break;
					case 3:
						r = (byte) ')';
						break;
					case 4:
						r = (byte) '\r';
						break;
					case 5:
						r = (byte) '-';
						break;
					default:
						r = 'I';
					}

					chars[i] = (char) (chars[i] ^ r);
					i++;
				} while (i < count);
				result = new String(chars).intern();
				switch (b) {
				case 0:
					values[index++] = result;
					offset += c;
					if (offset < n) {
						c = string.charAt(offset);
						break;
					}
					break outer;
				default:
					values[index++] = result;
					offset += c;
					if (offset < n) {
						c = string.charAt(offset);
						continue outer;
					}
					string = "";
					n = string.length();
					c = '\u0010';
					offset = -1;
					break;
				} // switch
				b = 0;
				offset++;
				s = string.substring(offset, offset + c);
			}
		}
		strings = values;
	}

}
