/*
 * Loads packed pictures into numbered slots and draws game screen pieces from them: frames, digit
 * strings, outlined text, sprite lists, edge markers, a header and the player HUD. Reading a
 * picture file fills the shared static Info.frameRects table and the images array at the same slot
 * index, and it can overwrite part of the image bytes with a separate color file before decoding.
 * Every frame-drawing call needs its slot loaded first by loadImageAt or createImageAt, and
 * releaseImage clears slots again. The drawing code reads state from the GameLogic built in the
 * constructor, such as gameState, hudState, hudLevel, stats, the area bounds and currentItem.
 * resolveKeyIndex turns key codes into action indices.
 */
package game;

import com.a.a.e.c;
import com.a.a.e.l;
import com.a.a.e.o;
import com.a.a.e.p;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Resource;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

import javax.microedition.enhance.MIDPHelper;

public class GameScreen extends c implements Runnable {
    public static int instanceCount = 0;
    private int counter;
    private int timer;
    /**
     * Incremented once per frame passed on by drawFrame and drawImageFrame; nothing shown here
     * resets it.
     */
    private int drawCount;
    /**
     * Counts the sprite-list records that survive the horizontal cull in drawSpriteList.
     */
    private int eventCountB;
    private int centerX2;
    private int centerY2;
    /**
     * Only index 3 (the row of Info.edgeMarkers to use) and index 13 (drawSpriteList runs only
     * while it is zero or less) are read here.
     */
    private int[] state;
    private p focusSprite;
    private o graphics;
    private int screenWidth;
    private int screenHeight;
    private boolean enabled;
    private short[][] anchorSteps;
    private int[][] frameOrder;
    private final int[] palette;
    private int[] darkLightColors;
    private int[] lightDarkColors;
    private int[] red;
    private byte subState;
    private byte imageSetCount;
    private byte itemIconBank;
    private byte iconSetId;
    private byte hudSheet;
    private byte iconSpriteGroup;
    private byte backgroundSheet;
    private byte digitSetId;
    private byte badgeFrameId;
    private byte enemySetId;
    private byte actionBank;
    private byte imageSlotCount;
    private l font;
    private l fontBold;
    private p[] animSprites;
    private p cachedImage;
    private int hoverIndex;
    private int focusSlot;
    private int maxStates;
    private int cursorStep;
    private int barSegments;
    private int selectedIndex;
    public int activeMode;
    private int queuedAction;
    private byte flipState;
    /**
     * Maps a sprite record's rotation index 0..3 to the transform value passed on; for example
     * index 1 gives 2 and index 3 gives 1.
     */
    private int[] rotationOrder;
    private int frameIndex;
    private int repeatCount;
    private short lastX;
    private p bannerImage;
    private byte[][] frameGroups;
    private int achievementPage;
    private int animIndex;
    private int[] sizeTable;
    private p highlightImage;
    public final byte alignLeft;
    public final byte alignCenter;
    public final byte alignRight;
    public final byte alignTop;
    public final byte alignMiddle;
    public final byte alignBottom;
    public final byte alignDefault;
    public final byte alignFill;
    public final byte alignNone;
    private p[] frameSetA;
    private p[] frameSetB;
    private p[] backgroundSprites;
    private p headerImage;
    private p footerImage;
    private String[][] pageTexts;
    private GameMIDlet midlet;
    private Resource resource;
    private GameLogic gameLogic;
    /**
     * Per-slot images filled by loadImageAt and createImageAt, indexed in step with
     * Info.frameRects.
     */
    private p[] images;
    /**
     * Whole-image sets used by drawFrame; the outer index must stay below imageSetCount, which is
     * 6.
     */
    private p[][] imageSets;

