/*
 * Loads the game's binary resource files into the static tables of Info, and provides
 * random-number helpers, image recolouring and text layout and drawing. The loaders share the
 * fields in, byteInput and dataInput: openStream wraps a byte array in them, later reads go
 * through dataInput, and closeReader closes and clears them, so one load has to finish before
 * another starts. Most loaders read a file into memory first and then parse big-endian counts
 * followed by that many values. Text passes through splitLines, which keeps '#' colour codes and
 * '^' escapes that drawColoredLines later interprets.
 */
package com.galvelor.GameTool;

import com.galvelor.GameLib.Info;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Resource {
	/**
	 * Holds loadXml's whole file until closeReader clears it.
	 */
	private byte[] fileBuffer;
	/**
	 * Collects readLines' bytes through dataOutput; openBuffer creates both and readLines nulls
	 * them afterwards.
	 */
	public ByteArrayOutputStream byteOutput;
	public ByteArrayInputStream byteInput;
	/**
	 * The resource stream currently being read; loaders set it back to null once done or on
	 * failure.
	 */
	public InputStream in = null;
	public DataInputStream dataInput = null;
	public DataOutputStream dataOutput;
	public Random random;

	public Resource() {
		this.random = new Random();
		this.in = null;
		this.byteInput = null;
		this.dataInput = null;
		this.byteOutput = null;
		this.dataOutput = null;
	}

	/**
	 * Builds a new array one longer than list with value last; a null list gives a one-element
	 * array, so callers can start from null.
	 */
	private static String[] appendString(final String[] list, final String value) {
		String[] amended = null;
		if (list == null) {
			amended = new String[] { value };
		} else {
			amended = new String[list.length + 1];
			System.arraycopy(list, 0, amended, 0, list.length);
			amended[amended.length - 1] = value;
		}
		return amended;
	}

	/**
	 * Gives min to min + range - 1; for example, with min 5 and range 3, a value of 10 gives 10 %
	 * 3 + 5 = 6.
	 */
	public int randomInRange(int min, int range) {
		return nextPositive() % range + min;
	}

	/**
	 * Subtraction binds tighter than '&', so this is value & (size - 1), which equals value mod
	 * size only when size is a power of two: 13 with size 8 gives 5.
	 */
	public int maskIndex(int value, int size) {
		return value & size - 1;
	}

	/**
	 * nextInt can be negative, so the result runs from -(bound - 1) to bound - 1.
	 */
	public int randomBelow(int bound) {
		return this.random.nextInt() % bound;
	}

	/**
	 * -Integer.MIN_VALUE overflows back to itself, so that one input comes back negative.
	 */
	public int absolute(int value) {
		return value < 0 ? -value : value;
	}

	/**
	 * File layout: width, height, three counts, then the area, room and block shorts in that
	 * order. On any exception the trace is printed and Info keeps whatever was filled in before
	 * the failure.
	 */
	public void loadSmallMap(int mapId) {
		int i = 0;
		this.dataInput = null;
		this.in = null;
		try {
			this.in = this.getClass().getResourceAsStream("/map/sm" + mapId + ".data");
			// The whole file is read into memory with available() as its length and parsed from a
			// byte-array stream.
			final byte[] data = new byte[this.in.available()];
			new DataInputStream(this.in).readFully(data);
			this.in.close();
			this.dataInput = new DataInputStream(new ByteArrayInputStream(data));
			Info.smallMapWidth = this.dataInput.readShort();
			Info.smallMapHeight = this.dataInput.readShort();
			Info.smallMapAreas = new short[this.dataInput.readShort()];
			Info.smallMapRooms = new short[this.dataInput.readShort()];
			Info.smallMapBlocks = new short[this.dataInput.readShort()];
			for (int j = 0; j < Info.smallMapAreas.length; ++j) {
				Info.smallMapAreas[j] = this.dataInput.readShort();
			}
			for (int k = 0; k < Info.smallMapRooms.length; ++k) {
				Info.smallMapRooms[k] = this.dataInput.readShort();
			}
			while (i < Info.smallMapBlocks.length) {
				Info.smallMapBlocks[i] = this.dataInput.readShort();
				++i;
			}
			// The generic map tables share these arrays rather than copies, so a change through
			// either name shows through both.
			Info.mapAreas = Info.smallMapAreas;
			Info.mapRooms = Info.smallMapRooms;
			Info.mapBlocks = Info.smallMapBlocks;

		} catch (Exception ex) {
			ex.printStackTrace();
			this.dataInput = null;
			this.in = null;

		}
	}

	/**
	 * Parses one area file in a fixed order of sections and then loads the matching pointer file;
	 * the order of the reads below must match the file exactly. A failure prints the trace and
	 * leaves Info partly updated.
	 */
	public void loadMap(int areaId) {
		int i = 0;
		this.dataInput = null;
		this.in = null;
		try {
			System.out.println("地图读取区域编号:" + areaId);
			this.in = this.getClass().getResourceAsStream("/map/" + areaId + ".data");
			final byte[] data = new byte[this.in.available()];
			new DataInputStream(this.in).readFully(data);
			this.in.close();
			this.dataInput = new DataInputStream(new ByteArrayInputStream(data));
			// The stored count is of pairs, so a count of 5 allocates 10 shorts.
			Info.mapPointPairs = new short[this.dataInput.readShort() << 1];
			for (int j = 0; j < Info.mapPointPairs.length; ++j) {
				Info.mapPointPairs[j] = this.dataInput.readShort();
			}
			Info.mapRoomBounds = new short[this.dataInput.readShort()][];
			for (int j = 0; j < Info.mapRoomBounds.length; ++j) {
				Info.mapRoomBounds[j] = new short[this.dataInput.readShort()];
				for (int k = 0; k < Info.mapRoomBounds[j].length; ++k) {
					Info.mapRoomBounds[j][k] = this.dataInput.readShort();
				}
			}
			Info.mapRoomExits = new short[Info.mapRoomBounds.length][];
			for (int j = 0; j < Info.mapRoomExits.length; ++j) {
				Info.mapRoomExits[j] = new short[this.dataInput.readShort()];
				for (int k = 0; k < Info.mapRoomExits[j].length; ++k) {
					Info.mapRoomExits[j][k] = this.dataInput.readShort();
				}
			}
			Info.mapSkyRecords = new short[Info.mapRoomBounds.length][];
			for (int j = 0; j < Info.mapSkyRecords.length; ++j) {
				// Each record is 7 shorts. The six record tables each have one entry per room,
				// reusing the mapRoomBounds count instead of reading their own.
				Info.mapSkyRecords[j] = new short[this.dataInput.readShort() * 7];
				for (int k = 0; k < Info.mapSkyRecords[j].length; ++k) {
					Info.mapSkyRecords[j][k] = this.dataInput.readShort();
				}
			}
			Info.mapFarRecords = new short[Info.mapRoomBounds.length][];
			for (int j = 0; j < Info.mapFarRecords.length; ++j) {
				Info.mapFarRecords[j] = new short[this.dataInput.readShort() * 7];
				for (int k = 0; k < Info.mapFarRecords[j].length; ++k) {
					Info.mapFarRecords[j][k] = this.dataInput.readShort();
				}
			}
			Info.mapNearRecords = new short[Info.mapRoomBounds.length][];
			for (int j = 0; j < Info.mapNearRecords.length; ++j) {
				Info.mapNearRecords[j] = new short[this.dataInput.readShort() * 7];
				for (int k = 0; k < Info.mapNearRecords[j].length; ++k) {
					Info.mapNearRecords[j][k] = this.dataInput.readShort();
				}
			}
			Info.mapGroundRecords = new short[Info.mapRoomBounds.length][];
			for (int j = 0; j < Info.mapGroundRecords.length; ++j) {
				Info.mapGroundRecords[j] = new short[this.dataInput.readShort() * 7];
				for (int k = 0; k < Info.mapGroundRecords[j].length; ++k) {
					Info.mapGroundRecords[j][k] = this.dataInput.readShort();
				}
			}
			Info.mapFrontRecords = new short[Info.mapRoomBounds.length][];
			for (int j = 0; j < Info.mapFrontRecords.length; ++j) {
				Info.mapFrontRecords[j] = new short[this.dataInput.readShort() * 7];
				for (int k = 0; k < Info.mapFrontRecords[j].length; ++k) {
					Info.mapFrontRecords[j][k] = this.dataInput.readShort();
				}
			}
			Info.mapRecordsSixth = new short[Info.mapRoomBounds.length][];
			for (int j = 0; j < Info.mapRecordsSixth.length; ++j) {
				Info.mapRecordsSixth[j] = new short[this.dataInput.readShort() * 7];
				for (int k = 0; k < Info.mapRecordsSixth[j].length; ++k) {
					Info.mapRecordsSixth[j][k] = this.dataInput.readShort();
				}

			}

			// Each text group holds texts, and each text has up to three speaker bytes followed by
			// a UTF string.
			final short textGroupCount = this.dataInput.readShort();

			Info.mapTextBytes = new byte[textGroupCount][];
			Info.mapTextLines = new String[textGroupCount][][];
			for (int j = 0; j < Info.mapTextBytes.length; ++j) {
				final short textCount = this.dataInput.readShort();

				// Each text gets three byte slots; a byteCount above 3 writes into the next text's
				// slots or past the array's end.
				Info.mapTextBytes[j] = new byte[textCount * 3];
				Info.mapTextLines[j] = new String[textCount][];
				for (int k = 0; k < textCount; ++k) {
					final short byteCount = this.dataInput.readShort();

					for (int m = 0; m < byteCount; ++m) {
						final byte value = this.dataInput.readByte();

						Info.mapTextBytes[j][k * 3 + m] = value;
					}
					final String text = this.dataInput.readUTF();

					// Lines are wrapped at 545 pixels here, with the width of each character taken
					// from Info.charWidth.
					Info.mapTextLines[j][k] = this.splitLines(text, 545);
				}

			}

			// Three levels deep: groups, then record lists, then records of 6 shorts each.
			Info.mapGroupedRecords = new short[this.dataInput.readShort()][][];
			for (int j = 0; j < Info.mapGroupedRecords.length; ++j) {
				Info.mapGroupedRecords[j] = new short[this.dataInput.readShort()][];
				for (int k = 0; k < Info.mapGroupedRecords[j].length; ++k) {
					Info.mapGroupedRecords[j][k] = new short[this.dataInput.readShort() * 6];
					for (int m = 0; m < Info.mapGroupedRecords[j][k].length; ++m) {
						Info.mapGroupedRecords[j][k][m] = this.dataInput.readShort();
					}
				}
			}
			Info.mapRecordList = new short[this.dataInput.readShort()][];
			for (int j = 0; j < Info.mapRecordList.length; ++j) {
				Info.mapRecordList[j] = new short[this.dataInput.readShort() * 6];
				for (int k = 0; k < Info.mapRecordList[j].length; ++k) {
					Info.mapRecordList[j][k] = this.dataInput.readShort();
				}
			}

			Info.mapStrings = new String[this.dataInput.readShort()];
			for (int j = 0; j < Info.mapStrings.length; ++j) {
				Info.mapStrings[j] = this.dataInput.readUTF();
			}

			Info.mapExtraStrings = new String[this.dataInput.readShort()];
			while (i < Info.mapExtraStrings.length) {
				Info.mapExtraStrings[i] = this.dataInput.readUTF();
				++i;
			}

			// readBytes replaces in and dataInput with its own streams, so it runs only after all
			// reads from the map file are done.
			Info.mapPointerData = this.readBytes("/data/pointer" + areaId + ".data");
			// Several Info names are bound to the same arrays, for example edgeMarkers and
			// routeData both to mapRoomExits.
			Info.mapBounds = Info.mapRoomBounds;
			Info.edgeMarkers = Info.routeData = Info.mapRoomExits;
			Info.skyLayers = Info.backLayers = Info.mapSkyRecords;
			Info.farLayers = Info.mapFarRecords;
			Info.nearLayers = Info.midLayers = Info.mapNearRecords;
			Info.groundLayers = Info.mapGroundRecords;
			Info.frontLayers = Info.mapFrontRecords;
			Info.dialogSpeakers = Info.mapTextBytes;
			Info.dialogLines = Info.mapTextLines;
			Info.routeIndexTable = Info.mapPointerData;
			dataInput = null;
			in = null;
		} catch (Exception ex) {
			ex.printStackTrace();
			this.dataInput = null;
			this.in = null;

		}
	}

	/**
	 * A negative xmlId loads nothing. A missing resource makes in null, and the
	 * NullPointerException that follows is not caught by the IOException handler, so it leaves
	 * this method.
	 */
	public void loadXml(int xmlId) throws IOException {
		int i = 0;
		if (xmlId >= 0) {
			System.out.println("XML加载序号:" + xmlId);
			this.in = this.getClass().getResourceAsStream("/xml/" + xmlId + ".data");
			try {
				this.fileBuffer = new byte[this.in.available()];
				new DataInputStream(this.in).readFully(this.fileBuffer);
				this.in.close();
				openStream(this.fileBuffer);
				// Counts in this file are stored negated: a stored -3 gives 3 << 2 = 12 bytes. The
				// Info tables must already be long enough to index by xmlId.
				Info.attackBoxes[xmlId] = new byte[-this.dataInput.readShort() << 2];
				for (int j = 0; j < Info.attackBoxes[xmlId].length; ++j) {
					Info.attackBoxes[xmlId][j] = this.dataInput.readByte();
				}
				Info.hitBoxes[xmlId] = new byte[-this.dataInput.readShort() << 2];
				for (int j = 0; j < Info.hitBoxes[xmlId].length; ++j) {
					Info.hitBoxes[xmlId][j] = this.dataInput.readByte();
				}
				Info.frameParts[xmlId] = new short[-this.dataInput.readShort() * 5];
				for (int j = 0; j < Info.frameParts[xmlId].length; ++j) {
					Info.frameParts[xmlId][j] = this.dataInput.readShort();
				}
				Info.framePartStarts[xmlId] = new short[-this.dataInput.readShort()];
				for (int j = 0; j < Info.framePartStarts[xmlId].length; ++j) {
					Info.framePartStarts[xmlId][j] = this.dataInput.readShort();
				}
				Info.frameData[xmlId] = new short[-this.dataInput.readShort() << 2];
				for (int j = 0; j < Info.frameData[xmlId].length; ++j) {
					Info.frameData[xmlId][j] = this.dataInput.readShort();
				}
				Info.stepRanges[xmlId] = new short[-this.dataInput.readShort()];
				while (i < Info.stepRanges[xmlId].length) {
					Info.stepRanges[xmlId][i] = this.dataInput.readShort();
					++i;
				}
				this.closeReader();
				this.in = null;
			} catch (IOException ex) {
				System.out.println("Xml读取出错!!");
				this.in = null;
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns a silhouette: every pixel whose alpha byte is non-zero becomes color, and every
	 * other pixel becomes 0x00FFFFFF, which is transparent because alpha is processed.
	 */
	public Image recolorOpaque(final Image source, final int color) {
		final Image mask = Image.createImage(source.getWidth(), source.getHeight());
		final int[] maskPixels = new int[mask.getWidth() * mask.getHeight()];
		final int[] sourcePixels = new int[source.getWidth() * source.getHeight()];
		source.getRGB(sourcePixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		mask.getRGB(maskPixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
		for (int i = 0; i < maskPixels.length; ++i) {
			maskPixels[i] = 16777215;
			// OR-ing in 0xFFFFFF leaves only the alpha byte to differ, so this tests for alpha !=
			// 0; color should carry its own alpha, or the silhouette is invisible.
			if ((sourcePixels[i] | 0xffffff) != 16777215) {
				maskPixels[i] = color;
			}
		}
		return Image.createRGBImage(maskPixels, mask.getWidth(), mask.getHeight(), true);
	}

	/**
	 * Matches exact ARGB values, one pair at a time, so later pairs also remap earlier results:
	 * from {A, B} to {B, C} turns A into C. toColors must be at least as long as fromColors.
	 */
	public Image replaceColors(final Image source, final int[] fromColors, final int[] toColors) {
		final int width = source.getWidth();
		final int height = source.getHeight();
		final int[] pixels = new int[width * height];
		source.getRGB(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < fromColors.length; ++i) {
			for (int j = 0; j < pixels.length; ++j) {
				if (pixels[j] == fromColors[i]) {
					pixels[j] = toColors[i];
				}
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}

	/**
	 * Opaque colours use the ordinary fill, a colour with alpha 0 draws nothing, and any other
	 * alpha is blended through drawRGB. Nothing is drawn when the width or height is zero or less.
	 */
	public void fillRect(final Graphics graphics, final int x, final int y, final int width, final int height, final int color) {
		if (width > 0 && height > 0) {
			if ((color & 0xFF000000) == 0xFF000000) {
				graphics.setColor(color);
				graphics.fillRect(x, y, width, height);
			} else if ((color & 0xFF000000) != 0x0) {
				final int[] pixels = new int[width * height];
				pixels[0] = color;
				// fill the buffer by repeatedly doubling the copied region
				for (int i = 1; i < pixels.length;) {
					// For a 3x2 fill (6 pixels) the copies are 1, 2 and then 2 to reach the end,
					// so only about log2(n) arraycopy calls are needed.
					final int count = (i + i > pixels.length) ? (pixels.length - i) : i;
					System.arraycopy(pixels, 0, pixels, i, count);
					i += count;
				}
				// Clipped to the clip area first, as MIDP draws it; MicroEmulator's drawRGB throws past the
				// screen's edge. Every pixel has the same colour, so the buffer's start stays at 0.
				final int left = Math.max(x, graphics.getClipX()), top = Math.max(y, graphics.getClipY());
				final int right = Math.min(x + width, graphics.getClipX() + graphics.getClipWidth());
				final int bottom = Math.min(y + height, graphics.getClipY() + graphics.getClipHeight());
				if (right > left && bottom > top) {
					graphics.drawRGB(pixels, 0, width, left, top, right - left, bottom - top, true);
				}
			}
		}
	}

	/**
	 * Lays out one character per cell on a grid of full-width glyph cells that is centred in
	 * width, with rows 25 pixels apart and anchored top-left (20). width must be at least one
	 * glyph wide, or columns is 0 and the modulo throws.
	 */
	public void drawTextGrid(final Graphics graphics, final String text, final int x, final int y, final int width, final int color) {
		int i = 0;
		final int charWidth = graphics.getFont().charWidth('一');
		final int columns = width / charWidth;
		final int offset = width % charWidth / 2;
		graphics.setColor(color);
		int skip = 0;
		while (i < text.length()) {
			if (!(text.substring(i, i + 1)).equals("|") && text.substring(i, i + 1) != null) {
				// Cell index is skip + i, so the skip adjustments below shift every later
				// character.
				graphics.drawString(text.substring(i, i + 1), x + offset + (skip + i) % columns * charWidth, y + (skip + i) / columns * 25, 20);
			} else if ((i + skip) % columns != 0) {
				// Moves the following character to column 0 of the next row; the '|' itself
				// already used one index. With 5 columns, "ab|c" has '|' at cell 2, skip becomes
				// 2, and 'c' lands at cell 5, which is row 1, column 0.
				skip += columns - (i + skip) % columns - 1;
			} else {
				// At the start of a row the '|' takes no cell.
				--skip;
			}
			++i;
		}
	}

	/**
	 * Draws characters in fixed 24-pixel cells, with the leftover width split evenly on both
	 * sides. When showAll is false only characters 0..lastIndex are drawn, which lets callers
	 * reveal text gradually.
	 */
	public void drawWrappedText(final Graphics graphics, final String text, final int x, final int y, final int width, final int height, final int color, final boolean showAll, final int lastIndex) {
		final int offset = width % 24 / 2;
		int drawX = offset + x;
		int drawY = y;
		graphics.setColor(color);
		final char[] chars = text.toCharArray();
		int count;
		if (showAll) {
			count = chars.length;
		} else {
			count = ((lastIndex < chars.length) ? (lastIndex + 1) : chars.length);
		}
		for (int i = 0; i < count; ++i) {
			final char c = chars[i];
			if (c == '|') {
				drawX = offset + x;
				drawY += 24;
			} else {
				graphics.drawChar(c, drawX, drawY, 20);
				drawX += 24;
				// Wraps once the next cell would not fit. For width 100 the offset is 2 and cells
				// start at x+2, 26, 50 and 74, so four characters fit on each row.
				if (drawX > x + width - 24) {
					drawX = offset + x;
					drawY += 24;
				}
			}
		}
	}

	/**
	 * Draws lines firstLine to firstLine + lineCount - 1 at rows 0..lineCount-1 below y, leaving
	 * rows blank where the index is out of range. The current colour carries over from one line to
	 * the next.
	 */
	public void drawColoredLines(final Graphics graphics, final String[] lines, final int x, final int y, final int firstLine, final int lineCount, final int defaultColor) {
		final int[] palette = {
				0,
				8307173,
				16646122,
				6674541,
				4044011,
				11689977,
				16359727,
				15348043
		};
		graphics.setColor(defaultColor);
		int color = defaultColor;
		for (int i = 0; i < lineCount; ++i) {
			final int lineIndex = i + firstLine;
			if (lineIndex >= 0) {
				if (lineIndex < lines.length) {
					final String line = lines[lineIndex];
					int column = 0;
					for (int j = 0; j < line.length(); ++j) {
						char ch = line.charAt(j);
						// '^' draws the next character literally, and '#' followed by 0-7 changes
						// colour without drawing. Both must be followed by a character, or charAt
						// throws.
						if (ch == '^') {
							ch = line.charAt(++j);
						} else if (ch == '#') {
							final char next = line.charAt(++j);
							if (next >= '0' && next <= '7') {
								final int paletteIndex = Integer.parseInt(line.charAt(j) + "");
								// Code 0 goes back to defaultColor; codes 1-7 pick from palette.
								color = ((paletteIndex == 0) ? defaultColor : palette[paletteIndex]);
								continue;
							}
							// '#' followed by anything else draws that character and drops the
							// '#'.
							ch = next;
						}
						final int charWidth = Info.charWidth;
						final int drawX = charWidth * column + x;
						final int lineHeight = Info.fontHeight;
						graphics.setColor(color);
						graphics.drawChar(ch, drawX, y + i * lineHeight, 20);
						++column;
					}
				}
			}
		}
	}

	/**
	 * Breaks text into lines no wider than maxWidth, using Info.charWidth per visible character;
	 * '|' forces a break. '#' codes stay in the output text for drawColoredLines, and wrapped
	 * continuation lines are prefixed with the colour in force. An empty text returns null.
	 */
	public String[] splitLines(final String text, final int maxWidth) {
		// '空' marks that no colour code is set
		char color = '空';
		char pendingColor = '空';
		int i = -1;
		int start = 0;
		String[] array = null;
		int wrapCount = 0;
		int lineWidth = 0;
		while (start < text.length()) {
			++i;
			String prefix;
			// Only lines produced by wrapping get a prefix; the first line after a '|' carries its
			// own codes.
			if (color != '空' && wrapCount > 0) {
				prefix = "#" + color;
			} else {
				prefix = "";
			}
			// End of text: the rest becomes the last line. For charWidth 10 and maxWidth 25,
			// "abcd" wraps at 'c' and gives {"ab", "cd"}.
			if (i > text.length() - 1) {
				array = appendString(array, prefix + text.substring(start));
				break;
			}
			if (text.charAt(i) == '|') {
				// The '|' is dropped and the colour state resets; a trailing '|' adds no empty
				// line.
				array = appendString(array, prefix + text.substring(start, i));
				++i;
				color = '空';
				pendingColor = '空';
				start = i;
				--i;
				wrapCount = 0;
				lineWidth = 0;
				continue;
			}
			if (text.charAt(i) == '^') {
				lineWidth += Info.charWidth;
				if (lineWidth > maxWidth) {
					array = appendString(array, prefix + text.substring(start, i));
					start = i;
					color = pendingColor;
					// Stepping back makes the '^' be processed again as the first character of the
					// new line.
					--i;
					++wrapCount;
					lineWidth = 0;
				} else {
					// The escaped character takes the width just counted and is no colour code.
					++i;
				}
				continue;
			}
			if (text.charAt(i) == '#') {
				// A colour code takes no width and applies from the next wrap onwards; '#' must
				// not be the last character.
				pendingColor = text.charAt(i + 1);
				++i;
				continue;
			}
			lineWidth += Info.charWidth;
			if (lineWidth > maxWidth) {
				array = appendString(array, prefix + text.substring(start, i));
				start = i;
				color = pendingColor;
				--i;
				++wrapCount;
				lineWidth = 0;
			}
		}
		return array;
	}

	public void openBuffer() {
		try {
			this.byteOutput = new ByteArrayOutputStream();
			this.dataOutput = new DataOutputStream(this.byteOutput);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Closes and clears the reader that openStream made; if byteInput is null, the exception is
	 * printed and the fields stay set.
	 */
	public void closeReader() {
		try {
			this.byteInput.close();
			this.dataInput.close();
			this.byteInput = null;
			this.dataInput = null;
			this.fileBuffer = null;
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void closeBuffer() {
		try {
			this.byteOutput.close();
			this.dataOutput.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int nextPositive() {
		return this.absolute(this.random.nextInt());
	}

	/**
	 * File layout: a 4-byte total length, then an int count and that many bytes. For example, a
	 * header of 10 leaves a 6-byte body, which is an int of 2 followed by 2 bytes.
	 */
	public byte[] readBytes(final String path) {
		final byte[] header = new byte[4];
		try {

			this.in = this.getClass().getResourceAsStream(path);
			new DataInputStream(this.in).readFully(header);
			// Only the header goes through openStream, so closeReader can release it before the
			// body is read from the same stream.
			openStream(header);
			// the header holds the total length including itself
			final int totalLength = this.dataInput.readInt();
			closeReader();
			final byte[] body = new byte[totalLength - 4];
			new DataInputStream(this.in).readFully(body);
			this.in.close();
			this.in = null;
			this.dataInput = new DataInputStream(new ByteArrayInputStream(body));
			final byte[] result = new byte[this.dataInput.readInt()];
			for (int i = 0; i < result.length; ++i) {

				result[i] = this.dataInput.readByte();
			}

			return result;
		} catch (IOException ex) {
			ex.printStackTrace();

		}
		return null;
	}

	/**
	 * Each entry is stored as two shorts, a value count and the values, and becomes 6 shorts
	 * padded with zeros: 3, 7, 2, 10, 20 becomes {3, 7, 10, 20, 0, 0}. A value count above 4
	 * writes into the next entry.
	 */
	public short[][] readShortMatrix(final String path) {
		try {
			this.in = this.getClass().getResourceAsStream(path);
			final byte[] data = new byte[this.in.available()];
			new DataInputStream(this.in).readFully(data);
			this.in.close();
			openStream(data);
			final short[][] result = new short[this.dataInput.readShort()][];
			for (int i = 0; i < result.length; ++i) {
				final short entryCount = this.dataInput.readShort();
				result[i] = new short[entryCount * 6];
				for (int j = 0; j < entryCount; ++j) {
					result[i][j * 6] = this.dataInput.readShort();
					result[i][j * 6 + 1] = this.dataInput.readShort();
					result[i][j * 6 + 2] = 0;
					result[i][j * 6 + 3] = 0;
					result[i][j * 6 + 4] = 0;
					result[i][j * 6 + 5] = 0;
					final short valueCount = this.dataInput.readShort();
					for (int k = 0; k < valueCount; ++k) {
						result[i][j * 6 + 2 + k] = this.dataInput.readShort();
					}
				}
			}
			this.closeReader();
			this.in = null;
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			this.in = null;
		}
		return null;
	}

	/**
	 * Uses the same length-header framing as readBytes; each row's length is a signed byte, so a
	 * row holds at most 127 shorts.
	 */
	public short[][] readShortRows(final String path) {
		final byte[] header = new byte[4];
		try {
			this.in = this.getClass().getResourceAsStream(path);
			new DataInputStream(this.in).readFully(header);
			openStream(header);
			final int totalLength = this.dataInput.readInt();
			this.closeReader();
			final byte[] body = new byte[totalLength - 4];
			new DataInputStream(this.in).readFully(body);
			this.in.close();
			this.in = null;
			this.dataInput = new DataInputStream(new ByteArrayInputStream(body));
			final short[][] result = new short[this.dataInput.readInt()][];
			for (int i = 0; i < result.length; ++i) {
				result[i] = new short[this.dataInput.readByte()];
				for (int j = 0; j < result[i].length; ++j) {
					result[i][j] = this.dataInput.readShort();
				}
			}
			this.in = null;
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			this.in = null;
		}
		return null;
	}

	/**
	 * Like readShortRows but with byte values. Only IOException is handled here, so a negative row
	 * length throws out of the method.
	 */
	public byte[][] readByteRows(final String path) {
		final byte[] header = new byte[4];
		try {
			this.in = this.getClass().getResourceAsStream(path);
			new DataInputStream(this.in).readFully(header);
			openStream(header);
			final int totalLength = this.dataInput.readInt();
			this.closeReader();
			final byte[] body = new byte[totalLength - 4];
			new DataInputStream(this.in).readFully(body);
			this.in.close();
			this.in = null;
			this.dataInput = new DataInputStream(new ByteArrayInputStream(body));
			final byte[][] result = new byte[this.dataInput.readInt()][];
			for (int i = 0; i < result.length; ++i) {
				result[i] = new byte[this.dataInput.readByte()];
				for (int j = 0; j < result[i].length; ++j) {
					result[i][j] = this.dataInput.readByte();
				}
			}
			this.in = null;
			return result;
		} catch (IOException ex) {
			ex.printStackTrace();
			this.in = null;
		}
		return null;
	}

	/**
	 * Length-header framing, then an int count and that many shorts; returns null on failure.
	 */
	public short[] readShortArray(final String path) {
		final byte[] header = new byte[4];
		try {
			this.in = this.getClass().getResourceAsStream(path);
			new DataInputStream(this.in).readFully(header);
			openStream(header);
			final int totalLength = this.dataInput.readInt();
			this.closeReader();
			final byte[] body = new byte[totalLength - 4];
			new DataInputStream(this.in).readFully(body);
			this.in.close();
			this.in = null;
			this.dataInput = new DataInputStream(new ByteArrayInputStream(body));
			final short[] result = new short[this.dataInput.readInt()];
			for (int i = 0; i < result.length; ++i) {
				result[i] = this.dataInput.readShort();
			}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			this.in = null;
		}
		return null;
	}

	public void openStream(final byte[] data) {
		try {
			this.byteInput = new ByteArrayInputStream(data);
			this.dataInput = new DataInputStream(this.byteInput);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads a whole UTF-8 resource and splits it into lines that end in "\r\n". A missing resource
	 * gives the single line "".
	 */
	public String[] readLines(final String path) {
		this.openBuffer();
		final byte[] buffer = new byte[10240];
		String text = "";
		try {
			this.in = this.getClass().getResourceAsStream(path);
			if (this.in != null) {
				int read;
				while ((read = this.in.read(buffer)) > 0) {
					this.dataOutput.write(buffer, 0, read);
				}
				final byte[] byteArray = this.byteOutput.toByteArray();
				text = new String(byteArray, "UTF-8");
				this.in.close();
			} else {
				text = "";
			}
			this.closeBuffer();
		} catch (Exception ex) {
			System.out.println("getTextByUTF Error:" + ex.toString());
		} finally {
			this.in = null;
			this.dataOutput = null;
			this.byteOutput = null;
		}
		int i = 0;
		final Vector vector = new Vector<String>();
		// Each piece runs from the previous '\n' up to the character before the next one. For
		// "ab\r\ncd" the pieces are "ab" and "\ncd", and the loop below strips the leading '\n'.
		int lineEnd = text.indexOf("\n", 1);
		while (lineEnd != -1) {
			final int currentEnd = lineEnd;
			// drops the character before each line break
			vector.addElement(text.substring(i, currentEnd - 1));
			lineEnd = text.indexOf("\n", lineEnd + 1);
			i = currentEnd;
		}
		vector.addElement(text.substring(i, text.length()));
		final String[] array = new String[vector.size()];
		for (i = 0; i < vector.size(); ++i) {
			array[i] = (String) vector.elementAt(i);
			if (array[i].length() != 0 && array[i].charAt(0) == '\n') {
				array[i] = array[i].substring(1);
			}
		}
		return array;
	}

	/**
	 * Copies the pixels of a new mutable image, which MIDP fills with white. With processAlpha
	 * false the result is opaque, even though the alpha bytes have been cleared.
	 */
	public Image createMask(final int width, final int height) {
		final Image mask = Image.createImage(width, height);
		final int[] pixels = new int[width * height];
		mask.getRGB(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; ++i) {
			pixels[i] &= 0xFFFFFF;
		}
		return Image.createRGBImage(pixels, width, height, false);
	}
}
