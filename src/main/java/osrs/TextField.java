package osrs;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nn")
public final class TextField {

	@ObfuscatedName("ab")
	@ObfuscatedGetter(intValue = 1797435683)
	int row = 0;
	
	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature = "Lqi;")
	TextLayout inputBuffer;
	
	@ObfuscatedName("ai")
	boolean editable = true;
	
	@ObfuscatedName("aj")
	@ObfuscatedGetter(intValue = -2091447531)
	int viewWidth = 0;
	
	@ObfuscatedName("am")
	boolean active = false;
	
	@ObfuscatedName("ap")
	int maxLines = 1658867963;
	
	@ObfuscatedName("ar")
	@ObfuscatedGetter(intValue = -455222829)
	int column = 0;
	
	@ObfuscatedName("av")
	@ObfuscatedSignature(signature = "Lqi;")
	TextLayout document;
	
	@ObfuscatedName("aw")
	boolean selectable = false;
	
	@ObfuscatedName("bb")
	@ObfuscatedGetter(intValue = 425299993)
	int anchorIndex = 0;
	
	@ObfuscatedName("bd")
	@ObfuscatedGetter(intValue = 2005463583)
	int scrollY = 0;
	
	@ObfuscatedName("bf")
	int scrollX = 0;
	
	@ObfuscatedName("bh")
	@ObfuscatedGetter(intValue = -682041293)
	int viewHeight = 0;
	
	@ObfuscatedName("bi")
	int cooldown = 0;
	
	@ObfuscatedName("bm")
	@ObfuscatedSignature(signature = "Lnd;")
	Drawable changeListener = null;
	
	@ObfuscatedName("bt")
	@ObfuscatedGetter(intValue = 1357046699)
	int padding = 0;
	
	@ObfuscatedName("bu")
	@ObfuscatedGetter(intValue = -1889856721)
	int maxWidth = 2147483647;
	
	@ObfuscatedName("bw")
	@ObfuscatedGetter(intValue = -1649693963)
	int charFilter = 0;
	
	@ObfuscatedName("bx")
	@ObfuscatedGetter(intValue = 2059293545)
	int selectionAnchor = 0;
	
	@ObfuscatedName("by")
	@ObfuscatedSignature(signature = "Lnd;")
	Drawable completionListener = null;
	
	@ObfuscatedName("bz")
	int tickCounter = 0;

	/**
	 * Both layouts start with the same wrap mode.
	 */
	TextField() {
		inputBuffer = new TextLayout();
		document = new TextLayout();
		document.setWrapMode(1);
		inputBuffer.setWrapMode(1);
	}

	/**
	 * Sets the text of the input buffer.
	 * @param text the string to set
	 * @return always true
	 */
	@ObfuscatedName("ad")
	private boolean appendInput(String text) {
		TextLayout.setText(inputBuffer, text, 1878243945);
		return true;
	}

	/**
	 * Attempts to type a character at the current cursor position.
	 * @param charCode the unicode character code
	 * @return always true
	 */
	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature = "(II)Z", garbageValue = "801820776")
	public final boolean typeChar(int charCode) {
		// A character rejected by the filter is dropped silently, and the method still returns
		// true.
		if (isAllowedChar(charCode)) {
			// Any selection is deleted before the insert, so the new character lands at the
			// collapsed offset.
			clearSelection();
			IdHolder result = document.insertChar((char) charCode, column, maxWidth);
			// Both offsets move to the offset returned by the insert, which leaves no selection.
			setCursor(result.value, result.value);
			// Trimming runs after the insert so the document stays within its limits before
			// listeners are told.
			updateViewport(this, -2135983083);
			notifyListener();
		}
		return true;
	}

	@ObfuscatedName("ah")
	private boolean setActive(boolean z) {
		// The field can only become active while it is selectable. The return value compares
		// against selectable, not against the previous active flag.
		boolean z1 = z && selectable;
		boolean z2 = selectable != z1;
		active = z1;
		if (!active) {
			setCursor(scrollX * -455222829, viewWidth * 1673030471);
		}

		return z2;
	}

	/**
	 * Sets the editing cursor position and selection range.
	 * @param row the row index
	 * @param column the column index
	 * @return true if the cursor position changed
	 */
	@ObfuscatedName("aj")
	@ObfuscatedSignature(signature = "(IIS)Z", garbageValue = "-14268")
	public final boolean setCursor(int row, int column) {
		// While inactive, offsets are stored as given, with no clamping and no listener call, and
		// the result is false.
		if (!active) {
			this.row = row;
			this.column = column;
			return false;
		}

		// Each offset is clamped to the document length. Only the upper bound is enforced, so
		// negative values pass through.
		if (row > TextLayout.getLength(document, -1601671820)) {
			row = TextLayout.getLength(document, 1871836063);
		}

		if (column > TextLayout.getLength(document, -1449400490)) {
			column = TextLayout.getLength(document, 1249084838);
		}

		boolean z = this.row != row || column != this.column;
		this.row = row;
		// Only a change of column resets tickCounter and scrolls the caret into view. Moving row
		// alone does neither.
		if (column != this.column) {
			this.column = column;
			tickCounter = 0;
			ensureCaretVisible();
		}

		// changeListener fires when either offset changes.
		if (z && changeListener != null) {
			changeListener.render();
		}

		return z;
	}

	/**
	 * Attempts to replace the entire document text.
	 * @param text the new text
	 * @return true if the text was set
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;I)Z", garbageValue = "1055017386")
	public final boolean setText(String text) {
		String current = document.getText();
		// Identical text is a no-op that returns false. Filtering happens after this comparison,
		// so text that differs only in rejected characters still resets the document and notifies.
		if (!current.equals(text)) {
			String filtered = filterText(text);
			TextLayout.setText(document, filtered, -1801082095);
			// Re-applying the current offsets and scroll clamps them to the new length and content
			// size.
			setCursor(row, column);
			setScrollPosition(scrollX * -170108995, scrollY);
			updateViewport(this, -2141699507);
			notifyListener();
			return true;
		}

		return false;
	}

	@ObfuscatedName("ap")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "1917012645")
	final boolean clearSelection() {
		if (!hasSelection()) {
			return false;
		}

		// Deletes the text between the two offsets. The returned offset becomes the collapsed
		// cursor, and the listener is notified before the cursor moves.
		int newOffset = document.delete(row, column);
		notifyListener();
		setCursor(newOffset, newOffset);
		return true;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "(IIB)Z", garbageValue = "99")
	public final boolean setScrollPosition(int scrollX, int scrollY) {
		// While inactive, scroll values are stored unclamped and the result is false.
		if (!active) {
			this.scrollX = scrollX * 662707093;
			this.scrollY = scrollY;
			return false;
		}

		int oldScrollX = this.scrollX * -170108995;
		int oldScrollY = this.scrollY;
		// The scroll limit is content size minus view size plus a small margin, floored at 0. For
		// example, a width of 300 in a 200-wide view allows scrollX up to 102, and content
		// narrower than the view allows 0.
		int maxScrollX = Math.max(0, document.getWidth() - viewWidth + 2);
		int maxScrollY = Math.max(0, document.getHeight() - viewHeight + 1);
		this.scrollX = (Math.max(0, Math.min(maxScrollX, scrollX)) * 662707093);
		this.scrollY = Math.max(0, Math.min(maxScrollY, scrollY));

		// Returns true only if either scroll value actually changed.
		if (oldScrollX != this.scrollX * -170108995 || oldScrollY != this.scrollY) {
			return true;
		}

		return false;
	}

	@ObfuscatedName("ay")
	final void tick(int i) {
		// The counter advances once per tick and wraps after 60 steps.
		tickCounter = (tickCounter * -741942325 + 1) % 60 * 1059320291;

		if (cooldown * -699182233 > 0) {
			if (i >= -1555664169) {
				return;
			}

			cooldown -= 1109071959;
		}
	}

	/**
	 * Copies the text between the two cursor positions to the given clipboard.
	 * @param clipboard the target clipboard
	 */
	@ObfuscatedName("bk")
	@ObfuscatedSignature(signature = "(Ljava/awt/datatransfer/Clipboard;I)V", garbageValue = "-579443652")
	public final void copyToClipboard(Clipboard clipboard) {
		TextLineCursor range = document.getRange(row, column);
		// An empty range or empty text leaves the clipboard untouched.
		if (TextLineCursor.isEmptyLine(range, 1594088517)) {
			return;
		}

		String text = range.getText();
		if (text.isEmpty()) {
			return;
		}

		// No owner is passed, so nothing is notified when the contents are later replaced.
		clipboard.setContents(new StringSelection(text), null);
	}

	@ObfuscatedName("bl")
	@ObfuscatedSignature(signature = "(I)Lqk;", garbageValue = "688799447")
	public final TextLineCursor getCurrentLine() {
		return document.getRange(row, column);
	}

	@ObfuscatedName("cb")
	@ObfuscatedSignature(signature = "(B)Z", garbageValue = "127")
	public final boolean isSelectable() {
		return selectable;
	}

	@ObfuscatedName("cd")
	@ObfuscatedSignature(signature = "(Lug;Lug;B)V", garbageValue = "-6")
	final void setRange(Pair a, Pair b) {
		// Pairs hold (start, end), as built by findWordBounds and findLineBounds. When b starts
		// before a, the anchor goes to a's end and the caret to b's start; otherwise the anchor
		// goes to a's start and the caret to b's end. Either way the selection spans both ranges.
		if (((Integer) b.first).intValue() < ((Integer) a.first).intValue()) {
			setCursor(((Integer) a.second).intValue(), ((Integer) b.first).intValue());
		} else {
			setCursor(((Integer) a.first).intValue(), ((Integer) b.second).intValue());
		}
	}

	@ObfuscatedName("ch")
	@ObfuscatedSignature(signature = "(II)Z", garbageValue = "-1592153882")
	private static boolean isWhitespace(int c) {
		// Treats only space, newline and tab as separators.
		return c == 32 || c == 10 || c == 9;
	}

	@ObfuscatedName("cj")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "1394085711")
	final boolean hasSelection() {
		return column != row;
	}

	@ObfuscatedName("ck")
	@ObfuscatedSignature(signature = "(IB)Lug;", garbageValue = "-109")
	final Pair findLineBounds(int column) {
		// Returns the line around the offset as (start, end). start is just after the previous
		// '\n' or 0; end is the next '\n' or the length. In "ab\ncd", offset 4 gives (3, 5), and
		// offset 2, on the newline itself, gives (0, 2).
		int maxOffset = TextLayout.getLength(document, 1579616308);
		int lineStart = 0;
		int lineEnd = maxOffset;

		// scan back to find start of line
		for (int i = column; i > 0; i--) {
			if (TextLayout.charAt(document, i - 1, (byte) 53).character == '\n') {
				lineStart = i;
				break;
			}
		}

		// scan forward to find end of line
		for (int i = column; i < maxOffset; i++) {
			if (TextLayout.charAt(document, i, (byte) -21).character == '\n') {
				lineEnd = i;
				break;
			}
		}

		return new Pair(lineStart, lineEnd);
	}

	@ObfuscatedName("cl")
	private int getLineIndex() {
		return column * -411728863 / inputBuffer.maxLines;
	}

	/**
	 * Moves the cursor to a column position, optionally retaining the anchor.
	 * @param column the target column
	 * @param keepAnchor if true, retains the existing anchor row
	 */
	@ObfuscatedName("cm")
	@ObfuscatedSignature(signature = "(IZI)V", garbageValue = "-1767877734")
	final void moveCursor(int column, boolean keepAnchor) {
		// keepAnchor extends the selection from the existing row. Otherwise both offsets collapse
		// to the target.
		if (keepAnchor) {
			setCursor(this.row, column);
		} else {
			setCursor(column, column);
		}
	}

	/**
	 * Returns the maximum number of lines in the document layout.
	 * @return the maximum line count
	 */
	@ObfuscatedName("co")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "1984478092")
	public final int getLineLimit() {
		return document.maxLines;
	}

	@ObfuscatedName("cr")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1584174140")
	private void ensureCaretVisible() {
		// Keeps a box around the caret in view: 10 units either side, plus 3 above and below the
		// line height. Scrolling moves only as far as needed, and the left or top edge wins. For
		// example, in a 200-wide view at scrollX 0, caret x 195 gives a box reaching 205, so
		// targetX becomes 5.
		Pair position = document.getRange(0, column).getPosition();
		int lineHeight = document.lineHeight * -2498695;

		int caretX = ((Integer) position.first).intValue() - 10;
		int caretXEnd = caretX + 20;
		int caretY = ((Integer) position.second).intValue() - 3;
		int caretYEnd = caretY + lineHeight + 6;

		int mx = scrollX * -170108995 + viewWidth;
		int my = scrollY + viewHeight;

		int targetX = scrollX * -170108995;
		int targetY = scrollY;

		if (caretX < scrollX * -170108995) {
			targetX = caretX;
		} else if (caretXEnd > mx) {
			targetX = caretXEnd - viewWidth;
		}

		if (caretY < scrollY) {
			targetY = caretY;
		} else if (caretYEnd > my) {
			targetY = caretYEnd - viewHeight;
		}

		setScrollPosition(targetX, targetY);
	}

	/**
	 * Returns the maximum width of the input buffer layout.
	 */
	@ObfuscatedName("ct")
	private int getInputMaxWidth() {
		return inputBuffer.maxWidth;
	}

	@ObfuscatedName("cv")
	@ObfuscatedSignature(signature = "(IB)Lug;", garbageValue = "16")
	final Pair findWordBounds(int column) {
		// Same scan as findLineBounds, but splitting on whitespace. In "ab cd", offset 4 gives (3,
		// 5).
		int maxOffset = TextLayout.getLength(document, 2031152779);
		int start = 0;
		int end = maxOffset;

		// scan back to find word start
		for (int i = column; i > 0; i--) {
			if (isWhitespace(TextLayout.charAt(document, i - 1, (byte) 17).character)) {
				start = i;
				break;
			}
		}

		// scan forward to find word end
		for (int i = column; i < maxOffset; i++) {
			if (isWhitespace(TextLayout.charAt(document, i, (byte) 13).character)) {
				end = i;
				break;
			}
		}

		return new Pair(start, end);
	}

	@ObfuscatedName("cx")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;I)Ljava/lang/String;", garbageValue = "2112494512")
	final String filterText(String text) {
		// Keeps only the characters isAllowedChar accepts, in their original order. Empty input
		// gives an empty string.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (isAllowedChar(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the maximum width of the document layout.
	 */
	@ObfuscatedName("cy")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "50")
	public final int getMaxWidth() {
		return document.maxWidth;
	}

	/**
	 * Returns the start and end character indexes of the currently visible range of text.
	 */
	@ObfuscatedName("dc")
	@ObfuscatedSignature(signature = "(I)Lug;", garbageValue = "2041424888")
	final Pair getVisibleRange() {
		int firstIndex = document.getAlignOffset(viewWidth);
		int lastIndex = TextLayout.alignOffset(document, viewHeight);
		return new Pair(firstIndex, lastIndex);
	}

	@ObfuscatedName("dh")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "47537739")
	final void notifyListener() {
		if (completionListener != null) {
			completionListener.render();
		}
	}

	@ObfuscatedName("dn")
	@ObfuscatedSignature(signature = "(IB)Z", garbageValue = "-93")
	private boolean isAllowedChar(int c) {
		// Filter 0, or any unlisted value, accepts everything. Filter 4 accepts digits plus k, m
		// and b in either case.
		switch (charFilter) {
			case 1:
				return Movement.isAlphanumeric((char) c);
			case 2:
				return ClanUpdate.isLetter((char) c);
			case 3:
				return SymbolFilter.isDigit((char) c);
			case 4:
				char ch = (char) c;
				if (SymbolFilter.isDigit(ch)) {
					return true;
				} else {
					return ch == 'k' || ch == 'K' || ch == 'm' || ch == 'M' || ch == 'b' || ch == 'B';
				}
			default:
				return true;
		}
	}

	/**
	 * Sets the given string as the text of the field's input buffer.
	 *
	 * @param field the text field
	 * @param s the string to set
	 * @return always true
	 */
	@ObfuscatedName("zv")
	@ObfuscatedSignature(signature = "(Lnn;Ljava/lang/String;I)Z")
	public static boolean setInputText(TextField field, String s, int dummy) {
		if (field == null) {
			return field.appendInput(s);
		} else {
			TextLayout.setText(field.inputBuffer, s, 1878243945);
			return true;
		}
	}

	/**
	 * Returns whether the given field is editable.
	 *
	 * @param field the text field
	 * @return boolean flag
	 */
	@ObfuscatedName("yb")
	@ObfuscatedSignature(signature = "(Lnn;I)Z")
	public static boolean isActive(TextField field, int dummy) {
		return field == null ? field.active : field.editable;
	}

	/**
	 * Returns the maximum line setting of the given field.
	 *
	 * @param field the text field
	 * @return the line count
	 */
	@ObfuscatedName("zv")
	@ObfuscatedSignature(signature = "(Lnn;I)I")
	public static int getMaxLines(TextField field, int dummy) {
		return field == null ? field.getLineIndex() : field.maxLines * 181061069;
	}

	/**
	 * Returns the mask mode of the field's document.
	 *
	 * @param field the text field
	 * @return the mask mode
	 */
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(Lnn;I)I")
	public static int getFirstRow(TextField field, int dummy) {
		if (field == null) {
			field.getInputMaxWidth();
		}
		return field.document.maskMode;
	}

	/**
	 * Returns the wrap mode of the field's document.
	 *
	 * @param field the text field
	 * @return the wrap mode
	 */
	@ObfuscatedName("fj")
	@ObfuscatedSignature(signature = "(Lnn;I)I")
	public static int getLastIndex(TextField field, int dummy) {
		if (field == null) {
			int ticks = field.tickCounter * -455222829;
		}
		return field.document.wrapMode;
	}

	/**
	 * Returns how many lines of the document fit into the view height.
	 *
	 * @param field the text field
	 * @return the row count
	 */
	@ObfuscatedName("pn")
	@ObfuscatedSignature(signature = "(Lnn;I)I")
	public static int getVisibleRows(TextField field, int dummy) {
		return field.viewHeight / (field.document.lineHeight * -2498695);
	}

	/**
	 * Sets the selectable flag of the given field; the flag only stays set when the
	 * field is editable. When it ends up cleared, the selection is collapsed.
	 *
	 * @param field the text field
	 * @param active true to make the field selectable
	 * @return true if the selectable flag changed
	 */
	@ObfuscatedName("vk")
	@ObfuscatedSignature(signature = "(Lnn;ZB)Z")
	public static boolean setActiveFlag(TextField field, boolean active, byte i) {
		if (field == null) {
			return field.setActive(active);
		}
		// Selectable is only kept while the field is editable. Clearing it collapses the selection
		// onto the caret.
		active = active && field.editable;
		boolean changed = field.selectable != active;
		field.selectable = active;
		if (!field.selectable) {
			field.setCursor(field.column, field.column);
		}
		return changed;
	}

	/**
	 * While the field is active, trims the document when it exceeds the field's
	 * length or line limit, then clamps the cursor to the new length.
	 *
	 * @param field the text field
	 * @return true if the document was trimmed
	 */
	@ObfuscatedName("wg")
	@ObfuscatedSignature(signature = "(Lnn;I)Z")
	public static boolean updateViewport(TextField field, int dummy) {
		// Inactive fields are never trimmed.
		if (!field.active) {
			return false;
		}
		boolean changed = false;
		// First cuts the text down to the character limit derived from maxLines.
		if (TextLayout.getLength(field.document, -1496686146) > field.maxLines * 181061069) {
			field.document.delete(field.maxLines * 181061069, TextLayout.getLength(field.document, -493768421));
			changed = true;
		}
		int visibleRows = field.getLineLimit();
		if (field.document.getLineCount() > visibleRows) {
			// Then cuts the text from one before the offset findLineBreak returns for the line
			// limit.
			int lastRow = field.document.findLineBreak(0, visibleRows) - 1;
			field.document.delete(lastRow, TextLayout.getLength(field.document, 1728432468));
			changed = true;
		}
		// After a cut, offsets past the new end are pulled back before setCursor runs.
		if (changed) {
			int column = field.column;
			int row = field.row;
			int maxLen = TextLayout.getLength(field.document, -699508135);
			if (field.column > maxLen) {
				column = maxLen;
			}
			if (field.row > maxLen) {
				row = maxLen;
			}
			field.setCursor(row, column);
		}
		return changed;
	}
}