    public GameScreen(GameMIDlet gameMIDlet) throws IOException {
        this.enabled = false;
        this.anchorSteps = new short[][]{{0, 20, -1}, {2, 24, 1}};
        this.frameOrder = new int[][]{{0, 5, 3, 6, 2, 4, 1, 7}, {2, 4, 1, 7, 0, 5, 3, 6}};
        this.palette = new int[]{16646122, 6674541, 4044011, 11689977, 16359727, 15348043};
        // With drawOutlinedText this gives a black outline (0) around white text (0xFFFFFF);
        // lightDarkColors is the reverse.
        this.darkLightColors = new int[]{0, 16777215};
        this.lightDarkColors = new int[]{16777215, 0};
        this.red = new int[]{1690565, 16777215};
        this.subState = 0;
        // The byte IDs that follow are slot numbers into images and Info.frameRects;
        // imageSlotCount (77) sizes both arrays, so every slot ID used must stay below 77.
        this.imageSetCount = 6;
        this.itemIconBank = 19;
        this.iconSetId = 24;
        this.hudSheet = 70;
        this.iconSpriteGroup = 72;
        this.backgroundSheet = 71;
        this.digitSetId = 73;
        this.badgeFrameId = 74;
        this.enemySetId = 75;
        this.actionBank = 76;
        this.imageSlotCount = 77;
        this.font = l.j(0, 0, 8);
        this.fontBold = l.j(0, 2, 8);
        this.animSprites = new p[15];
        this.cachedImage = null;
        this.hoverIndex = 0;
        this.focusSlot = 0;
        this.maxStates = 5;
        this.cursorStep = 4;
        this.barSegments = 3;
        this.selectedIndex = 0;
        this.activeMode = 0;
        this.queuedAction = 0;
        this.flipState = (byte) 0;
        this.rotationOrder = new int[]{0, 2, 3, 1};
        this.frameIndex = 0;
        this.repeatCount = 0;
        this.lastX = 0;
        this.bannerImage = null;
        this.frameGroups = new byte[][]{new byte[]{(byte) 10, (byte) 11, (byte) 12, (byte) 13}, new byte[]{(byte) 14, (byte) 15, (byte) 16, (byte) 17}, new byte[]{(byte) 18, (byte) 19}, new byte[]{(byte) 20, (byte) 21}, new byte[]{(byte) 22, (byte) 23}, new byte[]{(byte) 24, (byte) 25}, new byte[]{(byte) 0, (byte) 1}, new byte[]{(byte) 2, (byte) 3}, new byte[]{(byte) 4, (byte) 5}, new byte[]{(byte) 6, (byte) 7}, new byte[]{(byte) 8, (byte) 9}, new byte[]{(byte) 27, (byte) 28}, new byte[]{(byte) 27, (byte) 30}, new byte[]{(byte) 27, (byte) 29}, new byte[]{(byte) 27, (byte) 31}, new byte[]{(byte) 32, (byte) 33}, new byte[]{(byte) 34, (byte) 35}, new byte[]{(byte) 36, (byte) 37}, new byte[]{(byte) 38, (byte) 39}, new byte[]{(byte) 38, (byte) 41}, new byte[]{(byte) 38, (byte) 40}, new byte[]{(byte) 38, (byte) 42}, new byte[]{(byte) 43, (byte) 44}, new byte[]{(byte) 45, (byte) 46}, new byte[]{(byte) 47, (byte) 48}, new byte[]{(byte) 49, (byte) 50, (byte) 51}, new byte[]{(byte) 55, (byte) 56, (byte) 51}, new byte[]{(byte) 52, (byte) 53, (byte) 54}, new byte[]{(byte) 62, (byte) 63, (byte) 16, (byte) 17}, new byte[]{(byte) 62, (byte) 63, (byte) 64, (byte) 65, (byte) 66}, new byte[]{(byte) 57, (byte) 58}, new byte[]{(byte) 59, (byte) 51}, new byte[]{(byte) 60, (byte) 61}, new byte[]{(byte) 88, (byte) 89, (byte) 90, (byte) 91}};
        this.achievementPage = 0;
        this.animIndex = 0;
        this.sizeTable = new int[]{10, 4, 12, 11, 13};
        this.highlightImage = null;
        this.alignLeft = (byte) 0;
        this.alignCenter = (byte) 1;
        this.alignRight = (byte) 2;
        this.alignTop = (byte) 3;
        this.alignMiddle = (byte) 4;
        this.alignBottom = (byte) 5;
        // Shares the value 5 with alignBottom, so a comparison cannot tell the two apart.
        this.alignDefault = (byte) 5;
        this.alignFill = (byte) 6;
        this.alignNone = (byte) 7;
        this.frameSetA = null;
        this.frameSetB = null;
        this.backgroundSprites = null;
        this.headerImage = null;
        this.footerImage = null;
        this.pageTexts = new String[][]{new String[]{"\u53cd\u6050\u7279\u8b663", "\u770b\u5c3d\u8b66\u532a\u6069\u6028!", "\u6fc0\u4eab\u706b\u7206\u67aa\u6218\uff01", "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)"}, new String[]{"\u5929\u5ead\u4e0e\u9f99\u5bab\u7684\u65f7\u4e16\u8d4c\u5c40\uff0c", "\u51e1\u4eba\u4e0e\u795e\u4ed9\u7684\u7206\u7b11\u4f53\u9a8c,", "\u5c18\u4e16\u95f4\u7684\u6069\u6069\u6028\u6028\uff01", "\u5c0f\u4eba\u7269\u7684\u60b2\u559c\u4eba\u751f\uff01", "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)"}, new String[]{"\u7279\u522b\u63a8\u8350", "\u65a9\u5996\u4f0f\u9b54\u5f554", "\u6700\u5f3a\u52a8\u4f5c\u624b\u6e38\uff01", "\u723d\u5230\u7206\u7684\u5feb\u611f\uff01", "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)"}, new String[]{"\u6e29\u99a8\u63d0\u793a\uff1a\u514d\u8d39\u4e0b\u8f7d\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\uff0c\u6e38\u620f\u8fc7\u7a0b\u4e2d\u4f1a\u6536\u53d6\u90e8\u5206\u529f\u80fd\u8d39\uff0c\u5177\u4f53\u8d44\u8d39\u6e38\u620f\u4e2d\u4f1a\u63d0\u793a\u786e\u8ba4\uff01"}};
        String[][] strArr = new String[][]{new String[]{"\u53cd\u6050\u7279\u8b663", "\u770b\u5c3d\u8b66\u532a\u6069\u6028!", "\u6fc0\u4eab\u706b\u7206\u67aa\u6218\uff01", "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)"}, new String[]{"\u5c18\u4e16\u95f4\u7684\u6069\u6069\u6028\u6028\uff01", "\u5c0f\u4eba\u7269\u7684\u60b2\u559c\u4eba\u751f\uff01", "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)"}, new String[]{"\u7279\u522b\u63a8\u8350", "\u65a9\u5996\u4f0f\u9b54\u5f554", "\u6700\u5f3a\u52a8\u4f5c\u624b\u6e38\uff01", "\u723d\u5230\u7206\u7684\u5feb\u611f\uff01", "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)"}, new String[]{"\u6e29\u99a8\u63d0\u793a\uff1a\u514d\u8d39\u4e0b\u8f7d\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\uff0c\u6e38\u620f\u8fc7\u7a0b\u4e2d\u4f1a\u6536\u53d6\u90e8\u5206\u529f\u80fd\u8d39\uff0c\u5177\u4f53\u8d44\u8d39\u6e38\u620f\u4e2d\u4f1a\u63d0\u793a\u786e\u8ba4\uff01"}};
        this.midlet = gameMIDlet;
        // The Resource must exist before GameLogic is built, because GameLogic receives it.
        this.resource = new Resource();
        k(true);
        this.gameLogic = new GameLogic(this, this.resource, this.midlet);
        // The slot arrays are allocated only after GameLogic exists but before startGame and
        // loadCmImages run, so those two calls can already index them.
        this.images = new p[this.imageSlotCount];
        this.imageSets = new p[this.imageSetCount][];
        // Info.frameRects is static, so building a GameScreen replaces the whole table and drops
        // any rectangles loaded earlier.
        Info.frameRects = new short[this.imageSlotCount][][];
        startGame();
        loadCmImages();
    }

