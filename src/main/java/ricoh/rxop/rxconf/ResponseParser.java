/*
 * Reads values out of a device page by searching for text markers and moving a single cursor
 * forward. Reads depend on call order, because each search starts at the cursor that earlier reads
 * left behind.
 */
package ricoh.rxop.rxconf;

/**
 * A cursor over the text of a device page. Markers are searched from the
 * cursor onwards; the methods that read a value move the cursor past it, and a
 * value that is not found leaves the cursor where it was.
 */
class ResponseParser {
	private final String text;
	private int cursor = 0;

	ResponseParser(String text) {
		this.text = text;
	}

	/**
	 * Gives the text between a marker and the next end string after it, and
	 * moves the cursor past that end string.
	 * 
	 * @param marker the marker, or {@code null} to start at the cursor
	 * @param end the string that ends the value
	 * @return the value, or {@code null} (cursor unchanged) when the marker or
	 *         the end is missing
	 */
	String getString(String marker, String end) {
		// With a null marker the value starts exactly at the cursor.
		int start = cursor;
		if (marker != null) {
			start = text.indexOf(marker, cursor);
			if (start == -1) {
				return null;
			}
			// The value starts right after the marker: for "a=1;b=2;" and the marker "b=", start
			// is 6.
			start += marker.length();
		}
		int stop = text.indexOf(end, start);
		if (stop == -1) {
			return null;
		}
		// Continuing that example with the end ";", the value is "2" and the cursor moves to 8.
		cursor = stop + end.length();
		return text.substring(start, stop);
	}

	/**
	 * Reads a value as {@link #getString(String, String)} does and gives it as a
	 * number. A value that is missing, or that is not a number once trimmed,
	 * gives 0: the date and time fields are then shown as zero.
	 */
	int getInt(String marker, String end) {
		String value = getString(marker, end);
		if (value == null) {
			return 0;
		}
		try {
			// " 12 " gives 12; a value "x" gives 0, yet getString has already moved the cursor
			// past it.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Gives how far the marker is from the cursor, or -1 when it is missing.
	 * The cursor does not move.
	 */
	int getIndex(String marker) {
		int index = text.indexOf(marker, cursor);
		// The distance is relative: with the cursor at 5 and the marker at 12 this gives 7.
		return index == -1 ? -1 : index - cursor;
	}

	/**
	 * Moves the cursor past the marker.
	 * 
	 * @return whether the marker was found; if not, the cursor does not move
	 */
	boolean skip(String marker) {
		int index = text.indexOf(marker, cursor);
		if (index == -1) {
			return false;
		}
		cursor = index + marker.length();
		return true;
	}

	/**
	 * Tells whether {@code what} occurs after {@code start} and before the
	 * next {@code end} after it. Gives false when start or end is missing. The
	 * cursor does not move.
	 */
	boolean exists(String start, String what, String end) {
		int from = text.indexOf(start, cursor);
		if (from == -1) {
			return false;
		}
		from += start.length();
		int to = text.indexOf(end, from);
		if (to == -1) {
			return false;
		}
		// The search for what starts at from, not at to, so for "[a]b" with start "[", what "b"
		// and end "]" the "b" found lies past to and the result is false.
		int index = text.indexOf(what, from);
		return index != -1 && index + what.length() <= to;
	}

	/**
	 * Gives the text of the next table cell ({@code <td ...>text</td>}) after
	 * the marker, trimmed and with the tags inside it removed, and moves the
	 * cursor past the cell.
	 * 
	 * @return the cell text, or {@code null} (cursor unchanged) when the marker
	 *         or the cell is missing
	 */
	String getTdString(String marker) {
		int index = text.indexOf(marker, cursor);
		if (index == -1) {
			return null;
		}
		// Any "<td" after the marker counts, even one that belongs to a later row.
		int cell = text.indexOf("<td", index + marker.length());
		if (cell == -1) {
			return null;
		}
		// start points at the '>' that closes the opening tag, which is why the substring begins
		// at start + 1.
		int start = text.indexOf('>', cell);
		if (start == -1) {
			return null;
		}
		int stop = text.indexOf("</td>", start);
		if (stop == -1) {
			return null;
		}
		cursor = stop + "</td>".length();
		// Inner tags are removed and the rest trimmed: "<td class=x><b> On </b></td>" gives "On".
		return text.substring(start + 1, stop).replaceAll("<[^>]*>", "").trim();
	}

	/**
	 * Gives the text from the cursor to the end.
	 */
	String remaining() {
		return text.substring(cursor);
	}
}