    private byte[] getColor(int g_id, int s_id)
    {
        DataInputStream dataInputStream;
        byte[] bytes;
        byte[] bytearray = null;
        int i = 0;
        try {
            // Reads /pic/colordata/<g_id>_<s_id>.date; any exception is caught and printed, and
            // the caller then gets null.
            dataInputStream = new DataInputStream(MIDPHelper.b(getClass(), "/pic/colordata/" + g_id + "_" + s_id + ".date"));
            bytes = new byte[4];
            // The 4-byte length header is read one byte at a time before the payload size is
            // known.
            while (i < 4) {
                bytes[i] = dataInputStream.readByte();
                i++;
            }
            // big-endian total length, which counts the 4 length bytes too
            bytearray = new byte[((((bytes[0] & 255) << 24) | ((bytes[1] & 255) << 16) | ((bytes[2] & 255) << 8)) | (bytes[3] & 255)) - 4];
            // The payload after the header goes straight into the array sized from that header;
            // for example a header value of 16 gives a 12-byte array.
            dataInputStream.read(bytearray);
            dataInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("getColor ERROR!");
        }
        return bytearray;
    }

    private p getColorImg(int g_id, int s_id, byte[] bytes) throws IOException {
        byte[] colorData = getColor(g_id, s_id);
        // the color data replaces the image bytes from offset 41 on
        for (int i = 0; i < colorData.length; i++) {
            bytes[i + 41] = colorData[i];
        }
        // The array is patched in place, so the caller's buffer holds the color bytes after this
        // returns.
        return p.d(bytes, 0, bytes.length);
    }

    private void drawFrame(o g, int set, int frameIndex, int x, int y, int anchor, int transform) {
        // Uses source origin 0,0 and the whole image's getWidth and getHeight, unlike
        // drawImageFrame, which takes a sub-rectangle from Info.frameRects.
        g.a(this.imageSets[set][frameIndex], 0, 0, this.imageSets[set][frameIndex].getWidth(), this.imageSets[set][frameIndex].getHeight(), transform, x, y, anchor);
        this.drawCount = this.drawCount + 1;
    }

    // colors[0] is the outline color, colors[1] the text color
    private void drawOutlinedText(int[] colors, String text, int x, int y) {
        this.graphics.setColor(colors[0]);
        this.graphics.a(text, x - 1, y, 17);
        this.graphics.a(text, x + 1, y, 17);
        this.graphics.a(text, x, y - 1, 17);
        this.graphics.a(text, x, y + 1, 17);
        this.graphics.setColor(colors[1]);
        this.graphics.a(text, x, y, 17);
    }

    /**
     * Walks records of 7 shorts each: set, frame, x offset, y offset, rotation index, one element
     * not read here, and width.
     */
    private void drawSpriteList(short[] sprite, int x, int y, o g, int maxX) {
        int i;
        int drawX;
        // The whole list is skipped while state[13] is positive.
        if (this.state[13] <= 0) {
            for (i = 0; i < sprite.length; i += 7) {
                drawX = (sprite[i + 2] + x);
                // Culls only horizontally: a record is kept when its right edge drawX+width is not
                // below 0 and its left edge is not past maxX. For example x=-30, dx=10 and width
                // 15 give drawX -20 and right edge -5, so that record is skipped.
                if (sprite[i + 6] + drawX >= 0 && drawX <= maxX) {
                    // The y position is never culled, and anchor 20 is used for every record.
                    drawFrame(g, sprite[i], sprite[i + 1], drawX, sprite[i + 3] + y, 20, this.rotationOrder[sprite[i + 4]]);
                    this.eventCountB = this.eventCountB + 1;
                }
            }
        }
    }

    // Maps a key code to an action index; -1 when the key has no action.
    private int resolveKeyIndex(int key) {
        switch (key) {
            // Codes 48..57 are the characters '0'..'9', 35 is '#' and 42 is '*'. Each direction
            // action pairs a digit with a negative code, so '4' and -3 both give 2.
            case -2:
            case 56:
                return 1;
            case -1:
            case 50:
                // In gameState 38 this key gives action 15 instead of 0.
                if (this.gameLogic.gameState == 38) {
                    return 15;
                }
                return 0;
            case 35:
                return 14;
            case 42:
                return 13;
            case 48:
                return 12;
            case 49:
                return 8;
            case 51:
                return 9;
            case 52:
            case -3:
                return 2;
            case 53:
            case -5:
                return 4;
            case 54:
            case -4:
                return 3;
            case 55:
                return 10;
            case 57:
                return 11;
            case -10:
                return 7;
            case -7:
                return 6;
            case -6:
                return 5;
            default:
                return -1;
        }
    }

    private int drawImageFrame(o graphics, int imageIndex, int frameIndex, int x, int y, int anchor, int flipMode) {
        try {
            // Row frameIndex of Info.frameRects[imageIndex] supplies the source x, y, width and
            // height in that order.
            graphics.a(this.images[imageIndex], Info.frameRects[imageIndex][frameIndex][0], Info.frameRects[imageIndex][frameIndex][1], Info.frameRects[imageIndex][frameIndex][2], Info.frameRects[imageIndex][frameIndex][3], flipMode, x, y, anchor);
            this.drawCount = this.drawCount + 1;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("g_id = " + imageIndex);
            System.out.println("s_id = " + frameIndex);
        }
        // Returns element 2 of the rectangle, the frame width, which drawNumber adds up to space
        // the digits.
        return Info.frameRects[imageIndex][frameIndex][2];
    }

    private void drawNumber(int value, int x, int y, int anchor, int style) {
        // Subtracting 48 (the code of '0') turns digit characters into frames 0..9 for style 0,
        // 10..19 for style 1 and 20..29 for style 2. The value must not be negative, because '-'
        // (45) would give a negative frame.
        int[] digitStyles = new int[]{-48, -38, -28};
        String str = Integer.toString(value);
        int j = str.length() - 1;
        int width;
        int i;
        switch (anchor) {
            // Lays digits left to right, each at x plus the summed widths of the earlier ones. For
            // 305 with widths 8, 9 and 8, '3' goes at x, '0' at x+8 and '5' at x+17.
            case 20:
            case 36:
                width = 0;
                for (i = 0; i <= j; i++) {
                    width += drawImageFrame(this.graphics, this.iconSpriteGroup, digitStyles[style] + str.charAt(i), width + x, y, anchor, 0);
                }
                break;
            case 24:
            // Lays digits right to left starting from the last one, so the number ends at x. With
            // the same widths, '5' goes at x, '0' at x-8 and '3' at x-17.
            case 40:
                width = 0;
                while (j >= 0) {
                    width += drawImageFrame(this.graphics, this.iconSpriteGroup, digitStyles[style] + str.charAt(j), x - width, y, anchor, 0);
                    j--;
                }
                break;
            case 33:
                int half = j >> 1;
                for (i = 0; i <= j; i++) {
                    drawImageFrame(this.graphics, this.iconSpriteGroup, digitStyles[style] + str.charAt(i - half), x - (i + 1), y, anchor, 0);
                }
                break;
        }
    }

    public void drawPlayerHud(int x, int y) {
        // States 10..12 show frames 81, hudLevel+83 and 82 with action frame 5, 1 or 8 at x+40.
        // States 13..15 drop frame 82 and put the action frame at x, and 15 also omits the level
        // frame. States 16..18 keep only frame 81, with the action frame at x-40.
        switch (this.gameLogic.hudState) {
            case 10:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                // Level frames start at 83, so hudLevel 0 uses frame 83 and hudLevel 2 uses frame
                // 85.
                drawImageFrame(this.graphics, this.digitSetId, this.gameLogic.hudLevel + 83, x, y, 3, 0);
                // In each group, action frame 5 comes with a 2-high full-screenWidth band in
                // 9625079 at y. Frame 1 comes with a 2-high band in 16711679 at y-1. Frame 8 gets
                // both, with the first band 4 high starting at y-2.
                this.graphics.setColor(9625079);
                this.graphics.g(0, y, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.digitSetId, 82, x + 40, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 5, x + 40, y, 3, 0);
                return;
            case 11:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.digitSetId, this.gameLogic.hudLevel + 83, x, y, 3, 0);
                drawImageFrame(this.graphics, this.digitSetId, 82, x + 40, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 1, x + 40, y, 3, 0);
                this.graphics.setColor(16711679);
                this.graphics.g(0, y - 1, this.screenWidth, 2);
                return;
            case 12:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.digitSetId, this.gameLogic.hudLevel + 83, x, y, 3, 0);
                this.graphics.setColor(9625079);
                this.graphics.g(0, y - 2, this.screenWidth, 4);
                this.graphics.setColor(16711679);
                this.graphics.g(0, y - 1, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.actionBank, 8, x + 40, y, 3, 0);
                return;
            case 13:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                this.graphics.setColor(9625079);
                this.graphics.g(0, y, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.digitSetId, this.gameLogic.hudLevel + 83, x, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 5, x, y, 3, 0);
                return;
            case 14:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.digitSetId, this.gameLogic.hudLevel + 83, x, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 1, x, y, 3, 0);
                this.graphics.setColor(16711679);
                this.graphics.g(0, y - 1, this.screenWidth, 2);
                return;
            case 15:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                this.graphics.setColor(9625079);
                this.graphics.g(0, y - 2, this.screenWidth, 4);
                this.graphics.setColor(16711679);
                this.graphics.g(0, y - 1, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.actionBank, 8, x, y, 3, 0);
                return;
            case 16:
                this.graphics.setColor(9625079);
                this.graphics.g(0, y, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 5, x - 40, y, 3, 0);
                return;
            case 17:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 1, x - 40, y, 3, 0);
                this.graphics.setColor(16711679);
                this.graphics.g(0, y - 1, this.screenWidth, 2);
                return;
            case 18:
                this.graphics.setColor(9625079);
                this.graphics.g(0, y - 2, this.screenWidth, 4);
                this.graphics.setColor(16711679);
                this.graphics.g(0, y - 1, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.actionBank, 8, x - 40, y, 3, 0);
                return;
            // State 0 and states 19..24 draw nothing; any other state not listed falls to the
            // default three-frame row.
            case 0:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                return;
            default:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.digitSetId, this.gameLogic.hudLevel + 83, x, y, 3, 0);
                drawImageFrame(this.graphics, this.digitSetId, 82, x + 40, y, 3, 0);
                return;
        }
    }

    /**
     * Each marker in Info.edgeMarkers[state[3]] takes 8 shorts. Element 0 picks the area edge (0
     * top, 1 bottom, 2 left, 3 right), element 1 is the centre offset along that edge and element
     * 2 is the half-length; the other five are not read here.
     */
    public void drawEdgeMarkers(int centerX, int y) {
        this.graphics.k(128, 128, 128);
        for (int i = 0; i < Info.edgeMarkers[this.state[3]].length; i += 8) {
            switch (Info.edgeMarkers[this.state[3]][i]) {
                case 0:
                    // The run is centred on offset+centerX and is half<<1 long. For example offset
                    // 40, half 10 and centerX 0 give a start of 30 and length 20, 5 thick, at
                    // areaTop+y.
                    this.graphics.g((Info.edgeMarkers[this.state[3]][i + 1] + centerX) - Info.edgeMarkers[this.state[3]][i + 2], this.gameLogic.areaTop + y, Info.edgeMarkers[this.state[3]][i + 2] << 1, 5);
                    break;
                case 1:
                    // Bottom and right markers start 5 before areaBottom or areaRight, so their
                    // 5-pixel thickness ends on the edge itself.
                    this.graphics.g((Info.edgeMarkers[this.state[3]][i + 1] + centerX) - Info.edgeMarkers[this.state[3]][i + 2], (this.gameLogic.areaBottom - 5) + y, Info.edgeMarkers[this.state[3]][i + 2] << 1, 5);
                    break;
                case 2:
                    this.graphics.g(this.gameLogic.areaLeft + centerX, (Info.edgeMarkers[this.state[3]][i + 1] + y) - Info.edgeMarkers[this.state[3]][i + 2], 5, Info.edgeMarkers[this.state[3]][i + 2] << 1);
                    break;
                case 3:
                    this.graphics.g((this.gameLogic.areaRight - 5) + centerX, (Info.edgeMarkers[this.state[3]][i + 1] + y) - Info.edgeMarkers[this.state[3]][i + 2], 5, Info.edgeMarkers[this.state[3]][i + 2] << 1);
                    break;
                default:
                    break;
            }
        }
    }

    public void drawCursor(int x, int y) {
        // currentItem must be set before this runs; its iconIndex selects the frame within slot
        // iconSetId (24).
        drawImageFrame(this.graphics, this.iconSetId, this.gameLogic.currentItem.iconIndex, x, y, 3, 0);
    }

    public p cropFrame(int g_id, int s_id) {
        // Passes frame s_id's stored rectangle from slot g_id to p.a with a trailing 0, so the
        // slot must already be loaded.
        return p.a(this.images[g_id], Info.frameRects[g_id][s_id][0], Info.frameRects[g_id][s_id][1], Info.frameRects[g_id][s_id][2], Info.frameRects[g_id][s_id][3], 0);
    }

    /**
     * Reads /pic/<g_id>.znn in this order: a big-endian frame count n, n rectangles of four
     * shorts, a big-endian image length, then that many image bytes.
     */
    public void loadImageAt(int g_id, int c_id) {
        int i;
        int[] size;
        // Slot 0 is never loaded here, while createImageAt accepts 0.
        if (g_id > 0) {
            try {
                InputStream inputStream = MIDPHelper.b(getClass(), "/pic/" + g_id + ".znn");
                size = new int[2];
                byte[] bytes = new byte[4];
                inputStream.read(bytes);
                i = new DataInputStream(new ByteArrayInputStream(bytes)).readInt();
                size[0] = i;
                size[1] = 4;
                // (i*2)<<2 equals i*8 bytes, four 2-byte shorts per frame; for example 3 frames
                // read 24 bytes.
                bytes = new byte[((i * 2) << 2)];
                inputStream.read(bytes);
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(bytes));
                // Creates a short[n][4] table whose rows hold x, y, width and height in the order
                // drawImageFrame and cropFrame read them.
                Info.frameRects[g_id] = (short[][]) Array.newInstance(Short.TYPE, size);
                for (int j = 0; j < i; j++) {
                    for (int k = 0; k < Info.frameRects[g_id][j].length; k++) {
                        Info.frameRects[g_id][j][k] = dataInputStream.readShort();
                    }
                }
                byte[] bytes2 = new byte[4];
                inputStream.read(bytes2);
                int size2 = new DataInputStream(new ByteArrayInputStream(bytes2)).readInt();
                byte[] bytes3 = new byte[size2];
                inputStream.read(bytes3);
                // A positive c_id patches the image bytes with color file <g_id>_<c_id> before
                // they are decoded.
                if (c_id > 0) {
                    this.images[g_id] = getColorImg(g_id, c_id, bytes3);
                } else {
                    this.images[g_id] = p.d(bytes3, 0, size2);
                }
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("\u5207\u56fe\u90e8\u5206");
            }
        }
    }

    /**
     * Uses the same file layout as loadImageAt but stores the data in slot c_id, so one file can
     * fill a different slot. It does no color patching and accepts g_id 0.
     */
    public void createImageAt(int g_id, int c_id) {
        if (g_id >= 0) {
            System.out.println("\u521b\u5efa\u56fe\u7247:" + g_id);
            try {
                InputStream inputStream = MIDPHelper.b(getClass(), "/pic/" + g_id + ".znn");
                int[] size = new int[]{0, 4};
                byte[] buffer = new byte[4];
                inputStream.read(buffer);
                int readInt = new DataInputStream(new ByteArrayInputStream(buffer)).readInt();
                size[0] = readInt;
                byte[] buffer2 = new byte[((readInt * 2) << 2)];
                inputStream.read(buffer2);
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(buffer2));
                // The rectangles go to slot c_id, not g_id, matching where the image is stored
                // below.
                Info.frameRects[c_id] = (short[][]) Array.newInstance(Short.TYPE, size);
                for (int i = 0; i < readInt; i++) {
                    for (int j = 0; j < Info.frameRects[c_id][i].length; j++) {
                        Info.frameRects[c_id][i][j] = dataInputStream.readShort();
                    }
                }
                byte[] bytes = new byte[4];
                inputStream.read(bytes);
                int readInt2 = new DataInputStream(new ByteArrayInputStream(bytes)).readInt();
                byte[] buffer3 = new byte[readInt2];
                inputStream.read(buffer3);
                this.images[c_id] = p.d(buffer3, 0, readInt2);
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("\u5207\u56fe\u90e8\u5206");
            }
        }
    }

    // type 0 frees a cut image, type 1 an image set
    public void releaseImage(int g_id, int type) {
        // A negative g_id returns without clearing anything or calling collectGarbage.
        if (g_id >= 0) {
            // Type 0 clears both the rectangle table and the image for the slot, and type 1 clears
            // only the imageSets entry. Any other type clears nothing but still reaches
            // collectGarbage.
            if (type == 0) {
                Info.frameRects[g_id] = null;
                this.images[g_id] = null;
            } else if (type == 1) {
                this.imageSets[g_id] = null;
            }
            collectGarbage();
        }
    }

    public void reserveSlot(int borderColor, int contentColor) {
    }

    /**
     * Draws frame 22 of backgroundSheet at x,y with anchor 36, then three bands starting at x+18
     * just above y, then stats[13] in digit style 2 (frames 20..29) starting at x+25.
     */
    public void drawHeader(int x,int y)
    {
        drawImageFrame(this.graphics,this.backgroundSheet,22,x,y,36,0);
        this.graphics.setColor(2560006);
        // The first band is 110 wide and 4 high from y-4; the two 1-high rows at y-3 and y-2 are
        // 109 wide and sit inside it.
        this.graphics.g(x+18,y-4,110,4);
        this.graphics.setColor(14872492);
        this.graphics.g(x+18,y-3,109,1);
        this.graphics.setColor(13147724);
        this.graphics.g(x+18,y-2,109,1);
        drawNumber(this.gameLogic.stats[13],x+25,y-5,36,2);
    }
}
