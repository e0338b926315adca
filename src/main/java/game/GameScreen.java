/*
 * Loads packed pictures into numbered slots and draws game screen pieces from them: frames, digit
 * strings, outlined text, sprite lists, edge markers, a header and the player HUD. Reading a
 * picture file fills the shared static Info.frameRects table and the images array at the same slot
 * index, and it can overwrite part of the image bytes with a separate color file before decoding.
 * Every frame-drawing call needs its slot loaded first by loadImageAt or createImageAt, and
 * releaseImage clears slots again. The drawing code reads state from the GameLogic built in the
 * constructor, such as gameState, hudState, hudLevel, stats and the area bounds.
 * resolveKeyIndex turns key codes into action indices.
 */
package game;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Mission;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameCore.prop;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Resource;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Canvas implements Runnable {
    public static int instanceCount = 0;
    private int counter;
    private int timer;
    /**
     * Incremented once per frame passed on by drawFrame and drawImageFrame; nothing shown here
     * resets it.
     */
    /**
     * drawCount, spritesDrawn and drawCount2 are set back to zero by run() after every frame.
     */
    private int drawCount;
    /**
     * Counts the sprite-list records that survive the horizontal cull in drawSpriteList.
     */
    private int spritesDrawn;
    private int centerX2;
    private int centerY2;
    /**
     * Only index 3 (the row of Info.edgeMarkers to use) and index 13 (drawSpriteList runs only
     * while it is zero or less) are read here.
     */
    /**
     * Only slots 0, 16 and 17 are read here. The parity of slots 16 and 17 drives blinking, and
     * slot 0 must be zero for the HUD extras to draw.
     */
    /**
     * Shared screen counters: index 2 selects a width from Info.routeTableWidths, index 3 is the
     * general index for route lookups, and index 16 is passed to drawWrappedText and compared with
     * the guide text length.
     */
    /**
     * Indices read here: 2 current area, 3 player room number, 19 and 20 map x and y offsets, 21
     * legend shown when 1, 27 tooltip frame counter, 30 target bar height for drawLetterbox.
     */
    // 界面状态数组
    /**
     * Shared with the owner through setState and read each frame. Slot 16 is an animation tick used
     * modulo frame-list lengths, slot 1 is a countdown of frames that skip the scene, slot 3
     * selects the layer set and slot 0 picks scene extras.
     */
    /**
     * Shared state array; index 16 selects animation phases in the drawing methods and index 12
     * above zero lengthens the frame delay in run().
     */
    private int[] state;
    /**
     * Set only by initPanelImage.
     */
    private Image focusSprite;
    /**
     * Replaced on every paint call; helpers draw to whatever context was stored last.
     */
    private Graphics graphics;
    private int screenWidth;
    private int screenHeight;
    private boolean enabled;
    private short[][] anchorSteps;
    /**
     * Maps a part's stored transform to the transform drawn for each facing. Row 1 is row 0 rotated
     * by four, so transform 0 gives 0 when facing 0 and 2 when facing 1.
     */
    private int[][] facingTransforms;
    private final int[] palette;
    private int[] darkLightColors;
    private int[] lightDarkColors;
    private int[] red;
    private byte subState;
    private byte imageSetCount;
    /**
     * Sprite sheet ids passed as the second argument of drawImageFrame. digitSetId also indexes
     * Info.frameRects for frame widths.
     */
    private byte itemIconBank;
    /** 图标资源组 */
    /**
     * Image set number that initPanelImage passes to cropFrame.
     */
    /**
     * Sheet ids handed to drawImageFrame; each paint method picks its frames from these sheets.
     */
    private byte iconSetId;
    private byte hudSheet;
    private byte digitSheet;
    /**
     * Sheet id handed to drawImageFrame; the shop's bottom strip uses its frame 2 and the level
     * tabs use frames 6 to 9.
     */
    /**
     * Supplies the scrollbar parts, mission status icons and thumb frames used in drawNpcTaskList.
     */
    private byte backgroundSheet;
    private byte digitSetId;
    private byte badgeSheet;
    /**
     * Image set number that drawMap passes to drawImageFrame for the bottom bar and its
     * corner pieces.
     */
    private byte controlsSheet;
    private byte actionBank;
    private byte imageSlotCount;
    /**
     * font is the normal face; drawPlaceName switches to fontItalic for one draw and then switches
     * back to font, so later text keeps the normal face.
     */
    // 字形对象
    private Font font;
    // 字形对象
    private Font fontItalic;
    /**
     * Fifteen slots: indices 0 to 3 are the idle arrows, 7 and 8 are the two touch buttons, and 14
     * is the one highlighted arrow sprite reused for every pressed direction.
     */
    /**
     * Only index 9 is drawn, as the blinking marker in drawItemPanel.
     */
    /**
     * Filled by loadCmImages from /cm/0.png through /cm/14.png.
     */
    /**
     * Filled elsewhere; paintBottomIcons reads entries 5, 9 and those listed in pressedIconSprites, all
     * below 15.
     */
    private Image[] animSprites;
    private Image logoImage;
    /**
     * The next five fields are counters advanced by drawLoadingScreen: the bounce index, then the
     * ring's lit point and the three points trailing it.
     */
    private int bounceIndex;
    private int litPoint;
    private int trailPoint1;
    private int trailPoint2;
    private int trailPoint3;
    private int hintScrollX;
    public int hintPasses;
    /**
     * drawLetterbox changes this by 5 on each call and draws both bars at the result.
     */
    // 上下黑边的高度
    private int letterboxHeight;
    /**
     * Index into the drawer heights in drawItemPanel, clamped to 0..7. The value persists between
     * frames, so the drawer slides instead of jumping.
     */
    private byte drawerStep;
    /**
     * Maps a sprite record's rotation index 0..3 to the transform value passed on; for example
     * index 1 gives 2 and index 3 gives 1.
     */
    private int[] rotationOrder;
    private int partTransform;
    private int partIndex;
    /**
     * Scroll offset for drawBackground, kept in 0..259.
     */
    private short backgroundScrollX;
    private Image bannerImage;
    private byte[][] frameGroups;
    /**
     * Counts calls to showAchievement; it is reset to 0 by calling showAchievement(-1).
     */
    private int achievementPage;
    /**
     * A step position shared by every drawAnimatedSprite call, not one per sprite.
     */
    private int animIndex;
    /**
     * Holds per-slot indices into animSprites for the five bottom icons; slot 2,
     * for example, uses animSprites[12].
     */
    private int[] pressedIconSprites;
    private Image highlightImage;
    public final byte alignLeft;
    public final byte alignCenter;
    public final byte alignRight;
    public final byte alignTop;
    public final byte alignMiddle;
    public final byte alignBottom;
    public final byte alignDefault;
    public final byte alignFill;
    public final byte alignNone;
    /**
     * Seven images loaded by drawManualPage: index 0 is drawn on every page, and 1 to 3 and 4 to 6
     * are two forms of the same three markers. drawTitleScreen sets this and pagePictures to null, so
     * they reload.
     */
    private Image[] manualImages;
    /**
     * Three page pictures, indexed by page number and shared by drawManualPage and
     * drawDownloadPage.
     */
    private Image[] pagePictures;
    /**
     * Two images loaded once by drawTitleScreen; a failure leaves null entries and prints a
     * message.
     */
    private Image[] backgroundSprites;
    /**
     * drawTitleScreen clears this, but only when logoImage is also non-null.
     */
    private Image headerImage;
    /**
     * Loaded once by drawTitleScreen and drawn there only when its argument is 2.
     */
    private Image footerImage;
    /**
     * One row of lines per page number; drawManualPage also draws row 3, entry 0, at
     * gameLogic.marqueeX.
     */
    private String[][] pageTexts;
    private GameMIDlet midlet;
    /** 图片资源包管理器 **/
    private Resource resource;
    /** 操作逻辑 **/
    private GameLogic gameLogic;
    /**
     * Per-slot images filled by loadImageAt and createImageAt, indexed in step with
     * Info.frameRects.
     */
    private Image[] images;
    /**
     * Whole-image sets used by drawFrame; the outer index must stay below imageSetCount, which is
     * 6.
     */
    // 按图包编号存放的图像
    private Image[][] imageSets;

    public GameScreen(GameMIDlet gameMIDlet) throws IOException {
        this.enabled = false;
        this.anchorSteps = new short[][]{{0, 20, -1}, {2, 24, 1}};
        this.facingTransforms = new int[][]{{0, 5, 3, 6, 2, 4, 1, 7}, {2, 4, 1, 7, 0, 5, 3, 6}};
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
        this.digitSheet = 72;
        this.backgroundSheet = 71;
        this.digitSetId = 73;
        this.badgeSheet = 74;
        this.controlsSheet = 75;
        this.actionBank = 76;
        this.imageSlotCount = 77;
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.fontItalic = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
        this.animSprites = new Image[15];
        this.logoImage = null;
        this.bounceIndex = 0;
        this.litPoint = 0;
        this.trailPoint1 = 5;
        this.trailPoint2 = 4;
        this.trailPoint3 = 3;
        this.hintScrollX = 0;
        this.hintPasses = 0;
        this.letterboxHeight = 0;
        this.drawerStep = 0;
        this.rotationOrder = new int[]{0, 2, 3, 1};
        this.partTransform = 0;
        this.partIndex = 0;
        this.backgroundScrollX = 0;
        this.bannerImage = null;
        this.frameGroups = new byte[][]{new byte[]{10, 11, 12, 13}, new byte[]{14, 15, 16, 17}, new byte[]{18, 19}, new byte[]{20, 21}, new byte[]{22, 23}, new byte[]{24, 25}, new byte[]{0, 1}, new byte[]{2, 3}, new byte[]{4, 5}, new byte[]{6, 7}, new byte[]{8, 9}, new byte[]{27, 28}, new byte[]{27, 30}, new byte[]{27, 29}, new byte[]{27, 31}, new byte[]{32, 33}, new byte[]{34, 35}, new byte[]{36, 37}, new byte[]{38, 39}, new byte[]{38, 41}, new byte[]{38, 40}, new byte[]{38, 42}, new byte[]{43, 44}, new byte[]{45, 46}, new byte[]{47, 48}, new byte[]{49, 50, 51}, new byte[]{55, 56, 51}, new byte[]{52, 53, 54}, new byte[]{62, 63, 16, 17}, new byte[]{62, 63, 64, 65, 66}, new byte[]{57, 58}, new byte[]{59, 51}, new byte[]{60, 61}, new byte[]{88, 89, 90, 91}};
        this.achievementPage = 0;
        this.animIndex = 0;
        this.pressedIconSprites = new int[]{10, 4, 12, 11, 13};
        this.highlightImage = null;
        this.alignLeft = 0;
        this.alignCenter = 1;
        this.alignRight = 2;
        this.alignTop = 3;
        this.alignMiddle = 4;
        this.alignBottom = 5;
        // Shares the value 5 with alignBottom, so a comparison cannot tell the two apart.
        this.alignDefault = 5;
        this.alignFill = 6;
        this.alignNone = 7;
        this.manualImages = null;
        this.pagePictures = null;
        this.backgroundSprites = null;
        this.headerImage = null;
        this.footerImage = null;
        this.pageTexts = new String[][]{new String[]{"\u53cd\u6050\u7279\u8b663", "\u770b\u5c3d\u8b66\u532a\u6069\u6028!", "\u6fc0\u4eab\u706b\u7206\u67aa\u6218\uff01", "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)"}, new String[]{"\u5929\u5ead\u4e0e\u9f99\u5bab\u7684\u65f7\u4e16\u8d4c\u5c40\uff0c", "\u51e1\u4eba\u4e0e\u795e\u4ed9\u7684\u7206\u7b11\u4f53\u9a8c,", "\u5c18\u4e16\u95f4\u7684\u6069\u6069\u6028\u6028\uff01", "\u5c0f\u4eba\u7269\u7684\u60b2\u559c\u4eba\u751f\uff01", "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)"}, new String[]{"\u7279\u522b\u63a8\u8350", "\u65a9\u5996\u4f0f\u9b54\u5f554", "\u6700\u5f3a\u52a8\u4f5c\u624b\u6e38\uff01", "\u723d\u5230\u7206\u7684\u5feb\u611f\uff01", "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)"}, new String[]{"\u6e29\u99a8\u63d0\u793a\uff1a\u514d\u8d39\u4e0b\u8f7d\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\uff0c\u6e38\u620f\u8fc7\u7a0b\u4e2d\u4f1a\u6536\u53d6\u90e8\u5206\u529f\u80fd\u8d39\uff0c\u5177\u4f53\u8d44\u8d39\u6e38\u620f\u4e2d\u4f1a\u63d0\u793a\u786e\u8ba4\uff01"}};
        this.midlet = gameMIDlet;
        // The Resource must exist before GameLogic is built, because GameLogic receives it.
        this.resource = new Resource();
        setFullScreenMode(true);
        this.gameLogic = new GameLogic(this, this.resource, this.midlet);
        // The slot arrays are allocated only after GameLogic exists but before startGame and
        // loadCmImages run, so those two calls can already index them.
        this.images = new Image[this.imageSlotCount];
        this.imageSets = new Image[this.imageSetCount][];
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
        byte[] colorData = null;
        int i = 0;
        try {
            // Reads /pic/colordata/<g_id>_<s_id>.date; any exception is caught and printed, and
            // the caller then gets null.
            dataInputStream = new DataInputStream(getClass().getResourceAsStream("/pic/colordata/" + g_id + "_" + s_id + ".date"));
            bytes = new byte[4];
            // The 4-byte length header is read one byte at a time before the payload size is
            // known.
            while (i < 4) {
                bytes[i] = dataInputStream.readByte();
                i++;
            }
            // big-endian total length, which counts the 4 length bytes too
            colorData = new byte[((((bytes[0] & 255) << 24) | ((bytes[1] & 255) << 16) | ((bytes[2] & 255) << 8)) | (bytes[3] & 255)) - 4];
            // The payload after the header goes straight into the array sized from that header;
            // for example a header value of 16 gives a 12-byte array.
            dataInputStream.readFully(colorData);
            dataInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("getColor ERROR!");
        }
        return colorData;
    }

    private Image getColorImg(int g_id, int s_id, byte[] bytes) throws IOException {
        byte[] colorData = getColor(g_id, s_id);
        // the color data replaces the image bytes from offset 41 on
        for (int i = 0; i < colorData.length; i++) {
            bytes[i + 41] = colorData[i];
        }
        // The array is patched in place, so the caller's buffer holds the color bytes after this
        // returns.
        return Image.createImage(bytes, 0, bytes.length);
    }

    private void drawFrame(Graphics g, int set, int frameIndex, int x, int y, int anchor, int transform) {
        // Uses source origin 0,0 and the whole image's getWidth and getHeight, unlike
        // drawImageFrame, which takes a sub-rectangle from Info.frameRects.
        g.drawRegion(this.imageSets[set][frameIndex], 0, 0, this.imageSets[set][frameIndex].getWidth(), this.imageSets[set][frameIndex].getHeight(), transform, x, y, anchor);
        this.drawCount = this.drawCount + 1;
    }

    // colors[0] is the outline color, colors[1] the text color
    private void drawOutlinedText(int[] colors, String text, int x, int y) {
        this.graphics.setColor(colors[0]);
        this.graphics.drawString(text, x - 1, y, 17);
        this.graphics.drawString(text, x + 1, y, 17);
        this.graphics.drawString(text, x, y - 1, 17);
        this.graphics.drawString(text, x, y + 1, 17);
        this.graphics.setColor(colors[1]);
        this.graphics.drawString(text, x, y, 17);
    }

    /**
     * Walks records of 7 shorts each: set, frame, x offset, y offset, rotation index, one element
     * not read here, and width.
     */
    private void drawSpriteList(short[] sprite, int x, int y, Graphics g, int maxX) {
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
                    this.spritesDrawn = this.spritesDrawn + 1;
                }
            }
        }
    }

    // Maps a key code to an action index; -1 when the key has no action.
    private int resolveKeyIndex(int key) {
        switch (key) {
            // Each direction action pairs a digit key with a negative code, so KEY_NUM4 and -3 both
            // give 2.
            case -2:
            case KEY_NUM8:
                return 1;
            case -1:
            case KEY_NUM2:
                // In gameState 38 this key gives action 15 instead of 0.
                if (this.gameLogic.gameState == 38) {
                    return 15;
                }
                return 0;
            case KEY_POUND:
                return 14;
            case KEY_STAR:
                return 13;
            case KEY_NUM0:
                return 12;
            case KEY_NUM1:
                return 8;
            case KEY_NUM3:
                return 9;
            case KEY_NUM4:
            case -3:
                return 2;
            case KEY_NUM5:
            case -5:
                return 4;
            case KEY_NUM6:
            case -4:
                return 3;
            case KEY_NUM7:
                return 10;
            case KEY_NUM9:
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

    private int drawImageFrame(Graphics graphics, int imageIndex, int frameIndex, int x, int y, int anchor, int flipMode) {
        try {
            // Row frameIndex of Info.frameRects[imageIndex] supplies the source x, y, width and
            // height in that order.
            graphics.drawRegion(this.images[imageIndex], Info.frameRects[imageIndex][frameIndex][0], Info.frameRects[imageIndex][frameIndex][1], Info.frameRects[imageIndex][frameIndex][2], Info.frameRects[imageIndex][frameIndex][3], flipMode, x, y, anchor);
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
                    width += drawImageFrame(this.graphics, this.digitSheet, digitStyles[style] + str.charAt(i), width + x, y, anchor, 0);
                }
                break;
            case 24:
            // Lays digits right to left starting from the last one, so the number ends at x. With
            // the same widths, '5' goes at x, '0' at x-8 and '3' at x-17.
            case 40:
                width = 0;
                while (j >= 0) {
                    width += drawImageFrame(this.graphics, this.digitSheet, digitStyles[style] + str.charAt(j), x - width, y, anchor, 0);
                    j--;
                }
                break;
            case 33:
                int half = j >> 1;
                for (i = 0; i <= j; i++) {
                    drawImageFrame(this.graphics, this.digitSheet, digitStyles[style] + str.charAt(i - half), x - (i + 1), y, anchor, 0);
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
                this.graphics.fillRect(0, y, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.digitSetId, 82, x + 40, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 5, x + 40, y, 3, 0);
                return;
            case 11:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.digitSetId, this.gameLogic.hudLevel + 83, x, y, 3, 0);
                drawImageFrame(this.graphics, this.digitSetId, 82, x + 40, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 1, x + 40, y, 3, 0);
                this.graphics.setColor(16711679);
                this.graphics.fillRect(0, y - 1, this.screenWidth, 2);
                return;
            case 12:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.digitSetId, this.gameLogic.hudLevel + 83, x, y, 3, 0);
                this.graphics.setColor(9625079);
                this.graphics.fillRect(0, y - 2, this.screenWidth, 4);
                this.graphics.setColor(16711679);
                this.graphics.fillRect(0, y - 1, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.actionBank, 8, x + 40, y, 3, 0);
                return;
            case 13:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                this.graphics.setColor(9625079);
                this.graphics.fillRect(0, y, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.digitSetId, this.gameLogic.hudLevel + 83, x, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 5, x, y, 3, 0);
                return;
            case 14:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.digitSetId, this.gameLogic.hudLevel + 83, x, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 1, x, y, 3, 0);
                this.graphics.setColor(16711679);
                this.graphics.fillRect(0, y - 1, this.screenWidth, 2);
                return;
            case 15:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                this.graphics.setColor(9625079);
                this.graphics.fillRect(0, y - 2, this.screenWidth, 4);
                this.graphics.setColor(16711679);
                this.graphics.fillRect(0, y - 1, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.actionBank, 8, x, y, 3, 0);
                return;
            case 16:
                this.graphics.setColor(9625079);
                this.graphics.fillRect(0, y, this.screenWidth, 2);
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 5, x - 40, y, 3, 0);
                return;
            case 17:
                drawImageFrame(this.graphics, this.digitSetId, 81, x - 40, y, 3, 0);
                drawImageFrame(this.graphics, this.actionBank, 1, x - 40, y, 3, 0);
                this.graphics.setColor(16711679);
                this.graphics.fillRect(0, y - 1, this.screenWidth, 2);
                return;
            case 18:
                this.graphics.setColor(9625079);
                this.graphics.fillRect(0, y - 2, this.screenWidth, 4);
                this.graphics.setColor(16711679);
                this.graphics.fillRect(0, y - 1, this.screenWidth, 2);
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
        this.graphics.setColor(128, 128, 128);
        for (int i = 0; i < Info.edgeMarkers[this.state[3]].length; i += 8) {
            switch (Info.edgeMarkers[this.state[3]][i]) {
                case 0:
                    // The run is centred on offset+centerX and is half<<1 long. For example offset
                    // 40, half 10 and centerX 0 give a start of 30 and length 20, 5 thick, at
                    // areaTop+y.
                    this.graphics.fillRect((Info.edgeMarkers[this.state[3]][i + 1] + centerX) - Info.edgeMarkers[this.state[3]][i + 2], this.gameLogic.areaTop + y, Info.edgeMarkers[this.state[3]][i + 2] << 1, 5);
                    break;
                case 1:
                    // Bottom and right markers start 5 before areaBottom or areaRight, so their
                    // 5-pixel thickness ends on the edge itself.
                    this.graphics.fillRect((Info.edgeMarkers[this.state[3]][i + 1] + centerX) - Info.edgeMarkers[this.state[3]][i + 2], (this.gameLogic.areaBottom - 5) + y, Info.edgeMarkers[this.state[3]][i + 2] << 1, 5);
                    break;
                case 2:
                    this.graphics.fillRect(this.gameLogic.areaLeft + centerX, (Info.edgeMarkers[this.state[3]][i + 1] + y) - Info.edgeMarkers[this.state[3]][i + 2], 5, Info.edgeMarkers[this.state[3]][i + 2] << 1);
                    break;
                case 3:
                    this.graphics.fillRect((this.gameLogic.areaRight - 5) + centerX, (Info.edgeMarkers[this.state[3]][i + 1] + y) - Info.edgeMarkers[this.state[3]][i + 2], 5, Info.edgeMarkers[this.state[3]][i + 2] << 1);
                    break;
                default:
                    break;
            }
        }
    }

    public void drawWeaponIcon(int x, int y) {
        // The player's weaponId selects the frame within slot iconSetId (24).
        drawImageFrame(this.graphics, this.iconSetId, this.gameLogic.player.weaponId, x, y, 3, 0);
    }

    public Image cropFrame(int g_id, int s_id) {
        // Passes frame s_id's stored rectangle from slot g_id to Image.createImage with a trailing 0, so the
        // slot must already be loaded.
        return Image.createImage(this.images[g_id], Info.frameRects[g_id][s_id][0], Info.frameRects[g_id][s_id][1], Info.frameRects[g_id][s_id][2], Info.frameRects[g_id][s_id][3], 0);
    }

    /**
     * Reads /pic/<g_id>.znn in this order: a big-endian frame count n, n rectangles of four
     * shorts, a big-endian image length, then that many image bytes.
     */
    public void loadImageAt(int g_id, int c_id) {
        int frameCount;
        int[] size;
        // Slot 0 is never loaded here, while createImageAt accepts 0.
        if (g_id > 0) {
            try {
                DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream("/pic/" + g_id + ".znn"));
                size = new int[2];
                byte[] bytes = new byte[4];
                inputStream.readFully(bytes);
                frameCount = new DataInputStream(new ByteArrayInputStream(bytes)).readInt();
                size[0] = frameCount;
                size[1] = 4;
                // (frameCount*2)<<2 equals frameCount*8 bytes, four 2-byte shorts per frame; for
                // example 3 frames read 24 bytes.
                bytes = new byte[((frameCount * 2) << 2)];
                inputStream.readFully(bytes);
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(bytes));
                // Creates a short[n][4] table whose rows hold x, y, width and height in the order
                // drawImageFrame and cropFrame read them.
                Info.frameRects[g_id] = (short[][]) Array.newInstance(Short.TYPE, size);
                for (int j = 0; j < frameCount; j++) {
                    for (int k = 0; k < Info.frameRects[g_id][j].length; k++) {
                        Info.frameRects[g_id][j][k] = dataInputStream.readShort();
                    }
                }
                byte[] lengthBytes = new byte[4];
                inputStream.readFully(lengthBytes);
                int imageLength = new DataInputStream(new ByteArrayInputStream(lengthBytes)).readInt();
                byte[] imageBytes = new byte[imageLength];
                inputStream.readFully(imageBytes);
                inputStream.close();
                // A positive c_id patches the image bytes with color file <g_id>_<c_id> before
                // they are decoded.
                if (c_id > 0) {
                    this.images[g_id] = getColorImg(g_id, c_id, imageBytes);
                } else {
                    this.images[g_id] = Image.createImage(imageBytes, 0, imageLength);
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
                DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream("/pic/" + g_id + ".znn"));
                int[] size = new int[]{0, 4};
                byte[] buffer = new byte[4];
                inputStream.readFully(buffer);
                int frameCount = new DataInputStream(new ByteArrayInputStream(buffer)).readInt();
                size[0] = frameCount;
                byte[] rectBytes = new byte[((frameCount * 2) << 2)];
                inputStream.readFully(rectBytes);
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(rectBytes));
                // The rectangles go to slot c_id, not g_id, matching where the image is stored
                // below.
                Info.frameRects[c_id] = (short[][]) Array.newInstance(Short.TYPE, size);
                for (int i = 0; i < frameCount; i++) {
                    for (int j = 0; j < Info.frameRects[c_id][i].length; j++) {
                        Info.frameRects[c_id][i][j] = dataInputStream.readShort();
                    }
                }
                byte[] bytes = new byte[4];
                inputStream.readFully(bytes);
                int imageLength = new DataInputStream(new ByteArrayInputStream(bytes)).readInt();
                byte[] imageBytes = new byte[imageLength];
                inputStream.readFully(imageBytes);
                inputStream.close();
                this.images[c_id] = Image.createImage(imageBytes, 0, imageLength);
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
        this.graphics.fillRect(x+18,y-4,110,4);
        this.graphics.setColor(14872492);
        this.graphics.fillRect(x+18,y-3,109,1);
        this.graphics.setColor(13147724);
        this.graphics.fillRect(x+18,y-2,109,1);
        drawNumber(this.gameLogic.stats[13],x+25,y-5,36,2);
    }

    /*
     * Draws the game's menu and overlay screens onto the shared graphics field: tutorial tip boxes,
     * the on-screen touch pad, purchase dialogs and the underground arena menu pages. Each method
     * reads live state from gameLogic, such as screen state, touch key, SMS state, selections, list
     * offsets and completion records, and table data from Info. It renders through helpers like
     * drawFrame, paintSlot, drawWindowPanel and drawSideMarkers, plus the resource text wrapper.
     * drawTutorialTip also writes back into gameLogic: it sets tapToContinue and can reset the player
     * state and step timer, so input handling depends on what was drawn. Every method dereferences
     * gameLogic, graphics, resource and animSprites, so these must be assigned before any draw call.
     */
   /**
    * Static, so one value is shared by every instance. 0 means no hint; 6, 7 and 8 pick which
    * button drawTouchPad shows through drawPressedButton while nothing is touched, and any other
    * nonzero value draws neither button.
    */
   /**
    * Static, so it is shared by every GameScreen and readable without an instance. drawItemPanel
    * writes the values 6, 7 and 8 here.
    */
   public static int hintState = 0;
   /**
    * Black and white outline pair used for the selected level tab on page 4; unselected tabs build
    * their own pair inline.
    */
   private int[] blackWhiteColors = new int[]{0, 16777215};
   /** centerX为屏幕中心横坐标,screenWidth为屏幕宽度,screenHeight为屏幕高度 **/
   // 定义屏幕宽,高
   private int centerX;
   private int centerY;

   /**
    * A negative tipIndex draws nothing, and so do screen states 1, 2, 3, 4 and 32. Indices 23 and
    * 41 to 48, and 55 to 62 and 64, get a large text box with a tap prompt. Every other tip picks
    * its frame from step alone, and only the final branch draws the tip text itself.
    */
   public void drawTutorialTip(int tipIndex, int step) {
      if(tipIndex >= 0) {
         int screenState = this.gameLogic.screenState;
         // no tips while the game is in one of these states
         if(screenState != 32 && screenState != 4 && screenState != 1 && screenState != 2 && screenState != 3) {
            // Example: tipIndex 45 takes this branch, which plays the player's action 0 and
            // zeroes stepTimer on every frame the tip is shown; tipIndex 50 matches neither list
            // and falls through to the step checks.
            if(tipIndex == 23 || tipIndex >= 41 && tipIndex <= 48) {
               this.gameLogic.player.playAction(0);
               this.gameLogic.stepTimer = 0;
               this.drawColoredFrame(30, 85, this.screenWidth - 60, 120);
               // Text wraps at width 560 so it stays inside the frame, which starts at x 30 and is
               // screenWidth - 60 wide.
               this.resource.drawColoredLines(this.graphics, this.resource.splitLines(Info.tipTexts[tipIndex], 560), 38, 90, 0, 4, 15186053);
               this.graphics.setColor(16711680);
               this.graphics.drawString("点击此处继续", 595, 200, 40);
               // Set again on every frame these tips draw; nothing in this method clears it.
               this.gameLogic.tapToContinue = true;
            } else if(tipIndex >= 55 && tipIndex <= 62 || tipIndex == 64) {
               this.drawColoredFrame(30, 85, this.screenWidth - 60, 120);
               this.resource.drawColoredLines(this.graphics, this.resource.splitLines(Info.tipTexts[tipIndex], 560), 38, 90, 0, 4, 15186053);
               this.graphics.setColor(16711680);
               this.graphics.drawString("点击此处继续", 595, 200, 40);
               this.gameLogic.tapToContinue = true;
            } else if(step <= 0) {
               this.drawColoredFrame(30, 80, this.screenWidth - 60, 4);
            } else if(step == 1) {
               this.drawColoredFrame(10, 72, this.screenWidth - 20, 20);
            } else if(step == 18) {
               this.drawColoredFrame(10, 72, this.screenWidth - 20, 20);
            } else if(step == 19) {
               this.drawColoredFrame(30, 80, this.screenWidth - 60, 4);
            } else if(step != 20) {
               this.drawColoredFrame(-5, 62, this.screenWidth + 10, 40);
               this.drawShadowedText(new int[]{0, 15186053}, Info.tipTexts[tipIndex], this.centerX, 90, 33);
            }
         }
      }
   }

   public void drawTouchPad(int x, int y) {
      // One row per arrow; touchKey values 13 to 16 map to rows 0 to 3 through touchKey - 13.
      int[][] arrowPositions = new int[][]{{22, 230}, {45, 205}, {95, 230}, {45, 283}};

      // the pressed direction is drawn with the highlighted sprite, transformed per direction
      for(int i = 0; i < arrowPositions.length; ++i) {
         // Example: touchKey 15 gives 2, so row 2 at (95, 230) is drawn with sprite 14 and
         // transform 3, shifted 3 px right. Each pressed arrow is nudged 3 px away from the pad:
         // row 0 left, row 1 up, row 2 right, row 3 down.
         if(this.gameLogic.touchKey - 13 == 0 && i == 0) {
            this.graphics.drawRegion(this.animSprites[14], 0, 0, this.animSprites[14].getWidth(), this.animSprites[14].getHeight(), 0, arrowPositions[i][0] - 3, arrowPositions[i][1], 0);
         } else if(this.gameLogic.touchKey - 13 == 1 && i == 1) {
            this.graphics.drawRegion(this.animSprites[14], 0, 0, this.animSprites[14].getWidth(), this.animSprites[14].getHeight(), 5, arrowPositions[i][0], arrowPositions[i][1] - 3, 0);
         } else if(this.gameLogic.touchKey - 13 == 2 && i == 2) {
            this.graphics.drawRegion(this.animSprites[14], 0, 0, this.animSprites[14].getWidth(), this.animSprites[14].getHeight(), 3, arrowPositions[i][0] + 3, arrowPositions[i][1], 0);
         } else if(this.gameLogic.touchKey - 13 == 3 && i == 3) {
            this.graphics.drawRegion(this.animSprites[14], 0, 0, this.animSprites[14].getWidth(), this.animSprites[14].getHeight(), 6, arrowPositions[i][0], arrowPositions[i][1] + 3, 0);
         } else {
            this.graphics.drawImage(this.animSprites[i], arrowPositions[i][0], arrowPositions[i][1], 0);
         }
      }

      // While touched, sprite 7 sits at touchButtonPos[1] offset by (9, 6), or by (9, 9) when
      // touchKey is 1, so that button is drawn 3 px lower while it is the active key.
      if(this.gameLogic.touchPressed) {
         this.graphics.drawImage(this.animSprites[8], GameLogic.touchButtonPos[2][0], GameLogic.touchButtonPos[2][1], 0);
         if(this.gameLogic.touchKey == 1) {
            this.graphics.drawImage(this.animSprites[7], GameLogic.touchButtonPos[1][0] + 9, GameLogic.touchButtonPos[1][1] + 9, 0);
         } else {
            this.graphics.drawImage(this.animSprites[7], GameLogic.touchButtonPos[1][0] + 9, GameLogic.touchButtonPos[1][1] + 6, 0);
         }

         if(this.gameLogic.touchKey != 0 && this.gameLogic.touchKey != -1 && this.gameLogic.touchKey < 3) {
         }
      } else if(hintState != 0) {
         if(hintState == 8) {
            this.drawAnimatedSprite(GameLogic.touchButtonPos[2][0], GameLogic.touchButtonPos[2][1], hintState);
            this.graphics.drawImage(this.animSprites[7], GameLogic.touchButtonPos[1][0] + 9, GameLogic.touchButtonPos[1][1] + 6, 0);
         } else if(hintState == 7) {
            this.drawAnimatedSprite(GameLogic.touchButtonPos[1][0] + 9, GameLogic.touchButtonPos[1][1] + 6, hintState);
            this.graphics.drawImage(this.animSprites[8], GameLogic.touchButtonPos[2][0], GameLogic.touchButtonPos[2][1], 0);
         } else if(hintState == 6) {
            // hintState 6 passes the unshifted touchButtonPos[1] corner, while hintState 7 adds
            // the (9, 6) offset used elsewhere for sprite 7.
            this.drawAnimatedSprite(GameLogic.touchButtonPos[1][0], GameLogic.touchButtonPos[1][1], hintState);
            this.graphics.drawImage(this.animSprites[8], GameLogic.touchButtonPos[2][0], GameLogic.touchButtonPos[2][1], 0);
         }
      } else {
         // Idle layout with no touch and no hint: both buttons at their resting positions.
         this.graphics.drawImage(this.animSprites[8], GameLogic.touchButtonPos[2][0], GameLogic.touchButtonPos[2][1], 0);
         this.graphics.drawImage(this.animSprites[7], GameLogic.touchButtonPos[1][0] + 9, GameLogic.touchButtonPos[1][1] + 6, 0);
      }
   }

   /**
    * dialogType 0 to 4 index texts for a product pitch, 6 shows the SMS result, 7 lists shop
    * items, and 5 or any other value draws only the background.
    */
   public void drawShopDialog(int id, int dialogType) {
      this.drawBackground();
      String[] texts = new String[]{"忠义堂究竟发生了什么巨变？只需2元开启后续全部剧情，更多华丽的武器等你来收集，更多爽快的战斗等你来体验！", "是男人就该有一辆拉风的摩托车不是吗？只需6元即可拥有不但行动提速，还能碾压敌人！ 请您确认是否购买？", "  天生我材必有用，千金散尽还复来。出人头地怎能受困于区区钱财！只需5元即可获得金钱20000，|  请您确认是否购买？", "  想要变得更强大？购买10000元气，开启更多气孔，全面提升各项属性！|  只需支付4元，请您确认是否购买？", "  注定要站在自由城顶点的男人怎么在此轻易认输！只需2元即可原地复活，并获得30秒无敌、体力无限！|  请您确认是否购买？"};
      this.graphics.setColor(16777215);
      int i;
      switch(dialogType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
         this.resource.drawTextGrid(this.graphics, texts[dialogType], 10, 50, this.screenWidth - 20, 16777215);

         // Eleven tiles at x 0, 60 and so on up to 600, all anchored at the bottom edge (y =
         // screenHeight).
         for(i = 0; i < 11; ++i) {
            this.drawImageFrame(this.graphics, this.backgroundSheet, 2, 0 + i * 60, this.screenHeight, 36, 0);
         }

         // Frames 92 and 93 of sheet 73 sit 27 px in from the left and right edges, 7 px above the
         // bottom.
         this.drawImageFrame(this.graphics, 73, 92, 27, this.screenHeight - 7, 40, 0);
         this.drawImageFrame(this.graphics, 73, 93, this.screenWidth - 27, this.screenHeight - 7, 36, 0);
         break;
      case 5:
      default:
         break;
      case 6:
         this.graphics.setColor(16777215);
         // smsState 1 shows "sending" and leaves the switch before the side markers; 2 and 3 draw
         // their message and then fall through to drawSideMarkers; any other value draws nothing
         // more.
         if(this.gameLogic.smsState == 1) {
            this.graphics.drawString("发送中", this.centerX, this.centerY, 33);
            break;
         } else if(this.gameLogic.smsState == 2) {
            this.graphics.drawString("发送失败", this.centerX, this.centerY, 33);
         } else if(this.gameLogic.smsState == 3) {
            // The labelled block lets the nested branches skip the purchaseType 0 lines and still
            // reach drawSideMarkers. Types 0 and 1 both show the three-line restart message; any
            // other type shows the two-line saved message.
            purchaseMessage: {
               if(this.gameLogic.purchaseType != 0) {
                  if(this.gameLogic.purchaseType != 1) {
                     this.graphics.drawString("购买成功", this.centerX, this.centerY - 15, 33);
                     this.graphics.drawString("游戏已保存", this.centerX, this.centerY + 15, 33);
                     break purchaseMessage;
                  }

                  this.graphics.drawString("购买成功", this.centerX, this.centerY - 30, 33);
                  this.graphics.drawString("重新开始游戏", this.centerX, this.centerY, 33);
                  this.graphics.drawString("此功能不再要求付费", this.centerX, this.centerY + 30, 33);
                  break purchaseMessage;
               }

               this.graphics.drawString("购买成功", this.centerX, this.centerY - 30, 33);
               this.graphics.drawString("重新开始游戏", this.centerX, this.centerY, 33);
               this.graphics.drawString("此功能不再要求付费", this.centerX, this.centerY + 30, 33);
            }
         } else {
            break;
         }

         this.drawSideMarkers(false, 0, true, 6);
         break;
      case 7:
         // Reuses texts for the three item names. Slots are 50 px apart starting at y 150, with
         // labels 2 px above each slot, and shopIndex picks the highlighted row.
         texts = new String[]{"两万金钱", "一万元气", "摩托车"};
         this.graphics.setColor(16777215);
         this.graphics.drawString("请问你要购买什么?", this.centerX, 80, 33);

         for(i = 0; i < texts.length; ++i) {
            this.paintSlot(255, i * 50 + 150, 4, this.gameLogic.shopIndex == i);
            // Only the third item can carry the purchased suffix, and it checks purchased[1]
            // rather than an index matching the row.
            if(i == 2 && this.gameLogic.purchased[1] == 1) {
               this.graphics.drawString(texts[i] + "(已购买)", this.centerX, i * 50 + 148, 33);
            } else {
               this.graphics.drawString(texts[i], this.centerX, i * 50 + 148, 33);
            }
         }

         this.drawSideMarkers(true, 0, true, 6);
      }

   }

   /**
    * Counts every call in drawCount. Pages 1 to 4 return early, so only pages 0 and 5 reach the
    * final drawSideMarkers call with 7; page types above 5 return after the header panel.
    */
   public void drawPage(byte pageType, byte selection) {
      this.drawBackground();
      this.drawWindowPanel(10, 20, this.screenWidth - 20, 60, 0);
      ++this.drawCount;
      this.graphics.setColor(16777215);
      int i;
      if(pageType == 0) {
         this.drawWindowPanel(10, 95, this.screenWidth - 20, 185, 1);
         this.graphics.setColor(16777215);
         this.graphics.drawString("欢迎来到地下世界!", 80, 70, 36);
         this.resource.drawTextGrid(this.graphics, "地下拳介绍:|  这里是自由城中立区域这里的人都没有身份,只有胜利者和失败者.你想尝试下吗?如果活下来会有很不错的报酬的!", 17, 102, 605, 16777215);
      } else if(pageType == 1) {
         this.graphics.setColor(16777215);
         this.resource.drawTextGrid(this.graphics, "要参赛吗?还是先看看规则比较好!", 72, 35, 550, 16777215);
         String[] titles = new String[]{"参加比赛", "规则介绍", "级别介绍"};

         for(i = 0; i < 3; ++i) {
            this.paintSlot(220, i * 42 + 140, 6, selection == i);
            this.graphics.drawString(titles[i], this.centerX, i * 42 + 139, 33);
         }

         this.drawSideMarkers(true, 0, true, 6);
         return;
      } else {
         int titleIndex;
         String[] titles;
         if(pageType == 2) {
            this.graphics.setColor(16777215);
            this.graphics.drawString("请选择参赛模式", 80, 60, 36);
            titles = new String[]{"新人级", "专家级", "噩梦级", "地狱级"};
            // only three levels fit, scroll by one once the selection passes the second
            titleIndex = 0;
            if(selection > 1) {
               titleIndex = 1;
            }

            for(i = titleIndex; i < titleIndex + 3; ++i) {
               this.paintSlot(225, (i - titleIndex << 5) + 115, 6, selection == i);
               // A level shows as completed when isCompleted(i, -1) holds, and as locked when the
               // level before it is not completed; level 0 is never locked.
               if(this.gameLogic.isCompleted(i, -1)) {
                  this.graphics.drawString(titles[i] + "(完成)", this.centerX, (i - titleIndex << 5) + 114, 33);
               } else if(i != 0 && !this.gameLogic.isCompleted(i - 1, -1)) {
                  this.graphics.drawString(titles[i] + "(未开启)", this.centerX, (i - titleIndex << 5) + 114, 33);
               } else {
                  this.graphics.drawString(titles[i], this.centerX, (i - titleIndex << 5) + 114, 33);
               }
            }

            this.drawWindowPanel(10, 195, this.screenWidth - 20, 110, 1);
            // arenaData[selection] indexes the description, and arenaData[selection + 4] * 100 is
            // the entry fee; for example, a stored 3 shows 300.
            this.resource.drawColoredLines(this.graphics, this.resource.splitLines(Info.arenaDescriptions[Info.arenaData[selection]] + "|参赛需要金钱:" + Info.arenaData[selection + 4] * 100, 604), 16, 200, 0, 4, 16777215);
            this.drawSideMarkers(true, 0, true, 6);
            this.drawHeader(256, this.screenHeight - 2);
            return;
         } else if(pageType == 3) {
            this.drawWindowPanel(10, 95, this.screenWidth - 20, 185, 1);
            this.graphics.drawString("规则介绍：", 80, 60, 36);
            this.resource.drawTextGrid(this.graphics, "1 每场比赛你所使用的武器由我们指定，比赛途中不能丢弃、更换武器。|2 每场比赛分为五轮，比赛一旦开始就不能中途停止，除非有一方倒下。|3 完成一个级别的所有比赛才能开启下一级比赛并获得额外奖励。", 15, 102, this.screenWidth - 30, 16777215);
            this.drawSideMarkers(false, 0, true, 6);
            return;
         } else if(pageType == 4) {
            this.graphics.setColor(16777215);
            this.graphics.drawString("级别说明:", 80, 60, 36);
            titles = new String[]{"新人级", "专家级", "噩梦级", "地狱级"};
            String[] descriptions = new String[]{"有空手、匕首、巨锤、双截棍、太刀五场比赛，不要以为是新人级就没有难度了，不全力以赴的话可是会吃大亏的。", "有匕首、太刀、棍棒、巨斧、双截棍五场比赛，出战的都是搏击的专家，做好充足准备再去挑战吧。希望你能够撑到最后。祝你好运！", "有匕首、棍棒、双截棍、巨斧、太刀五场比赛，已经没什么可以告诉你的了，能够通过这个级别比赛的人在整个自由城都是寥寥无几。", "有棍棒、巨锤、双截棍、太刀、匕首五场比赛，你的对手都是曾经在噩梦级比赛中胜出的选手，我想不用我多说什么了。"};
            this.graphics.setClip(3, 82, 634, 48);

            // Tabs are 260 px apart. When selection is above 1, every tab shifts left by 260; for
            // example, selection 3 places frame 9 at -260 + 63 + 780 = 583.
            for(i = 0; i < titles.length; ++i) {
               titleIndex = 0;
               if(selection > 1) {
                  titleIndex = -260;
               }

               // The selected tab gets frames 9 and 8 and two arrow buttons, 40 px left of and 60
               // px right of its x + 45 anchor.
               if(i == selection) {
                  this.drawImageFrame(this.graphics, this.backgroundSheet, 9, 0 + titleIndex + 63 + i * 260, 126, 40, 0);
                  this.drawImageFrame(this.graphics, this.backgroundSheet, 8, 0 + titleIndex + 54 + i * 260, 125, 36, 0);
                  this.drawOutlinedTextAnchored(this.blackWhiteColors, titles[i], 0 + titleIndex + 53 + i * 260, 123, 33);
                  this.drawArrowButton(2, 0 + titleIndex + 45 + i * 260 - 40, 105);
                  this.drawArrowButton(1, 0 + titleIndex + 45 + i * 260 + 60, 105);
               } else {
                  this.drawImageFrame(this.graphics, this.backgroundSheet, 6, 0 + titleIndex + 63 + i * 260, 125, 40, 0);
                  this.drawImageFrame(this.graphics, this.backgroundSheet, 7, 0 + titleIndex + 54 + i * 260, 126, 36, 0);
                  this.drawOutlinedTextAnchored(new int[]{5964297, 10066072}, titles[i], 0 + titleIndex + 53 + i * 260, 123, 33);
               }
            }

            this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.drawWindowPanel(10, 130, this.screenWidth - 20, 155, 1);
            // descriptions is indexed directly by selection, so selection must be 0 to 3 here.
            this.resource.drawTextGrid(this.graphics, descriptions[selection], 15, 137, this.screenWidth - 30, 16777215);
            this.drawSideMarkers(false, 0, true, 6);
            return;
         } else if(pageType == 5) {
            this.graphics.setColor(16777215);
            this.graphics.drawString("请选择赛事!", 80, 60, 36);

            for(i = 0; i < 3; ++i) {
               // Row i shows event i - listOffset, and the highlight compares selection with that
               // event index, not with the row.
               titleIndex = i - this.gameLogic.listOffset;
               this.paintSlot(210, (i << 5) + 115, 7, selection == titleIndex);
               titles = new String[]{"空手", "太刀", "匕首", "棍棒", "巨斧", "巨锤", "双截棍"};
               // arenaData holds event entries from index 8 on, four per event, one per level:
               // (event + 2) * 4 + arenaLevel. Example: event 1 at level 2 reads index 14. A value
               // of -1 means a free-weapon event.
               byte weapon = Info.arenaData[(titleIndex + 2 << 2) + this.gameLogic.arenaLevel];
               if(weapon == -1) {
                  if(this.gameLogic.isCompleted(this.gameLogic.arenaLevel, titleIndex)) {
                     this.graphics.drawString("自由武器赛(完成)", this.centerX, (i << 5) + 114, 33);
                  } else {
                     this.graphics.drawString("自由武器赛(未完成)", this.centerX, (i << 5) + 114, 33);
                  }
               } else {
                  // itemData uses seven entries per item; its first field picks one of the seven
                  // weapon names, so it must be 0 to 6.
                  byte weaponType = Info.itemData[weapon * 7];
                  if(this.gameLogic.isCompleted(this.gameLogic.arenaLevel, titleIndex)) {
                     this.graphics.drawString(titles[weaponType] + "武器赛" + "(完成)", this.centerX, (i << 5) + 114, 33);
                  } else {
                     this.graphics.drawString(titles[weaponType] + "武器赛" + "(未完成)", this.centerX, (i << 5) + 114, 33);
                  }
               }
            }

            this.drawWindowPanel(10, 190, this.screenWidth - 20, 100, 1);
            if(Info.arenaData[(selection + 2 << 2) + this.gameLogic.arenaLevel] == -1) {
               this.graphics.setColor(16777215);
               this.graphics.drawString("可自由使用武器", 16, 220, 36);
            } else {
               this.graphics.setColor(16777215);
               this.graphics.drawString("限制使用武器:", 16, 215, 36);
               this.drawWeaponName(Info.arenaData[(selection + 2 << 2) + this.gameLogic.arenaLevel], this.centerX, 238, 33);
               this.graphics.setColor(16777215);
               this.graphics.drawString("比赛奖励:", 16, 261, 36);
               // rewards of 100..199 are items, anything else is money
               if(Info.arenaRewards[(this.gameLogic.arenaLevel * 5 + selection << 1) + 0] / 100 == 1) {
                  this.drawWeaponName(Info.arenaRewards[(this.gameLogic.arenaLevel * 5 + selection << 1) + 0] - 100, this.centerX, 284, 33);
               } else {
                  this.graphics.setColor(16777215);
                  this.graphics.drawString("金钱:" + Info.arenaRewards[(this.gameLogic.arenaLevel * 5 + selection << 1) + 1], this.centerX, 284, 33);
               }
            }
         } else {
            return;
         }
      }

      this.drawSideMarkers(true, 7, true, 6);
   }

    /*
     * Draws the game's menu screens and the in-play HUD onto the shared graphics context. Each public
     * method paints one complete screen per call, using its arguments, the Info tables, gameLogic and
     * the state array. Sprite sheets are chosen by the byte ids held in fields and are drawn through
     * helpers such as drawImageFrame, drawNumber and drawWindowPanel. Some draw calls also advance
     * animation state, so each should run once per frame: drawLoadingScreen rotates its ring counters, and
     * drawItemPanel slides its drawer and writes hintState and player.health. Every clip a method narrows
     * is reset to the full screen before that method returns.
     */
    // Screen class that draws the game's menus and panels: slot grids, prop list, price dialog,
    // skill tree, stat bars and item panel.

    /**
     * Ring counters advance on every call, so the animation speed follows the frame rate. stepCount
     * must be nonzero because it divides the percentage.
     */
    public void drawLoadingScreen(byte tipIndex, byte step, byte stepCount)
    {
        fillBackground(0);
        int[] frameIds = {
                7, 8, 9, 13, 13, 13, 13
        };
        // Six points that form a ring, later shifted 150 px right. They run clockwise from
        // (198,274) to the left point (190,289).
        short[][] positions = {
                {
                        198, 274
                }, {
                198 + 16, 274
        }, {
                198 + 24, 274 + 15
        }, {
                198 + 16, 274 + 29
        }, {
                198, 274 + 29
        }, {
                198 - 8, 274 + 15
        }
        };
        // The hover bounce moves only on even values of state[17], so it runs at half the ring
        // speed.
        if (state[17] % 2 == 0)
        {
            bounceIndex = bounceIndex == frameIds.length - 1 ? 0 : bounceIndex + 1;
        }
        // Four counters wrap over 0..5 each call. From the start values 0,5,4,3, the first call
        // yields litPoint 1, trailPoint1 0, trailPoint2 5 and trailPoint3 4. The lit point therefore
        // leads three dimmer points on consecutive trailing positions.
        litPoint = litPoint == positions.length - 1 ? 0 : litPoint + 1;
        trailPoint1 = trailPoint1 == positions.length - 1 ? 0 : trailPoint1 + 1;
        trailPoint2 = trailPoint2 == positions.length - 1 ? 0 : trailPoint2 + 1;
        trailPoint3 = trailPoint3 == positions.length - 1 ? 0 : trailPoint3 + 1;
        for (int i = 0; i < positions.length; ++i)
        {
            // Every point first gets the base frame 10. A highlight frame is then drawn over it.
            drawImageFrame(graphics, hudSheet, 10, positions[i][0] + 150, positions[i][1], 3, 0);
            if (i == litPoint)
            {
                drawImageFrame(graphics, hudSheet, 12, positions[i][0] + 150, positions[i][1], 3, 0);
                // The focused point skips the trailing check, so it never gets frame 11 on top of
                // frame 12.
                continue;
            }
            if (i == trailPoint1 || i == trailPoint2 || i == trailPoint3)
            {
                drawImageFrame(graphics, hudSheet, 11, positions[i][0] + 150, positions[i][1], 3, 0);
            }
        }
        // Integer percent of progress: step 3 and stepCount 12 give 3*100/12 = 25.
        // Multiplying before dividing keeps small ratios from truncating to 0.
        drawNumber(step * 100 / stepCount, 352, 294, 36, 0);
        for (int j = 0; j < frameIds.length; ++j)
        {
            int offset = 0;
            if (j == bounceIndex)
            {
                offset = 5;
            }
            // Frame j sits at x = 15*j + 160, so j = 2 lands at 190. The hovered frame is lifted 5
            // px.
            drawImageFrame(graphics, hudSheet, frameIds[j], 15 * j + 10 + 150, 310 - offset, 33, 0);
        }
        resource.drawTextGrid(graphics, Info.loadingTips[tipIndex], 150, 75, screenWidth - 150, 10134783);
    }

    /**
     * Draws the inventory grid with a scroll thumb and a detail pane for the selected entry.
     * rowBase shifts every row's y by 40 px per unit, and selectedRow*5 + selectedCol picks the
     * detailed entry.
     */
    public void drawPropList(byte selectedCol, byte selectedRow, byte rowBase, byte maxRowIndex, Vector inventory)
    {
        drawBackground();
        // Vertical scroll track at x = 530: a top cap, six 29 px segments from y = 23 to 168, and
        // a bottom cap at y = 197.
        drawImageFrame(graphics, backgroundSheet, 4, 530, 20, 17, 3);
        for (int j = 0; j < 6; ++j)
        {
            drawImageFrame(graphics, backgroundSheet, 5, 530, 23 + 29 * j, 17, 0);
        }
        drawImageFrame(graphics, backgroundSheet, 4, 530, 197, 33, 0);
        drawWindowPanel(10, 20, 620, 180, 0);
        drawImageFrame(graphics, digitSetId, 0, 35, 35, 33, 0);
        drawImageFrame(graphics, digitSetId, 1, 65, 35, 33, 0);
        // Limits the cells to the list window, so rows shifted by rowBase outside it are cut off.
        graphics.setClip(16, 52, 600, 120);
        for (int col = 0; col < 5; ++col)
        {
            for (int i = 0; i <= maxRowIndex; ++i)
            {
                // Inventory position for the cell at row i, column col, for example row 1, col 2
                // gives 7. Cells past inventory.size() draw only the empty frame.
                int j = 5 * i + col;
                if ((selectedCol == col) && (selectedRow == i))
                {
                    // Each cell is two frames, the second 10 px right. Frames 9 and 8 mark the
                    // selected cell, and 6 and 7 mark the rest.
                    drawImageFrame(graphics, backgroundSheet, 9, col * 55 + 34 + 150, (i + rowBase) * 40 + 55, 20, 0);
                    drawImageFrame(graphics, backgroundSheet, 8, col * 55 + 34 + 10 + 150, (i + rowBase) * 40 + 55, 20, 0);
                }
                else
                {
                    drawImageFrame(graphics, backgroundSheet, 6, col * 55 + 34 + 150, (i + rowBase) * 40 + 55, 20, 0);
                    drawImageFrame(graphics, backgroundSheet, 7, col * 55 + 34 + 10 + 150, (i + rowBase) * 40 + 55, 20, 0);
                }
                if (j < inventory.size())
                {
                    prop p = (prop)inventory.elementAt(j);
                    // The icon frame is the prop's id in itemIconBank. The p.count value is drawn
                    // beside it via drawNumber.
                    drawImageFrame(graphics, itemIconBank, p.id, col * 55 + 59 + 150, (i + rowBase) * 40 + 85, 33, 0);
                    drawNumber(p.count, col * 55 + 79 + 150, (i + rowBase) * 40 + 87, 40, 1);
                }
            }
        }
        // Restores the full clip so the thumb and detail pane below are not cut by the list
        // window.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int k;
        if (maxRowIndex == 0)
        {
            k = 0;
        }
        else
        {
            // Thumb step in px per row, as 173000/maxRowIndex/1000, which equals 173/maxRowIndex
            // in integer math. With maxRowIndex 4 it is 43, so row 2 puts the thumb at y = 108.
            // The zero branch above avoids dividing by zero.
            k = 173000 / maxRowIndex / 1000;
        }
        drawImageFrame(graphics, backgroundSheet, 18, 530, selectedRow * k + 22, 33, 0);
        drawImageFrame(graphics, backgroundSheet, 19, 530, selectedRow * k + 22, 17, 0);
        drawWindowPanel(10, 208, screenWidth - 20, 110, 1);
        int selectedIndex = selectedRow * 5 + selectedCol;
        // The detail pane is skipped when the selection points past the end of the list.
        if (inventory.size() > selectedIndex)
        {
            prop selectedProp = (prop)inventory.elementAt(selectedIndex);
            graphics.setColor(16777215);
            String countText = new StringBuffer().append("\u6570\u91cf:").append(selectedProp.count).toString();
            graphics.drawString(countText, 175, 244, 33);
            // itemTexts stores two strings per item: the name at id*2 and the description at id*2
            // + 1.
            graphics.drawString(Info.itemTexts[selectedProp.id << 1], 15, 244, 36);
            resource.drawTextGrid(graphics, Info.itemTexts[(selectedProp.id << 1) + 1], 15, 245, 580, 16777215);
        }
        drawSideMarkers(true, 11, true, 6);
    }

    /**
     * Draws the shop list and, when mode is 1, a quantity picker over it. Info.shopItems holds one
     * record per entry, spaced by shopItemStride: the item id at offset 0, a required stat index
     * or -1 at offset 2, and the required amount at offset 3.
     */
    public void drawPriceDialog(byte selectedItemIndex, byte topScrollIndex, int buyerPrice, byte mode, byte saleChoice, byte[] itemRows)
    {
        drawBackground();
        drawWindowPanel(10, 18, screenWidth - 20, 194, 0);
        drawImageFrame(graphics, digitSetId, 68, 370, 33, 40, 0);
        drawImageFrame(graphics, digitSetId, 69, 370, 33, 36, 0);
        graphics.setColor(16711680);
        graphics.drawLine(265, 70, 415, 70);
        graphics.setColor(16777215);
        graphics.drawString("\u60a8\u9700\u8981\u4ec0\u4e48\u5417?", 290, 68, 36);
        // The selection arrows swap between frames 3 and 7 on the parity of state[16], which makes
        // them blink.
        if (state[16] % 2 == 0)
        {
            drawImageFrame(graphics, actionBank, 3, 405, 42 * (selectedItemIndex + topScrollIndex) + 121, 36, 0);
            drawImageFrame(graphics, actionBank, 3, 245, 42 * (selectedItemIndex + topScrollIndex) + 121, 40, 2);
        }
        else
        {
            drawImageFrame(graphics, actionBank, 7, 405, 42 * (selectedItemIndex + topScrollIndex) + 121, 36, 0);
            drawImageFrame(graphics, actionBank, 7, 245, 42 * (selectedItemIndex + topScrollIndex) + 121, 40, 2);
        }
        for (int i = 0; i < 5; ++i)
        {
            // Five filler frames 32 px apart, from x = 245 to 373, on the selected row.
            drawImageFrame(graphics, actionBank, 6, 45 + (i << 5) + 200, 42 * (selectedItemIndex + topScrollIndex) + 121, 36, 0);
        }
        drawImageFrame(graphics, backgroundSheet, 4, 420, 88, 33, 3);
        for (int j = 0; j < 4; ++j)
        {
            drawImageFrame(graphics, backgroundSheet, 5, 420, 88 + j * 29, 17, 0);
        }
        drawImageFrame(graphics, backgroundSheet, 4, 420, 88 + 116, 17, 0);
        // Three visible rows, 42 px apart. Separator lines sit at y = 112, 154 and 196.
        for (int k = 0; k < 3; ++k)
        {
            graphics.setColor(16711680);
            graphics.drawLine(275, 42 * (k + 0) + 112, 408, 42 * (k + 0) + 112);
            short itemId = Info.shopItems[Info.shopItemStride * (k - topScrollIndex)];
            graphics.setColor(16777215);
            // Ids below 100 are ordinary items, taken from itemIconBank and itemTexts. Ids of 100
            // and up are weapons, taken from iconSetId and drawn through drawWeaponName at id -
            // 100.
            if (itemId < 100)
            {
                drawImageFrame(graphics, itemIconBank, itemId, 240, k * 45 + 100, 3, 0);
                graphics.drawString(Info.itemTexts[itemId << 1], centerX + 30, 42 * (k + 0) + 110, 33);
            }
            else
            {
                drawImageFrame(graphics, iconSetId, itemId - 100, 240, k * 45 + 100, 3, 0);
                drawWeaponName(itemId - 100, centerX + 30, 42 * (k + 0) + 110, 33);
            }
        }
        // Thumb step is 118/(rows - 1), so 5 rows give 29 px per step.
        int m = 118000 / (itemRows.length - 1) / 1000;
        drawImageFrame(graphics, backgroundSheet, 18, 420, selectedItemIndex * m + 88, 33, 0);
        drawImageFrame(graphics, backgroundSheet, 19, 420, selectedItemIndex * m + 88, 17, 0);
        drawWindowPanel(0, 215, screenWidth, 104, 1);
        short selectedItem = Info.shopItems[Info.shopItemStride * selectedItemIndex];
        // A value of -1 at offset 2 means the entry has no requirement, so the price is always
        // shown for it.
        if (Info.shopItems[(Info.shopItemStride * selectedItemIndex + 2)] != -1)
        {
            // The price shows only once the required stat reaches the amount at offset 3.
            // Otherwise the requirement is drawn instead.
            if (gameLogic.stats[Info.shopItems[(Info.shopItemStride * selectedItemIndex + 2)]] >= Info.shopItems[(Info.shopItemStride * selectedItemIndex + 3)])
            {
                graphics.setColor(16777215);
                graphics.drawString(new StringBuffer().append("\u4ef7\u683c:").append(buyerPrice).toString(), centerX, 215 + 40, 33);
            }
            else
            {
                graphics.setColor(16711680);
                // Requirement stat indices start at 29, so subtracting 29 selects the reputation
                // name. drawReputationBar reads the same range as stats[29 + statKey].
                graphics.drawString(new StringBuffer().append("\u9700").append(Info.reputationNames[Info.shopItems[(Info.shopItemStride * selectedItemIndex + 2)] - 29]).append("\u58f0\u671b\u8fbe\u5230").append(Info.shopItems[(Info.shopItemStride * selectedItemIndex + 3)]).toString(), centerX, 215 + 40, 33);
            }
        }
        else
        {
            graphics.setColor(16777215);
            graphics.drawString(new StringBuffer().append("\u4ef7\u683c:").append(buyerPrice).toString(), centerX, 215 + 40, 33);
        }
        if (selectedItem < 100)
        {
            resource.drawTextGrid(graphics, Info.itemTexts[(selectedItem << 1) + 1], 10, 215 + 40, 627, 16777215);
        }
        else
        {
            // Weapon entries have no itemTexts description, so one is assembled around
            // weaponNames[id - 100].
            resource.drawTextGrid(graphics, new StringBuffer().append("\u63d0\u5347").append(Info.weaponNames[selectedItem - 100]).append("\u6027\u80fd,\u5982\u679c\u6ca1\u6709\u8be5\u6b66\u5668\uff0c\u53ef\u83b7\u4e00\u628a\u3002").toString(), 10, 215 + 40, 627, 16777215);
        }
        if (mode == 1)
        {
            graphics.setColor(8652800);
            // Fills the outer colour, then an inner rectangle inset by 2 px on each side, which
            // leaves a 2 px border.
            graphics.fillRect(20, 73, screenWidth - 40, 109);
            graphics.setColor(0);
            graphics.fillRect(22, 75, screenWidth - 44, 105);
            graphics.setColor(16777215);
            graphics.drawString(Info.itemTexts[selectedItem << 1], centerX, 110, 33);
            graphics.drawString("\u8bf7\u9009\u62e9\u8d2d\u4e70\u6570\u91cf", centerX, 135, 33);
            // The arrow buttons sit 40 px either side of centre, around the saleChoice count.
            drawArrowButton(2, centerX - 20 - 20, 150);
            drawArrowButton(1, centerX + 20 + 20, 150);
            graphics.drawString(new StringBuffer().append("").append(saleChoice).toString(), centerX, 165, 33);
            graphics.drawString("\u662f", 26, 175, 36);
            graphics.drawString("\u5426", 613, 175, 40);
        }
        drawSideMarkers(true, 2, true, 6);
        drawHeader(256, screenHeight - 2);
    }

    /**
     * Draws the node tree from nodeData, together with link lines, the selected node's effect
     * animation and a dialog chosen by dialogMode. statusIds is indexed by each node's status
     * index, and a zero entry selects the alternate frames and colours.
     */
    public void drawSkillTree(byte selectedIndex, byte cornerIndex, byte[] statusIds, short[] nodeData, byte dialogMode)
    {
        drawBackground();
        drawWindowPanel(0, 212, screenWidth, 96, 1);
        // Pairs of indices into frameGroups for each cornerIndex. cornerIndex 2 reads entries 4
        // and 5, giving rows 13 and 20.
        short[] chargePairs = {
                11, 18, 12, 19, 13, 20, 14, 21, 15, 22, 16, 23, 17, 24
        };
        drawImageFrame(graphics, digitSetId, frameGroups[chargePairs[cornerIndex << 1]][0], 230, 25, 40, 0);
        drawImageFrame(graphics, digitSetId, frameGroups[chargePairs[cornerIndex << 1]][1], 230, 25, 36, 0);
        drawImageFrame(graphics, digitSetId, frameGroups[chargePairs[(cornerIndex << 1) + 1]][0], 230, 25, 40, 0);
        drawImageFrame(graphics, digitSetId, frameGroups[chargePairs[(cornerIndex << 1) + 1]][1], 230, 25, 36, 0);
        // Icon frames for nodes: row 1 is used when the node's status entry is zero, row 0
        // otherwise. The column is the node's icon value at offset 3.
        byte[][] statusFrames = {
                {
                        11, 10, 8, 1, 0
                }, {
                9, 7, 3, 6, 2
        }
        };
        // Each node takes 15 shorts: status index at 0, texts at 1 and 2, icon at 3,
        // position at 4 and 5, cost at 8 and linked nodes at 9 and 10.
        for (int i = 0; i < nodeData.length; i += 15)
        {
            // Links are drawn in a separate first pass, so node badges drawn in the second pass
            // cover the line ends.
            for (int j = 9; j <= 10; ++j)
            {
                if (nodeData[(i + j)] >= 0)
                {
                    // A negative value means no link. Otherwise the value is the target node's
                    // number, whose record starts at targetId*15.
                    byte targetId = (byte)nodeData[(i + j)];
                    if (statusIds[nodeData[targetId * 15]] == 0)
                    {
                        graphics.setColor(3815994);
                        // Three lines offset 0, -1 and -2 px give a 3 px wide link. Every node x
                        // gets +200 to place the tree on screen.
                        graphics.drawLine(nodeData[(i + 4)] + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] + 200, nodeData[(targetId * 15 + 5)]);
                        graphics.drawLine(nodeData[(i + 4)] - 1 + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] - 1 + 200, nodeData[(targetId * 15 + 5)]);
                        graphics.drawLine(nodeData[(i + 4)] - 2 + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] - 2 + 200, nodeData[(targetId * 15 + 5)]);
                    }
                    else
                    {
                        graphics.setColor(8587532);
                        graphics.drawLine(nodeData[(i + 4)] + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] + 200, nodeData[(targetId * 15 + 5)]);
                        graphics.drawLine(nodeData[(i + 4)] - 1 + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] - 1 + 200, nodeData[(targetId * 15 + 5)]);
                        graphics.drawLine(nodeData[(i + 4)] - 2 + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] - 2 + 200, nodeData[(targetId * 15 + 5)]);
                    }
                }
            }
        }
        for (int i = 0; i < nodeData.length; i += 15)
        {
            int nodeId = i / 15;
            // A node counts as locked unless at least one of its linked targets has a zero status
            // entry. A node with no links stays locked.
            int isLocked = 1;
            for (int j = 9; j <= 10; ++j)
            {
                if ((nodeData[(i + j)] >= 0) && (statusIds[nodeData[(nodeData[(i + j)] * 15)]] == 0))
                {
                    isLocked = 0;
                }
            }
            if (isLocked != 0)
            {
                drawImageFrame(graphics, badgeSheet, 4, nodeData[(i + 4)] - 1 + 200, nodeData[(i + 5)], 3, 0);
            }
            else
            {
                drawImageFrame(graphics, badgeSheet, 5, nodeData[(i + 4)] - 1 + 200, nodeData[(i + 5)], 3, 0);
            }
            // The selection sprite shows only while no effect step runs. Steps 1 to 3 replace it
            // with the band animation below.
            if ((nodeId == selectedIndex) && (gameLogic.skillEffectStep == 0))
            {
                drawTileSprite(nodeData[(i + 4)] + 200, nodeData[(i + 5)], 1);
            }
            if (statusIds[nodeData[i]] == 0)
            {
                drawImageFrame(graphics, badgeSheet, statusFrames[1][nodeData[(i + 3)]], nodeData[(i + 4)] + 200, nodeData[(i + 5)], 3, 0);
            }
            else
            {
                drawImageFrame(graphics, badgeSheet, statusFrames[0][nodeData[(i + 3)]], nodeData[(i + 4)] + 200, nodeData[(i + 5)], 3, 0);
            }
            if (nodeId == selectedIndex)
            {
                switch (gameLogic.skillEffectStep)
                {
                    // Each step draws a full-width band at the node's y: 1 px, then a lighter 1 px
                    // line, then 4 px with a 2 px core. Each step uses its own actionBank frame.
                    case 1:
                        graphics.setColor(80 + 1, 90 + 3, 96 + 1);
                        graphics.fillRect(0, nodeData[(i + 5)], screenWidth, 1);
                        drawImageFrame(graphics, actionBank, 5, nodeData[(i + 4)] + 200, nodeData[(i + 5)], 3, 0);
                        break;
                    case 2:
                        drawImageFrame(graphics, actionBank, 1, nodeData[(i + 4)] + 200, nodeData[(i + 5)], 3, 0);
                        graphics.setColor(16711679);
                        graphics.fillRect(0, nodeData[(i + 5)], screenWidth, 1);
                        break;
                    case 3:
                        graphics.setColor(9625079);
                        graphics.fillRect(0, nodeData[(i + 5)] - 2, screenWidth, 4);
                        graphics.setColor(16711679);
                        graphics.fillRect(0, nodeData[(i + 5)] - 1, screenWidth, 2);
                        drawImageFrame(graphics, actionBank, 8, nodeData[(i + 4)] + 200, nodeData[(i + 5)], 3, 0);
                }
            }
        }
        if (dialogMode == 1)
        {
            drawAlertBox(22, 75, screenWidth - 44, 105);
            graphics.setColor(16777215);
            graphics.drawString("\u6c14\u5b54", centerX, 110, 33);
            // The cost shown is the selected node's value at offset 8.
            graphics.drawString(new StringBuffer().append("\u9700\u8981").append(nodeData[(8 + selectedIndex * 15)]).append("\u5143\u6c14\u503c").toString(), centerX, 135, 33);
            graphics.drawString("\u662f\u5426\u6253\u901a?", centerX, 160, 33);
            graphics.drawString("\u662f", 26, 175, 36);
            graphics.drawString("\u5426", 613, 175, 40);
        }
        else if (dialogMode == 2)
        {
            // Modes 2 to 5 each show a single-line message box. Any other mode shows no dialog.
            drawAlertBox(22, 100, screenWidth - 44, 40);
            graphics.setColor(16777215);
            graphics.drawString("\u6253\u901a\u6210\u529f\u80fd\u529b\u63d0\u5347", centerX, 130, 33);
        }
        else if (dialogMode == 3)
        {
            drawAlertBox(22, 100, screenWidth - 44, 40);
            graphics.setColor(16777215);
            graphics.drawString("\u5143\u6c14\u4e0d\u8db3无法开启", centerX, 130, 33);
        }
        else if (dialogMode == 4)
        {
            drawAlertBox(22, 100, screenWidth - 44, 40);
            graphics.setColor(16777215);
            graphics.drawString("\u5f00\u542f\u6761\u4ef6\u4e0d\u8db3", centerX, 130, 33);
        }
        else if (dialogMode == 5)
        {
            drawAlertBox(22, 100, screenWidth - 44, 40);
            graphics.setColor(16777215);
            graphics.drawString("\u6280\u80fd\u5df2\u5f00\u542f", centerX, 130, 33);
        }
        graphics.setColor(16777215);
        // The node's name and description come from the skillTexts indices at offsets 1 and 2 of
        // its record.
        graphics.drawString(Info.skillTexts[nodeData[(1 + selectedIndex * 15)]], 5, 245, 36);
        resource.drawTextGrid(graphics, Info.skillTexts[nodeData[(2 + selectedIndex * 15)]], 0, 245, 620, 16777215);
        drawSideMarkers(true, 5, true, 6);
        for (int i = 0; i < frameGroups[32].length; ++i)
        {
            // Frames of frameGroups[32] are spaced 18 px apart from x = 300. stats[4] is then
            // drawn at x = 320.
            drawImageFrame(graphics, digitSetId, frameGroups[32][i], 300 + i * 18, 350, 40, 0);
        }
        drawNumber(gameLogic.stats[4], 320, 350, 36, 1);
    }

    public void drawChar(char c, int x, int y, int anchor)
    {
        graphics.drawChar(c, x, y, anchor);
    }

    /**
     * Draws a framed bar for stats[29 + statKey] against Info.maxReputation, with a value/max
     * label centred on the screen.
     */
    public void drawReputationBar(int x, int y, int width, int height, boolean full, int statKey)
    {
        graphics.setColor(8684162);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(327937);
        // Three nested rectangles, each inset 1 px, form the border before the fill.
        graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
        graphics.setColor(1381653);
        graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
        short needed = Info.maxReputation;
        int value = gameLogic.stats[29 + statKey];
        // Multiplying before dividing keeps precision. Width 104, value 250 and max 1000 give
        // 100*250/1000 = 25 px.
        int fillWidth = (width - 4) * value / needed;
        if (fillWidth < 0)
        {
            fillWidth = 0;
        }
        graphics.setColor(16338433);
        graphics.fillRect(x + 2, y + 2, fillWidth, height - 4);
        graphics.setColor(16292915);
        // Three 5 px stripes at inner offsets 2, 7 and 12, each inset 1 px from the fill's sides.
        graphics.fillRect(x + 2 + 1, y + 2 + 2, fillWidth - 2, 5);
        graphics.setColor(16338433);
        graphics.fillRect(x + 2 + 1, y + 2 + 7, fillWidth - 2, 5);
        graphics.setColor(15084565);
        graphics.fillRect(x + 2 + 1, y + 2 + 12, fillWidth - 2, 5);
        graphics.setColor(16777215);
        graphics.drawString(new StringBuffer().append("").append(value).append("/").append(needed).toString(), centerX, y + 27, 33);
    }

    /**
     * Same bar as drawReputationBar, but the label is centred on labelCenterX and placed 3 px lower, at y
     * + 30.
     */
    public void drawReputationBarAt(int x, int y, int width, int height, boolean full, int statKey, int labelCenterX)
    {
        graphics.setColor(8684162);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(327937);
        graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
        graphics.setColor(1381653);
        graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
        short needed = Info.maxReputation;
        int value = gameLogic.stats[29 + statKey];
        int fillWidth = (width - 4) * value / needed;
        if (fillWidth < 0)
        {
            fillWidth = 0;
        }
        graphics.setColor(16338433);
        graphics.fillRect(x + 2, y + 2, fillWidth, height - 4);
        graphics.setColor(16292915);
        graphics.fillRect(x + 2 + 1, y + 2 + 2, fillWidth - 2, 5);
        graphics.setColor(16338433);
        graphics.fillRect(x + 2 + 1, y + 2 + 7, fillWidth - 2, 5);
        graphics.setColor(15084565);
        graphics.fillRect(x + 2 + 1, y + 2 + 12, fillWidth - 2, 5);
        graphics.setColor(16777215);
        graphics.drawString(new StringBuffer().append("").append(value).append("/").append(needed).toString(), labelCenterX, y + 30, 33);
    }

    /**
     * The centerX parameter shadows the field of the same name, so the row is centred on the
     * caller's x.
     */
    public void drawIconRow(int centerX, int topY, int sequenceIndex, boolean compact)
    {
        int totalWidth = 0;
        for (int i = 0; i < frameGroups[sequenceIndex].length; ++i)
        {
            byte frameId = frameGroups[sequenceIndex][i];
            // Sums each frame's width (column 2 of Info.frameRects) plus a 7 px gap, so the row can be
            // centred.
            totalWidth += Info.frameRects[digitSetId][frameId][2] + 7;
        }
        // Two frames 20 and 30 px wide total 64, so drawing starts at centerX - 32 + 12 = centerX
        // - 20.
        int startX = centerX - (totalWidth >> 1) + 12;
        if (compact)
        {
            for (int i = 0; i < frameGroups[sequenceIndex].length; ++i)
            {
                drawImageFrame(graphics, digitSetId, frameGroups[sequenceIndex][i], startX, topY, 33, 0);
                startX += Info.frameRects[digitSetId][frameGroups[sequenceIndex][i]][2] + 7;
            }
        }
        else
        {
            for (int i = 0; i < frameGroups[sequenceIndex].length; ++i)
            {
                drawImageFrame(graphics, digitSetId, frameGroups[sequenceIndex][i], startX, topY, 33, 0);
                startX += Info.frameRects[digitSetId][frameGroups[sequenceIndex][i]][2] + 7;
            }
        }
    }

    /**
     * Draws the health and SP bars, the weapon cursor, focus hints and a sliding tooltip drawer.
     * It also writes hintState, drawerStep and, when negative, player.health.
     */
    public void drawItemPanel(int x, int y, Item activeItem, Camera camera)
    {
        drawImageFrame(graphics, hudSheet, 0, x, y, 20, 0);
        drawImageFrame(graphics, hudSheet, 1, x, y + 36, 36, 0);
        drawImageFrame(graphics, hudSheet, 3, x + 46, y + 13, 36, 0);
        drawImageFrame(graphics, hudSheet, 4, x + 46, y + 32, 36, 0);
        // Both bars are 114 px wide, filled from the player's current and maximum values.
        drawProgressBar(x + 46, y + 13, 114, 11399584, gameLogic.player.health, gameLogic.player.maxHealth);
        drawProgressBar(x + 46, y + 32, 114, 16306248, gameLogic.player.SP, gameLogic.player.maxSp);
        if (focusSprite != null)
        {
            drawWeaponIcon(x + 197, y + 15);
            if (gameLogic.player.weaponId > 0)
            {
                drawWeaponName(gameLogic.player.weaponId, x + 205, y + 45, 33);
            }
        }
        // The clamp runs after the bar has drawn and persists in player.health, so the number below
        // and later frames never show a negative value.
        if (gameLogic.player.health < 0)
        {
            gameLogic.player.health = 0;
        }
        // The numbers use fixed screen coordinates, not x and y.
        drawNumber(gameLogic.player.health, 161, 13, 40, 0);
        drawNumber(gameLogic.player.SP, 161, 32, 40, 0);
        // Runs only while state[0] is zero and an object is focused. A kind-2 object blinks marker
        // 9 on even frame counts, and any other kind sets hintState to 6.
        if ((state[0] == 0) && (gameLogic.focusedObject >= 0))
        {
            if (gameLogic.objects[gameLogic.focusedObject].kind == 2)
            {
                if (gameLogic.frameCounter % 2 == 0)
                {
                    graphics.drawImage(animSprites[9], 453, screenHeight, 36);
                }
            }
            else
            {
                hintState = 6;
            }
        }
        if ((state[0] == 0) &&
                (gameLogic.player.typeId != 7))
        {
            // Drawer heights in 10 px steps, selected by drawerStep.
            int[] h = { 0, 10, 20, 30, 40, 50, 60, 70 };
            int val = gameLogic.nearbyWeapon;
            // The drawer opens one step per frame while nearbyWeapon is positive, up to 70 px, and
            // closes one step per frame otherwise.
            if (val > 0)
            {
                drawerStep += 1;
                if (drawerStep > h.length - 1)
                {
                    drawerStep = (byte)(h.length - 1);
                }
            }
            else
            {
                drawerStep = (byte)(drawerStep - 1);
                if (drawerStep < 0)
                {
                    drawerStep = 0;
                }
            }
            if ((gameLogic.focusedObject >= 0) &&
                    (gameLogic.objects[gameLogic.focusedObject].kind == 2))
            {
                if (gameLogic.objects[gameLogic.focusedObject].kind != 2)
                {
                    hintState = 8;
                }
            }
            else if (gameLogic.focusedObject >= 0)
            {
                // Any focused object other than 1 sets hintState to 7. With nothing focused, a
                // nearby weapon sets it to 8.
                if (gameLogic.focusedObject != 1)
                {
                    hintState = 7;
                }
            }
            else if (val > 0)
            {
                hintState = 8;
            }
            drawAlertBox(0, screenHeight - h[drawerStep] - 1, screenWidth - 1, h[drawerStep]);
            // Clipping to the drawer makes the text appear to rise as the drawer opens.
            graphics.setClip(0, screenHeight - h[drawerStep] - 1, screenWidth -
                    1, h[drawerStep]);
            graphics.setColor(16777215);
            StringBuffer toolTipText = new StringBuffer();
            if ((activeItem != null) &&
                    (activeItem.data != null))
            {
                // weaponLevels holds four values per weapon slot: offset 0 is tested against zero,
                // and offset 1 is compared with attack. For example, attack 30 against a level of
                // 25 gives an extra of 5.
                int extra = activeItem.data[0] - gameLogic.weaponLevels[1 + (activeItem.weaponSlot << 2)];
                if (gameLogic.weaponLevels[(activeItem.weaponSlot << 2)] == 0)
                {
                    // The tag is placed after the weapon name by multiplying the name's length by
                    // Info.charWidth.
                    drawWeaponName(val, centerX - 65 - 10, screenHeight - 30, 33);
                    graphics.setColor(16777215);
                    graphics.drawString("(\u65b0\u6b66\u5668)", centerX - 65 + Info.weaponNames[val].length() * Info.charWidth, screenHeight - 30, 36);
                }
                else if ((extra > 0) && (gameLogic.weaponLevels[(1 + (activeItem.weaponSlot << 2))] > 0))
                {
                    graphics.setColor(16777215);
                    graphics.drawString("(\u66f4\u597d\u7684)", centerX - 65 - 10, screenHeight - 30, 36);
                    drawWeaponName(val, centerX - 65 + "(\u66f4\u597d\u7684)".length() * Info.charWidth, screenHeight - 30, 36);
                }
                else
                {
                    drawWeaponName(val, centerX, screenHeight - 30, 33);
                }
                graphics.setColor(16777215);
                toolTipText.append("\u653b\u51fb:");
                toolTipText.append(activeItem.data[0]);
                if ((extra > 0) && (gameLogic.weaponLevels[(1 + (activeItem.weaponSlot << 2))] > 0))
                {
                    // The "(+extra)" suffix appears only when the gain is positive and the slot's
                    // offset-1 level is above zero, for example "(+5)".
                    toolTipText.append(new StringBuffer().append("(+").append(extra).append(")").toString());
                }
                toolTipText.append("  \u9632\u5fa1:");
                toolTipText.append(activeItem.data[1]);
                toolTipText.append("  \u66b4\u51fb:");
                // The third attribute is shown with a percent sign.
                toolTipText.append(new StringBuffer().append(activeItem.data[2]).append("%").toString());
            }
            graphics.drawString(toolTipText.toString(), centerX, screenHeight - 5, 33);
            // Restores the full clip. It was narrowed only inside this branch, so it is reset
            // here.
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }

    }

    /*
     * Renders the hero status page, the objective arrow, floating effect labels, the mission detail
     * and NPC mission list pages, and the guide and story text pages. Each public method paints one
     * full page or overlay through the shared graphics and resource objects. Full pages start by
     * painting the background, then panels and text, and most end with drawSideMarkers. Mission data
     * is read from Info.missionData as flat rows of 21 shorts, and reward amounts are scaled by
     * percentages from gameLogic.playerAttributes. The int array state holds screen-level values:
     * indices 2 and 3 pick the route table entry, and index 16 is compared with the length of a guide
     * text.
     */
	/**
	 * Color pairs for drawOutlinedTextAnchored holding the same two colors in opposite order, so callers
	 * swap the two colors by choosing which array to pass.
	 */
	private int[] colorWhiteBlack = { 0, 16777215 };
	private int[] colorBlackWhite = { 16777215, 0 };

	/**
	 * 显示人物信息界面,int选择0-4,那个图标被选中
	 */
	public void showPlayerInfo(int selectedIcon, Oneal hero) {
		drawBackground();

		// Arrow buttons sit above (y 13) and below (y 286) the icon column.
		drawArrowButton(3, 110, 13);
		drawArrowButton(4, 110, 286);

		int[] attributeValues;
		// Five icon rows 48 pixels apart, where row i uses icon group i + 6. The selected row is
		// drawn again with the highlight flag and its icon shifted 4 pixels left (117 to 113).
		// Every other row gets 25 one-pixel fills starting at y 33 + i*48, which darken it.
		for (int i = 0; i < 5; i++) {
			// 绘制框
			paintSlot(82, (i * 48 + 61), 2, false);
			drawIconRow(117, (i * 48 + 58), i + 6, false);

			if (selectedIcon == i) {
				paintSlot(82, (i * 48 + 61), 2, true);
				drawIconRow(113, (i * 48 + 58), i + 6, true);
			} else {
				// 未选中的图标用半透明横线压暗
				for (int j = 0; j < 25; j++) {
					resource.fillRect(graphics, 73, j + 33 + i * 48, 72, 1, 0x65000000);
				}
			}
		}
		// 属性框
		drawWindowPanel(168, 10, 350, 130, 0);
		drawImageFrame(graphics, digitSetId, 26, centerX, 30, 40, 0);
		drawImageFrame(graphics, digitSetId, 67, centerX, 30, 36, 0);

		// frameIds and attributeValues are paired by index, so both must keep six entries. Each
		// label is drawn from frameGroups one glyph at a time, 18 pixels apart from x 280. Its
		// number goes at x 335, with rows 17 pixels apart from y 50, so row 3 sits at y 101.
		int[] frameIds = { 30, 31, 25, 26, 27, 32 };
		attributeValues = new int[] { hero.damage, hero.defense, hero.maxHealth,
				hero.maxSp, hero.critChance, gameLogic.playerAttributes[4] };
		for (int i = 0; i < frameIds.length; i++) {
			for (int j = 0; j < frameGroups[frameIds[i]].length; j++) {
				drawImageFrame(graphics, digitSetId, frameGroups[frameIds[i]][j], j
						* 18 + 280, i * 17 + 50, 33, 0);
			}
			drawNumber(attributeValues[i], 335, i * 17 + 50, 36, 1);
		}

		int leftMargin = 170;
		drawHeader(leftMargin, 165);

		// 显示文字说明
		drawWindowPanel(168, 167, 350, 120, 1);
		// Description for the current map, chosen by gameLogic.storyFlags[9] and wrapped to the
		// 350-pixel panel width.
		String[] colorText = resource.splitLines(
				Info.mapDescriptions[gameLogic.storyFlags[9]], 350);
		resource.drawColoredLines(graphics, colorText, 172, 172, 0, 4, 0xFFFFFF);

		drawSideMarkers(true, 7, true, 6);
	}

	/**
	 * 绘制目标箭头
	 */
	public void drawTargetMarker(Camera camera) {
		// routeIndexTable is flat: the row is the map index, the row width comes from
		// routeTableWidths[state[2]], and the column is the room. With width 5, map 2 and room 1,
		// entry 11 is read.
		byte mapIndex = (byte) gameLogic.storyFlags[9];

		byte room = (byte) state[3];
		byte routeIndex = Info.routeIndexTable[mapIndex * Info.routeTableWidths[state[2]]
				+ room];
		// A negative route index means no objective marker is drawn.
		if (routeIndex >= 0) {
			// routeData keeps 8 values per route. Slot 0 is the way type, which is also passed as
			// the marker's first argument. Slot 1 is a world x for types 0 and 1 and a world y for
			// types 2 and 3.
			int wayType = Info.routeData[room]
					[routeIndex << 3];
			switch (wayType) {
			// Type 0 places the marker at the target x and mapBounds[6] when that point is
			// visible. Otherwise it goes at the player when the target column is visible at the
			// player's height. Failing both, it goes on the screen edge facing the target.
			case 0: {
				if (camera.isVisible(Info.routeData[room][(routeIndex << 3) + 1],
						Info.mapBounds[room][6])) {
					drawDirectionMarkers(Info.routeData[room][routeIndex << 3],
							Info.routeData[room][(routeIndex << 3) + 1]
									+ camera.getX(), Info.mapBounds[room][6]
									+ camera.getY());

				}else if (camera.isVisible(Info.routeData[room][(routeIndex << 3) + 1],
						gameLogic.player.y)) {
					drawDirectionMarkers(Info.routeData[room][routeIndex << 3],
							gameLogic.player.x + camera.getX(),
							gameLogic.player.y + camera.getY());
				} else {
					// For an off-screen target, a player right of it gets kind 2 at x 0, and
					// otherwise kind 3 at screenWidth. The y is the midpoint of mapBounds 6 and 7:
					// values of 100 and 300 give 200 before the camera offset.
					if (gameLogic.player.x > Info.routeData[room][(routeIndex << 3) + 1]) {
						// 左方向
						drawDirectionMarkers(
								2,
								0,
								Info.mapBounds[room][6]
										+ ((Info.mapBounds[room][7] - Info.mapBounds[room][6]) >> 1)
										+ camera.getY());

					} else {
						drawDirectionMarkers(
								3,
								screenWidth,
								Info.mapBounds[room][6]
										+ ((Info.mapBounds[room][7] - Info.mapBounds[room][6]) >> 1)
										+ camera.getY());

					}
				}
				break;
			}
			// Type 1 follows the same three steps as type 0 but anchors to mapBounds[7], drawn 20
			// pixels higher.
			case 1: {
				if (camera.isVisible(Info.routeData[room][(routeIndex << 3) + 1],
						Info.mapBounds[room][7])) {
					drawDirectionMarkers(Info.routeData[room][routeIndex << 3],
							Info.routeData[room][(routeIndex << 3) + 1]
									+ camera.getX(), Info.mapBounds[room][7]
									+ camera.getY() - 20);
				} else if (camera.isVisible(Info.routeData[room][(routeIndex << 3) + 1],
						gameLogic.player.y)) {
					drawDirectionMarkers(Info.routeData[room][routeIndex << 3],
							gameLogic.player.x + camera.getX(), gameLogic.player.y
									+ camera.getY());
				} else {
					if (gameLogic.player.x > Info.routeData[room][(routeIndex << 3) + 1]) {
						// 左方向
						drawDirectionMarkers(
								2,
								0,
								Info.mapBounds[room][6]
										+ ((Info.mapBounds[room][7] - Info.mapBounds[room][6]) >> 1)
										+ camera.getY());
					} else {
						drawDirectionMarkers(
								3,
								screenWidth,
								Info.mapBounds[room][6]
										+ ((Info.mapBounds[room][7] - Info.mapBounds[room][6]) >> 1)
										+ camera.getY());
					}
				}
				break;
			}
			// Types 2 and 3 always sit on the left or right screen edge, at the route's stored y
			// plus the camera y.
			case 2: {
				drawDirectionMarkers(Info.routeData[room][routeIndex << 3],
						0, Info.routeData[room][(routeIndex << 3) + 1]
								+ camera.getY());
				break;
			}
			case 3: {
				drawDirectionMarkers(Info.routeData[room][routeIndex << 3],
						screenWidth, Info.routeData[room][(routeIndex << 3) + 1]
								+ camera.getY());
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 绘制伤害数字效果
	 */
	public void drawEffectLabels(Camera camera, byte[] damagerApps,
			byte[] damageValues, short[] intervalTime) {
		// Every label is anchored at the player's world position plus the camera offset.
		int startX = gameLogic.player.x;
		int startY = gameLogic.player.y;
		// Entries with a negative label index are skipped. damageValues[i] spreads the labels:
		// each unit moves a label 3 pixels against Unit.DIR_SIGN for the player's facing and
		// 8 pixels up, so a value of 4 gives 12 and 32 pixels.
		for (int i = 0; i < damagerApps.length; i++) {
			if (damagerApps[i] >= 0) {
				// A zero intervalTime shows the label alone, and any other value is appended to
				// the label text.
				if (intervalTime[i] == 0) {
					drawOutlinedTextAnchored(
							colorWhiteBlack,
							Info.effectLabels[damagerApps[i]],
							camera.getX() + startX
									- Unit.DIR_SIGN[gameLogic.player.direction]
									* damageValues[i] * 3, camera.getY()
									+ startY - damageValues[i] * 8,
							33);
				} else {
					// 文字后附加数值
					drawOutlinedTextAnchored(colorWhiteBlack, Info.effectLabels[damagerApps[i]]
							+ intervalTime[i], camera.getX() + startX
							- Unit.DIR_SIGN[gameLogic.player.direction] * damageValues[i]
							* 3, camera.getY() + startY - damageValues[i] * 8,
							33);
				}
			}
		}
	}

	/**
	 * 显示支线任务信息详细信息
	 */
	public void drawMissionDetail(Mission mission) {
		drawBackground();
		// 未接受任务
		if (mission == null) {
			drawOutlinedTextAnchored(colorWhiteBlack, "未接受支线任务", centerX,
					centerY, 33);
			drawSideMarkers(false, 4, true, 6);
		} else {
			drawWindowPanel(0, 0, screenWidth, 180, 0);
			drawWindowPanel(0, 179, screenWidth, 110, 1);
			drawOutlinedTextAnchored(colorBlackWhite, "任务名称:", 10, 40,
					36);
			graphics.setColor(0xFFFFFF);
			graphics.drawString(Info.missionNames[mission.missionId],
					centerX + 25, 40, 33);
			drawOutlinedTextAnchored(colorBlackWhite, "任务说明:", 10, 75,
					36);
			graphics.setColor(0xFFFFFF);
			// The description wraps 30 pixels narrower than the screen and starts at x 15.
			int missionTextWidth = screenWidth - 30;
			String[] colorText = resource.splitLines(Info.missionDescriptions[mission.missionId],
					missionTextWidth);
			resource.drawColoredLines(graphics, colorText, 15, 80, 0, 6, 0xFFFFFF);
			drawOutlinedTextAnchored(colorBlackWhite, "任务奖励:", 10, 205,
					36);
			// Reward columns in a 21-value row are 11, 12, 14 and 15. Column 13 holds a faction
			// index and is not counted, so the count ranges from 0 to 4. A column counts when it
			// is zero or more, but the two- and three-reward layouts only print values above zero.
			int missionRewardNum = 0;
			int i = mission.missionId;
			for (int j = 11; j < 16; j++) {
				if (j != 13) {
					if (Info.missionData[(i * 21) + j] >= 0) {
						missionRewardNum++;
					}
				}
			}
			graphics.setColor(0xFFFFFF);
			// Amounts are raised by a player percentage using integer division. A base of 50 with
			// playerAttributes[28] at 20 gives 50 + 1000/100 = 60, and reputation uses
			// playerAttributes[8] the same way.
			int dOriQiValue = Info.missionData[(i * 21) + 12]
					+ Info.missionData[(i * 21) + 12]
					* gameLogic.playerAttributes[28] / 100;
			int dRepNum = Info.missionData[(i * 21) + 14]
					+ Info.missionData[(i * 21) + 14]
					* gameLogic.playerAttributes[8] / 100;
			short moneyRewardNum = Info.missionData[(i * 21) + 11];
			short itemId = Info.missionData[(i * 21) + 15];
			// The layout depends on the count: two rewards stack from y 235 in 30-pixel steps,
			// three stack from y 227 in 25-pixel steps, and four use a fixed grid. A count of 0 or
			// 1 prints no rewards.
			if (missionRewardNum == 2) {
				short lineY = 235;
				if (moneyRewardNum > 0) {
					graphics.drawString("金钱+" + moneyRewardNum,
							centerX, lineY, 33);
					lineY += 30;
				}
				if (dOriQiValue > 0) {
					graphics.drawString("元气+" + dOriQiValue, centerX,
							lineY, 33);
					lineY += 30;
				}
				if (dRepNum > 0) {
					// The faction name index is column 13 minus 29, from 148 - 177.
					graphics.drawString(Info.factionNames[Info.missionData[i * 21 + 13] + 148 - 177]
							+ "声望+" + dRepNum, centerX, lineY,
							33);
					lineY += 30;
				}
				if (itemId > 0) {
					// The item is drawn twice, 45 pixels to either side of center: once with
					// drawWeaponName and once from the icon sheet.
					drawWeaponName(itemId, centerX - 45,
							lineY, 33);
					drawImageFrame(graphics, iconSetId, itemId,
							centerX + 45, lineY, 33, 0);
				}
			} else if (missionRewardNum == 3) {
				short lineY = 227;
				if (moneyRewardNum > 0) {
					graphics.drawString("金钱+" + moneyRewardNum,
							centerX, lineY, 33);
					lineY += 25;
				}
				if (dOriQiValue > 0) {
					graphics.drawString("元气+" + dOriQiValue, centerX,
							lineY, 33);
					lineY += 25;
				}
				if (dRepNum > 0) {
					graphics.drawString(Info.factionNames[Info.missionData[i * 21 + 13] + 148 - 177]
							+ "声望+" + dRepNum, centerX, lineY,
							33);
					lineY += 25;
				}
				if (itemId > 0) {
					drawWeaponName(itemId, centerX - 45,
							lineY, 33);
					drawImageFrame(graphics, iconSetId, itemId,
							centerX + 45, lineY, 33, 0);
				}
			} else if (missionRewardNum == 4) {
				// The four-reward grid prints every value without the above-zero checks. Money and
				// 元气 share one row, reputation goes below, and the item comes last.
				graphics.drawString("金钱+" + Info.missionData[i * 21 + 11],
						centerX - 50, 227, 33);
				graphics.drawString("元气+" + dOriQiValue, centerX + 50, 227,
						33);
				graphics.drawString(Info.factionNames[Info.missionData[i * 21 + 13] + 148 - 177] + "声望+"
						+ dRepNum, centerX, 252, 33);
				drawWeaponName(Info.missionData[i * 21 + 15], centerX - 45,
						277, 33);
				drawImageFrame(graphics, iconSetId, Info.missionData[i * 21 + 15],
						centerX + 45, 277, 33,
						0);
			}
			drawSideMarkers(true, 4, true, 6);
		}
	}

	/**
	 * 接受任务界面
	 */
	public void drawNpcTaskList(Npc npc, int selected, int rowOffset) {
		drawBackground();
		// Scrollbar track at x 430: a top cap, four body segments 29 pixels apart, and a bottom
		// cap.
		drawImageFrame(graphics, backgroundSheet, 4, 430, 25, 17,
				3);
		for (int i = 0; i < 4; i++) {
			drawImageFrame(graphics, backgroundSheet, 5, 430, 28 + i * 29,
					17, 0);
		}
		drawImageFrame(graphics, backgroundSheet, 4, 430, 147, 33, 0);
		drawWindowPanel(0, 174, screenWidth, 140, 1);
		// 设置裁剪范围
		graphics.setClip(40, 15, 600, 144);
		// Four visible rows 35 pixels apart. Row i shows npc mission i - rowOffset and is
		// highlighted when i equals selected + rowOffset. Rows past npc.queueSize stay as empty
		// slots.
		for (int i = 0; i < 4; i++) {
			paintSlot(150, (i * 35 + 50), 7, selected + rowOffset == i);
			graphics.setColor(15186053);
			if ((i - rowOffset) < npc.queueSize) {
				byte missionId = npc.queue[i
						- rowOffset];
				if (missionId >= 0) {
					// getMissionState results 0, 1 and 2 select status frames 12, 10 and 11. Any
					// other value draws no icon, but the name is still printed.
					switch (gameLogic.getMissionState(missionId)) {
					case 0: {
						drawImageFrame(graphics, backgroundSheet, 12,
								160, i * 35 + 45, 33, 0);
						break;
					}
					case 1: {
						drawImageFrame(graphics, backgroundSheet, 10,
								160, i * 35 + 45, 33, 0);
						break;
					}
					case 2: {
						drawImageFrame(graphics, backgroundSheet, 11,
								160, i * 35 + 45, 33, 0);
						break;
					}
					}
					graphics.drawString(Info.missionNames[missionId],
							180, i * 35 + 49, 36);
				}
			}
		}
		// 恢复裁剪范围
		graphics.setClip(0, 0, screenWidth, screenHeight);
		// 绘制游标,两个一组
		if (npc.queueSize > 1) {
			// The thumb travel of 116 pixels is scaled by 100 to keep precision in integer math.
			// With 3 missions the step is 5800, so selected of 1 puts the thumb at 58 + 29 = 87 and
			// selected of 2 at 145. The queueSize check skips one mission, which would divide by zero.
			int thumbPositionY = 11600 / (npc.queueSize - 1);
			drawImageFrame(graphics, backgroundSheet, 18, 430,
					thumbPositionY * selected / 100 + 29, 33, 0);
			drawImageFrame(graphics, backgroundSheet, 19, 430,
					thumbPositionY * selected / 100 + 29, 17, 0);
		}
		graphics.setColor(0xFFFFFF);
		// 任务奖励,及任务奖励信息
		graphics.drawString("任务奖励:", 5, 205, 36);
		// Reward counting, scaling and layout below match drawMissionDetail, here for the mission
		// npc.queue[selected].
		int missionId = npc.queue[selected];
		int missionRewardNum = 0;
		for (int j = 11; j < 16; j++) {
			if (j != 13) {
				if (Info.missionData[(missionId * 21) + j] >= 0) {
					missionRewardNum++;
				}
			}
		}
		int dOriQiValue = Info.missionData[(missionId * 21) + 12]
				+ Info.missionData[(missionId * 21) + 12]
				* gameLogic.playerAttributes[28] / 100;
		int dRepNum = Info.missionData[(missionId * 21) + 14]
				+ Info.missionData[(missionId * 21) + 14]
				* gameLogic.playerAttributes[8] / 100;
		short moneyRewardNum = Info.missionData[(missionId * 21) + 11];
		short itemId = Info.missionData[(missionId * 21) + 15];
		if (missionRewardNum == 2) {
			short lineY = 235;
			if (moneyRewardNum > 0) {
				graphics.drawString("金钱+" + moneyRewardNum, centerX, lineY,
						33);
				lineY += 30;
			}
			if (dOriQiValue > 0) {
				graphics.drawString("元气+" + dOriQiValue, centerX, lineY,
						33);
				lineY += 30;
			}
			if (dRepNum > 0) {
				graphics.drawString(Info.factionNames[Info.missionData[missionId * 21 + 13]
						+ 148 - 177]
						+ "声望+" + dRepNum, centerX, lineY, 33);
				lineY += 30;
			}
			if (itemId > 0) {
				drawWeaponName(itemId, centerX - 45, lineY,
						33);
				drawImageFrame(graphics, iconSetId, itemId, centerX + 45,
						lineY, 33, 0);
			}
		} else if (missionRewardNum == 3) {
			short lineY = 227;
			if (moneyRewardNum > 0) {
				graphics.drawString("金钱+" + moneyRewardNum, centerX, lineY,
						33);
				lineY += 25;
			}
			if (dOriQiValue > 0) {
				graphics.drawString("元气+" + dOriQiValue, centerX, lineY,
						33);
				lineY += 25;
			}
			if (dRepNum > 0) {
				graphics.drawString(Info.factionNames[Info.missionData[missionId * 21 + 13]
						+ 148 - 177]
						+ "声望+" + dRepNum, centerX, lineY, 33);
				lineY += 25;
			}
			if (itemId > 0) {
				drawWeaponName(itemId, centerX - 45, lineY,
						33);
				drawImageFrame(graphics, iconSetId, itemId, centerX + 45,
						lineY, 33, 0);
			}
		} else if (missionRewardNum == 4) {
			graphics.drawString("金钱+"
					+ Info.missionData[missionId * 21 + 11],
					centerX - 50, 227, 33);
			graphics.drawString("元气+" + dOriQiValue, centerX + 50, 227,
					33);
			graphics.drawString(Info.factionNames[Info.missionData[missionId * 21 + 13]
					+ 148 - 177]
					+ "声望+" + dRepNum, centerX, 252, 33);
			drawWeaponName(Info.missionData[missionId * 21
					+ 15], centerX - 45, 277, 33);
			drawImageFrame(graphics, iconSetId, Info.missionData[missionId * 21
					+ 15], centerX + 45, 277, 33,
					0);
		}
		drawSideMarkers(true, 7, true, 6);
	}
	
	/**
	 * 显示引导说明及剧情文字
	 */
	public void drawWeaponGuide(Unit hero, int para) {
		drawBackground();

		// para selects the text. Entry 2 is empty and shows the attribute legend instead.
		String[] texts = {
				"每次获取新的武器时,武器架里的武器图标就会自动开放,以后就可以在武器架上自由更换此武器.",
				"老头突然来到龙飞的身边,一把抓住了龙飞的右手,迅速的在手臂上点了几下,然后在他的周围也迅速点了几次!",
				"",
				"今天我救了一个很神秘的老头，不对，是师父。师父说只要我好好练武，一定能比现在更强。是不是有一天我会成为自由城最强的人呢？|      ——龙飞|      7月6日记",
				"师父说自由城有六件神兵，还说能够拿到神兵的人就有掌控自由城的力量，不过话说回来这神兵是什么样呢？真有这么厉害嘛?|       ——龙飞|    7月31日记",
				"我输了，输得好惨，师父的神兵真龙斗气也被拿走了，霍天豪，这就是仇人的名字。总有一天我要打败这个人！|      ——龙飞|      8月22日记",
				"|总有一天我要找霍天豪报仇了，不过在此之前我还需要积蓄实力，如果阿虎、比利和花子都能帮我的话我就有机会再向霍天豪挑战，这一次我不会输的。|       ——龙飞|     10月17日记",
				"天地冰封、天业云剑、战神之刃、真龙斗气、龙啸九天、天破地碎，传说中的6把神器，集齐6把便能号令整个自由城，我龙飞无论付出任何代价也不能让他们落入坏人的手里。|         ——龙飞|     10月27日记",
				"在弱肉强食的自由城有六件神兵，获得六件神兵中的任何一件都足以称霸一方，集齐六把更是足以号令整个自由城。多少阴谋与背叛都是围绕着这六把神兵而展开。",
				"我今天打赢了格斗大赛，还赢了一辆摩托车。都说这自由城高手很多，谁会是我的下一个对手呢？|       ——龙飞|     7月30日记",
				"我们的故事要从三个月前说起……", };
		// flag reflects textShown as set by earlier calls, so a text finished in this frame only
		// turns the flag on at the next call.
		boolean flag = false;
		if (gameLogic.textShown == 1) {
			flag = true;
		}
		// An index past the table shows a red fallback message and nothing else.
		if (para >= texts.length) {
			graphics.setColor(0xFF0000);
			graphics.drawString("淡定", centerX, 80, 33);
		} else {
			if (para == 0) {
				drawUnit(hero, centerX, 100, graphics);
				resource.drawWrappedText(graphics, texts[para], 0,
						120, screenWidth, screenHeight, 0xFFFFFF, flag, state[16]);
			} else if (para == 2) {
				graphics.setColor(0xFFFFFF);
				drawImageFrame(graphics, badgeSheet, 11, 230, 77, 33,
						0);
				// Legend rows are 40 pixels apart, with the icon at x 230 and the caption at x
				// 260.
				graphics.drawString("气孔代表攻击力提升", 260, 80, 36);
				drawImageFrame(graphics, badgeSheet, 10, 230, 117, 33,
						0);
				graphics.drawString("气孔代表防御力提升", 260, 120, 36);
				drawImageFrame(graphics, badgeSheet, 8, 230, 157, 33,
						0);
				graphics.drawString("气孔代表生命上限提升", 260, 160, 36);
				drawImageFrame(graphics, badgeSheet, 0, 230, 197, 33,
						0);
				graphics.drawString("气孔代表体力上限提升", 260, 200, 36);
				drawImageFrame(graphics, badgeSheet, 1, 230, 237, 33,
						0);
				graphics.drawString("气孔代表武器技能", 260, 240, 36);
			} else {
				resource.drawWrappedText(graphics, texts[para], 0,
						40, screenWidth, screenHeight, 0xFFFFFF, flag, state[16]);
			}
			// Once state[16] reaches the text length, textShown is set to 1. For the empty entry
			// at index 2 this happens as soon as state[16] is 0 or more.
			if (state[16] >= texts[para].length()) {
				gameLogic.textShown = 1;
			}
			graphics.setColor(0xFFFFFF);
			graphics.drawString("点击屏幕继续", screenWidth, screenHeight,
					40);
		}
	}

    /*
     * Draws every screen of the game onto the shared graphics field: the scrolling world with its HUD,
     * mission text, purchase offers, dialog bar and overlays, plus the tiled menu background, the
     * sound prompt and the about screen. drawWorld and drawWorldWithItem run the same pass: clear,
     * wait out the countdown in state[1], draw parallax layers back to front, draw each unit
     * through drawUnit, then the front layer and the HUD on top. drawUnit and drawDialogBar set the
     * static promptType, and drawSelector reads it later in the same frame, so units and the dialog
     * bar must be drawn before the selector. The caller keeps scene state in state: mode in [0],
     * delay in [1], slide in [2], layer set in [3], dialog cursor in [22..24], effect in [29] and fade
     * step in [31]. startGame must run before any drawing, because it copies the screen size and
     * centre from gameLogic.
     */
	
	/**
	 * Reset to 0 at the start of each world frame. drawUnit sets it to 6 for a type-7 unit in
	 * state 8 or 9, and drawDialogBar sets it to 7 while a dialog line shows; drawSelector passes
	 * it on in dialog mode.
	 */
	public static int promptType = 0;
	private int partsDrawn;
	/** 标记位 **/
	/**
	 * When true, the next pass of run() leaves the loop and exits the app.
	 */
	private boolean exitPending = false;
	/**
	 * Row chosen by the facing in bounds[5]. Entry 1 is the transform passed to drawImageFrame,
	 * and entry 2 is the sign applied to a part's x offset, so facing 0 adds the offset and facing
	 * 1 subtracts it.
	 */
	private short[][] facingAnchors = {{0, 20, -1}, {2, 24, 1}};
	/**
	 * Two-colour pairs for drawLabelText, each the other reversed.
	 */
	/**
	 * Colour pair passed to drawOutlinedTextAnchored for the task page headings.
	 */
	private int[] whiteBlackColors = {16777215, 0};
	
	/**
	 * getRenderInfo gives bounds as [frame set, start, end, base x, base y, facing]. Each part from
	 * start up to end is drawn at the base position plus its own offset, mirrored by facing.
	 */
	public void drawUnit(Unit unit, int offsetX, int offsetY, Graphics g) {
		int[] bounds = unit.getRenderInfo(offsetX, offsetY);
		// Boxes come as left, top, right, bottom, so width and height are differences, shifted by
		// the camera offset.
		if (gameLogic.debugMode) {
			int[] box1 = unit.getAtkBox();
			int[] box2 = unit.getHitBox();
			graphics.setColor(16711680);
			graphics.drawRect(box1[0] + offsetX, box1[1] + offsetY, box1[2] - box1[0], box1[3] - box1[1]);
			graphics.setColor(1489920);
			graphics.drawRect(box2[0] + offsetX, box2[1] + offsetY, box2[2] - box2[0], box2[3] - box2[1]);
			graphics.setColor(16711680);
		}
		// each frame part takes five entries: sheet, image, x, y, transform
		partIndex = bounds[1];
		// With start 10 and end 20, the loop reads two parts, at entries 10 and 15.
		while (partIndex < bounds[2]) {
			partTransform = facingTransforms[bounds[5]][Info.frameParts[bounds[0]][partIndex + 4]];
			// The x offset is multiplied by the facing sign: with base 100 and offset 8, facing 0
			// draws at 108 and facing 1 at 92.
			drawImageFrame(g, Info.frameParts[bounds[0]][partIndex], Info.frameParts[bounds[0]][partIndex + 1],
					bounds[3] - Info.frameParts[bounds[0]][partIndex + 2] * facingAnchors[bounds[5]][2],
					bounds[4] + Info.frameParts[bounds[0]][partIndex + 3],
					facingAnchors[bounds[5]][1], partTransform);
			partsDrawn++;
			partIndex += 5;
		}
		if (unit.category == 7 && gameLogic.debugMode) {
			graphics.setColor(16711680);
			graphics.drawString(new StringBuffer().append("").append(((Enemy)unit).respawnDelay)
					.append("--").append(((Enemy)unit).health).append("/").append(((Enemy)unit).maxHealth)
					.append("(").append(((Enemy)unit).damage).append(":").append(((Enemy)unit).defense)
					.append(")").toString(), ((Enemy)unit).x + offsetX,
					((Enemy)unit).y + offsetY, 33);
		}
		// Type 7 units are cast to Enemy and Person above, so this code expects that type to be
		// both.
		if (unit.category == 7 && (((Person)unit).state == 9 || ((Person)unit).state == 8)) {
			promptType = 6;
		} else if (unit.category == 6) {
			byte role = ((Npc)unit).role;
			int x = ((Npc)unit).x;
			int y = ((Npc)unit).y;
			int characterId = ((Npc)unit).characterId;
			graphics.setColor(0);
			// Indexed by role, so role must be 0..9; empty entries leave just the name.
			String[] labels = {"<师父>", "<更换武器>", "", "", "<商店>", "<任务>", "<声望>", "", "<格斗大赛>", ""};
			// Role 0 stays unlabelled until story flag 2 is nonzero.
			if (role == 0 && gameLogic.storyFlags[2] == 0) return;
			// Labels appear only in scene state 5, and never for role 2; they sit 55 pixels
			// above the unit.
			if (role != 2 && gameLogic.sceneState == 5) {
				// One exact name-and-label combination is shown with a different name in front of
				// the same label.
				if (new StringBuffer().append(Info.characterNames[characterId]).append(labels[role]).toString().equals("龙飞<师父>"))
					drawOutlinedTextAnchored(new int[]{31614, 12451838}, new StringBuffer().append("黄展").append(labels[role]).toString(), x + offsetX, y + offsetY - 55, 33);
				else
					drawOutlinedTextAnchored(new int[]{31614, 12451838}, new StringBuffer().append(Info.characterNames[characterId]).append(labels[role]).toString(), x + offsetX, y + offsetY - 55, 33);
			}
		}
	}
	
	/**
	 * While state[1] is positive, each call only clears the screen and counts down, so a value
	 * of 3 gives three blank frames before the world appears.
	 */
	public void drawWorld(Vector units, Camera camera) {
		fillBackground(0);
		promptType = 0;
		if (state[1] > 0) {
			state[1]--;
			return;
		}
		// Parallax: the back layer is fixed, while far, mid and near scroll at a third, a half and
		// all of the camera x. A camera x of 300 gives 100, 150 and 300, and all three use the
		// full camera y.
		drawSpriteList(Info.backLayers[state[3]], 0, 0, graphics, screenWidth);
		drawSpriteList(Info.farLayers[state[3]], camera.getX() / 3, camera.getY(), graphics, screenWidth);
		drawSpriteList(Info.midLayers[state[3]], camera.getX() / 2, camera.getY(), graphics, screenWidth);
		drawSpriteList(Info.groundLayers[state[3]], camera.getX(), camera.getY(), graphics, screenWidth);
		for (int idx = 0; idx < units.size(); idx++)
			drawUnit((Unit)units.elementAt(idx), camera.getX(), camera.getY(), graphics);
		drawSpriteList(Info.frontLayers[state[3]], camera.getX(), camera.getY(), graphics, screenWidth);
		drawBottomBar(graphics);
		paintBottomIcons(graphics);
		drawSelector();
		drawEnemyHealthBars();
		// Fixed HUD frames. The health and SP bars start at x 46 and are 114 wide, on rows 13 and
		// 32.
		drawImageFrame(graphics, hudSheet, 0, 0, 0, 20, 0);
		drawImageFrame(graphics, hudSheet, 1, 0, 36, 36, 0);
		drawImageFrame(graphics, hudSheet, 3, 46, 13, 36, 0);
		drawImageFrame(graphics, hudSheet, 4, 46, 32, 36, 0);
		drawProgressBar(46, 13, 114, 11399584, gameLogic.player.health, gameLogic.player.maxHealth);
		drawProgressBar(46, 32, 114, 16306248, gameLogic.player.SP, gameLogic.player.maxSp);
		if (focusSprite != null) {
			drawWeaponIcon(197, 15);
			if (gameLogic.player.weaponId > 0)
				drawWeaponName(gameLogic.player.weaponId, 205, 45, 33);
		}
		// This writes zero into the player's stored health, not just the display, before the
		// number is printed.
		if (gameLogic.player.health < 0)
			gameLogic.player.health = 0;
		drawNumber(gameLogic.player.health, 161, 13, 40, 0);
		drawNumber(gameLogic.player.SP, 161, 32, 40, 0);
		drawPlayerHud(centerX, 120);
		// Result 3 shows a single match reward and result 4 the reward for a finished level. Both
		// set resultShown so the game logic knows the panel is up.
		if (gameLogic.matchResult == 3) {
			gameLogic.resultShown = true;
			drawAlertBox(25, 85, screenWidth - 50, 120);
			graphics.setColor(16711680);
			graphics.drawString("点击此处继续", 595, 200, 40);
			graphics.setColor(16777215);
			graphics.drawString("挑战成功", centerX, 120, 33);
			graphics.drawString("恭喜获得", centerX, 145, 33);
			// Shift binds looser than addition, so slot is (level * 5 + match) * 2: level 1, match
			// 2 gives 14, with the reward code at 14 and the money amount at 15.
			int slot = gameLogic.arenaLevel * 5 + gameLogic.tournamentMatch << 1;
			short price = Info.matchRewards[slot + 1];
			// Codes 100..199 divide to 1 and mean an item, drawn as image code minus 100; any
			// other code shows the money amount.
			if (Info.matchRewards[slot] / 100 == 1)
				drawWeaponName(Info.matchRewards[slot] - 100, centerX, 170, 33);
			else {
				graphics.setColor(16777215);
				graphics.drawString(new StringBuffer().append("金钱:").append(price).toString(), centerX, 170, 33);
			}
		} else if (gameLogic.matchResult == 4) {
			gameLogic.resultShown = true;
			drawAlertBox(25, 85, screenWidth - 50, 120);
			graphics.setColor(16711680);
			graphics.drawString("点击此处继续", 595, 200, 40);
			graphics.setColor(16777215);
			graphics.drawString("完成所有当前级别赛事", centerX, 120, 33);
			graphics.drawString("恭喜获得", centerX, 145, 33);
			drawWeaponName(Info.levelRewards[gameLogic.arenaLevel], centerX, 170, 33);
		}
	}
	
	/**
	 * Same frame as drawWorld, but adds the target marker, mission text, item panel, hint marquee,
	 * slide and effect, dialog bar, fade and purchase offers. It draws the skill panel instead of
	 * the top and bottom bars in mode 36.
	 */
	public void drawWorldWithItem(Vector units, Camera camera, Item item) {
		fillBackground(0);
		promptType = 0;
		if (state[1] > 0) {
			state[1]--;
			return;
		}
		drawSpriteList(Info.backLayers[state[3]], 0, 0, graphics, screenWidth);
		drawSpriteList(Info.farLayers[state[3]], camera.getX() / 3, camera.getY(), graphics, screenWidth);
		drawSpriteList(Info.midLayers[state[3]], camera.getX() / 2, camera.getY(), graphics, screenWidth);
		drawSpriteList(Info.groundLayers[state[3]], camera.getX(), camera.getY(), graphics, screenWidth);
		if (state[0] == 0)
			drawTargetMarker(camera);
		for (int idx = 0; idx < units.size(); idx++)
			drawUnit((Unit)units.elementAt(idx), camera.getX(), camera.getY(), graphics);
		drawSpriteList(Info.frontLayers[state[3]], camera.getX(), camera.getY(), graphics, screenWidth);
		if (gameLogic.currentMission != null) {
			Mission mission = gameLogic.currentMission;
			graphics.setColor(0);
			String[] names = {"空手", "太刀", "匕首", "球棍", "巨斧", "巨锤", "双截棍", "摩托车"};
			if (mission.type == 0) {
				// Type 0 missions read even entries of missionTargets: target 3 reads entry 6.
				drawOutlinedTextAnchored(blackWhiteColors, new StringBuffer().append("").append(Info.missionTargets[mission.target << 1]).toString(), screenWidth, 150, 40);
				drawOutlinedTextAnchored(blackWhiteColors, new StringBuffer().append("").append(mission.progress).append("/").append(mission.goal).toString(), screenWidth, 174, 40);
			} else if (mission.type == 1) {
				// A weapon requirement shows only when counterStart is above 0, and it indexes the
				// eight weapon names.
				if (mission.counterStart > 0)
					drawOutlinedTextAnchored(blackWhiteColors, new StringBuffer().append("使用").append(names[mission.counterStart]).toString(), screenWidth, 130, 40);
				drawOutlinedTextAnchored(blackWhiteColors, new StringBuffer().append("击败").append(Info.characterNames[mission.target]).toString(), screenWidth, 154, 40);
				drawOutlinedTextAnchored(blackWhiteColors, new StringBuffer().append("").append(mission.progress).append("/").append(mission.goal).toString(), screenWidth, 178, 40);
				// The countdown shows only while the mission is active, its status is 0 and time
				// is left.
				if (mission.active && mission.status == 0 && mission.timer > 0) {
					graphics.setColor(16711680);
					graphics.drawString(new StringBuffer().append("剩余时间:").append(mission.timer).append("秒").toString(), centerX, 100, 33);
				}
			} else if (mission.type == 3) {
				if (mission.active && mission.status == 0 && mission.counter > 0) {
					graphics.setColor(16711680);
					graphics.drawString(new StringBuffer().append("剩余时间:").append(mission.counter).append("秒").toString(), centerX, 100, 33);
				}
				drawOutlinedTextAnchored(blackWhiteColors, new StringBuffer().append("前往").append(Info.placeNames[mission.target]).toString(), screenWidth, 150, 40);
				drawOutlinedTextAnchored(blackWhiteColors, new StringBuffer().append("交予:").append(Info.characterNames[mission.timerStart]).toString(), screenWidth, 174, 40);
			}
		}
		if (state[0] == 36)
			drawMap();
		else {
			drawBottomBar(graphics);
			paintBottomIcons(graphics);
		}
		drawEnemyHealthBars();
		drawItemPanel(0, 0, item, camera);
		drawHintBubble();
		drawPlaceName(state[2]);
		drawLetterbox(state[29]);
		// Mode 3 draws the dialog bar and raises dialogActive again on every frame it is shown.
		if (state[0] == 3) {
			drawDialogBar();
			gameLogic.dialogActive = true;
		}
		// Drawn after the dialog bar so the promptType it sets applies this frame, and before the
		// fade so the fade covers it.
		drawSelector();
		drawFadeOverlay();
		if (gameLogic.motorOfferShown) {
			drawFramedBox(0, screenHeight / 3, screenWidth, 60);
			graphics.setColor(16762049);
			graphics.drawString("是否购买摩托车", centerX, screenHeight / 3 + 5, 17);
			graphics.drawString("是", 4, screenHeight / 3 + 56, 36);
			graphics.drawString("否", screenWidth - 4, screenHeight / 3 + 56, 40);
		}
		// Stats come from a flat table with weaponStatStride values per weapon. Columns 5, 1 and 2
		// feed the three labels, so weapon 3's first stat is read at 3 * stride + 5.
		if (gameLogic.weaponOfferShown) {
			String message = new StringBuffer().append("只需金钱").append(gameLogic.weaponPrice)
					.append("即可拥有这把武器，享受人挡杀人，佛挡杀佛的战斗快感。是否购买？").toString();
			drawFramedBox(0, screenHeight / 4 - 40, screenWidth, 190);
			drawImageFrame(graphics, iconSetId, gameLogic.offeredWeapon, 60, 90, 33, 0);
			drawWeaponName(gameLogic.offeredWeapon, 60, 140, 33);
			graphics.setColor(16777215);
			String[] names = {"攻击力:", "防御力:", "暴击率:"};
			int[] statIdx = {5, 1, 2};
			for (int k = 0; k < names.length; k++) {
				graphics.drawString(names[k], centerX + 40, k * 25 + 95, 40);
				graphics.drawString(new StringBuffer().append("").append(Info.weaponStats[gameLogic.offeredWeapon * Info.weaponStatStride + statIdx[k]]).toString(), centerX + 60, k * 25 + 95, 36);
			}
			resource.drawTextGrid(graphics, message, 5, 150, screenWidth - 10, 16777215);
			drawImageFrame(graphics, 73, 92, 27, 230, 40, 0);
			drawImageFrame(graphics, 73, 93, screenWidth - 27, 230, 36, 0);
		}
		// Shown only on odd timer values, so the text blinks as the timer counts.
		if (gameLogic.invincibleTimer % 2 != 0)
			drawOutlinedText(new int[]{16711680, 16777215}, "无敌", centerX, 100);
	}
	
	/**
	 * Lays 11 tiles 60 pixels apart along the bottom edge. While confirm buttons are requested,
	 * two fixed frames replace the side markers.
	 */
	public void drawSideMarkers(boolean leftOn, int leftIndex, boolean rightOn, int rightIndex) {
		for (int row = 0; row < 11; row++)
			drawImageFrame(graphics, backgroundSheet, 2, row * 60 + 0, screenHeight, 36, 0);
		// Each index gives two frames drawn side by side, so indexes must be 0..11; a negative
		// index draws the marker without them. Entry 10 reuses frame 23.
		byte[][] pairs = {{20, 21}, {22, 23}, {24, 25}, {26, 27}, {28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39}, {40, 23}, {42, 43}};
		if (gameLogic.showConfirmButtons) {
			drawImageFrame(graphics, 73, 92, 27, screenHeight - 7, 40, 0);
			drawImageFrame(graphics, 73, 93, screenWidth - 27, screenHeight - 7, 36, 0);
		} else {
			if (leftOn) {
				drawImageFrame(graphics, backgroundSheet, 3, 2, screenHeight - 4, 36, 0);
				if (leftIndex >= 0) {
					drawImageFrame(graphics, controlsSheet, pairs[leftIndex][0], 27, screenHeight - 7, 40, 0);
					drawImageFrame(graphics, controlsSheet, pairs[leftIndex][1], 32, screenHeight - 7, 36, 0);
				}
			}
			if (rightOn) {
				drawImageFrame(graphics, backgroundSheet, 3, screenWidth - 2, screenHeight - 4, 40, 0);
				if (rightIndex >= 0) {
					drawImageFrame(graphics, controlsSheet, pairs[rightIndex][0], screenWidth - 32, screenHeight - 7, 40, 0);
					drawImageFrame(graphics, controlsSheet, pairs[rightIndex][1], screenWidth - 27, screenHeight - 7, 36, 0);
				}
			}
		}
	}
	
	/**
	 * Draws the text twice, the second copy one pixel to the right in the second colour.
	 */
	public void drawShadowedText(int[] colors, String text, int x, int y, int anchor) {
		graphics.setColor(colors[0]);
		graphics.drawString(text, x, y, anchor);
		graphics.setColor(colors[1]);
		graphics.drawString(text, x + 1, y, anchor);
	}
	
	/**
	 * One try covers the whole loop, so a failed load stops it. Earlier slots keep their images
	 * and later slots are left as they were.
	 */
	public void loadCmImages() {
		int idx = 0;
		try {
			while (idx < animSprites.length) {
				animSprites[idx] = Image.createImage(new StringBuffer().append("/cm/").append(idx).append(".png").toString());
				idx++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void startGame() {
		screenWidth = gameLogic.screenWidth;
		screenHeight = gameLogic.screenHeight;
		centerX = gameLogic.centerX;
		centerY = gameLogic.centerY;
		// Character width is measured from one wide glyph, while the line height is fixed at 24.
		// drawHintBubble relies on this width for its scroll length.
		Info.charWidth = font.charWidth('国');
		Info.fontHeight = 24;
		// The screen sizes above are copied before the thread starts, so they are in place for any
		// drawing it does.
		new Thread(this).start();
	}
	
	/**
	 * Hidden while any dialog or offer is open and in modes 36 and 1. Mode 3 draws the animated
	 * prompt at the dialog anchor; every other mode draws the main menu at the selector position.
	 */
	public void drawSelector() {
		if (gameLogic.dialogOpen || gameLogic.weaponOfferShown || gameLogic.motorOfferShown)
			return;
		if (state[0] == 36)
			return;
		if (state[0] == 1)
			return;
		if (state[0] == 3) {
			drawAnimatedSprite(GameLogic.dialogAnchors[1][0], GameLogic.dialogAnchors[1][1], promptType);
		} else {
			drawTouchPad(gameLogic.selectorX, gameLogic.selectorY);
		}
	}
	
	public void drawFadeOverlay() {
		// Step 0 means no fade. Steps 1..15 index the 16-entry table, whose values rise to the
		// middle and fall back in the same order, so stepping through it deepens and then lifts
		// the fade.
		if (state[31] > 0) {
			int[] palette = {0, 570425344, 1140850688, 1711276032, -2013265920, -1442840576, -872415232, -16777216, -16777216, -16777216, -872415232, -1442840576, -2013265920, 1711276032, 1140850688, 570425344};
			// Strips two pixels high, placed every two rows, so together they cover the whole
			// screen.
			for (int y = 0; y < screenHeight; y += 2)
				resource.fillRect(graphics, 0, y, screenWidth, 2, palette[state[31]]);
		}
	}
	
	/**
	 * Scrolls the hint right-to-left, 3 pixels a frame, until it has moved twice the text width,
	 * then starts over and bumps hintPasses. At hintPasses 2 it stops until newSlotAvailable turns
	 * false and resets both counters.
	 */
	public void drawHintBubble() {
		if (!gameLogic.newSlotAvailable) {
			hintScrollX = 0;
			hintPasses = 0;
		} else if (hintPasses != 2) {
			gameLogic.hintState = 1;
			// The text has 18 characters: with a width of 20 that is 360, so one pass lasts 720 /
			// 3 = 240 frames.
			int textWidth = "可以开启新的气孔了，请在技能界面开启".length() * Info.charWidth;
			paintSlot(10, 75, 20, false);
			graphics.setColor(16762049);
			graphics.drawString("可以开启新的气孔了，请在技能界面开启", screenWidth - hintScrollX, 70, 36);
			if (hintScrollX < textWidth << 1)
				hintScrollX += 3;
			else {
				hintScrollX = 0;
				hintPasses++;
			}
		}
	}
	
	public void drawEnemyHealthBars() {
		int barWidth = 0;
		// Bars show only in mode 0, and each index is checked against the enemy list before use.
		if (state[0] == 0) {
			int rightEnemyIdx = gameLogic.targetEnemyIndex;
			int leftEnemyIdx = gameLogic.bossEnemyIndex;
			if (rightEnemyIdx >= 0 && rightEnemyIdx < gameLogic.enemies.size()) {
				graphics.setColor(0);
				graphics.fillRect(480, 58, 57, 11);
				graphics.setColor(9466995);
				graphics.fillRect(481, 59, 55, 9);
				Enemy enemy = (Enemy)gameLogic.enemies.elementAt(rightEnemyIdx);
				// The fill scales health to the 55-pixel bar and is drawn from the right, so the
				// right edge stays at 536: 50 of 100 gives 27, drawn from x 509.
				int fill = enemy.health * 55 / enemy.maxHealth;
				if (fill < 0) fill = 0;
				int barX = 56 - fill + 480;
				graphics.setColor(16711680);
				graphics.fillRect(barX, 59, fill, 9);
				drawOutlinedTextAnchored(whiteBlackColors, Info.characterNames[enemy.characterId], 478, 78, 40);
			}
			if (leftEnemyIdx >= 0 && leftEnemyIdx < gameLogic.enemies.size()) {
				graphics.setColor(0);
				graphics.fillRect(158, 277, 225, 11);
				graphics.setColor(9466995);
				graphics.fillRect(159, 278, 223, 9);
				Enemy enemy = (Enemy)gameLogic.enemies.elementAt(leftEnemyIdx);
				// The same scaling for the 223-pixel bar, whose right edge stays at 382. A
				// negative fill leaves the width at 0.
				int fill = enemy.health * 223 / enemy.maxHealth;
				if (fill >= 0) barWidth = fill;
				int barX = 224 - barWidth + 158;
				graphics.setColor(16711680);
				graphics.fillRect(barX, 278, barWidth, 9);
				drawOutlinedTextAnchored(whiteBlackColors, Info.characterNames[enemy.characterId], 158, 278, 36);
			}
		}
	}
	
	/**
	 * Two rows of 63 ten-pixel tiles (630 wide); the lower row, shifted 12 pixels, is drawn first
	 * so the upper row sits over it.
	 */
	public void drawDialogBar() {
		for (int col = 0; col < 63; col++)
			drawImageFrame(graphics, backgroundSheet, 29, col * 10 + 12, screenHeight - 62, 20, 0);
		graphics.setColor(10183780);
		graphics.drawRect(12, screenHeight - 62, 630, 60);
		for (int col = 0; col < 63; col++)
			drawImageFrame(graphics, backgroundSheet, 29, col * 10 + 0, screenHeight - 68, 20, 0);
		graphics.setColor(13409693);
		graphics.drawRect(0, screenHeight - 68, 630, 60);
		int group = state[22];
		int entry = state[23];
		int frame = state[24];
		// Group, entry and reveal step come from state[22..24]. Text and promptType 7 appear
		// only while the step is below that entry's line count.
		if (frame < Info.dialogLines[group][entry].length) {
			// Speakers are stored three values per entry, and the first of them picks the name.
			drawOutlinedTextAnchored(blackWhiteColors, new StringBuffer().append(Info.characterNames[Info.dialogSpeakers[group][entry * 3]]).append(":").toString(), 70, 315, 36);
			resource.drawColoredLines(graphics, Info.dialogLines[group][entry], 75, 315, frame, 1, 16777215);
			promptType = 7;
		}
	}
	
	public void drawBackground() {
		fillBackground(0);
		// 64 ten-pixel tiles cover 640 pixels for each band.
		for (int col = 0; col < 64; col++) {
			drawImageFrame(graphics, backgroundSheet, 1, col * 10 + 0, centerY, 36, 0);
			drawImageFrame(graphics, backgroundSheet, 1, col * 10 + 0, 0, 20, 0);
			drawImageFrame(graphics, backgroundSheet, 0, col * 10 + 0, screenHeight, 36, 0);
			drawImageFrame(graphics, backgroundSheet, 0, col * 10 + 0, centerY, 20, 0);
		}
		// scrolling offset for the moving decorations, wraps every 260 pixels
		if (++backgroundScrollX >= 260) backgroundScrollX = 0;
		// Copies sit 130 pixels apart and the offset wraps at 260, so the pattern lines up again
		// at the wrap with no jump. The upper row moves left and the lower row moves right.
		drawImageFrame(graphics, backgroundSheet, 23, 0 - backgroundScrollX, 11, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 24, 130 - backgroundScrollX, 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 23, 260 - backgroundScrollX, 11, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 24, 390 - backgroundScrollX, 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 23, 520 - backgroundScrollX, 11, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 24, 650 - backgroundScrollX, 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 23, 780 - backgroundScrollX, 11, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 24, 910 - backgroundScrollX, 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 25, backgroundScrollX + 380, centerY - 1 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 26, backgroundScrollX + 510, centerY - 2 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 25, backgroundScrollX + 120, centerY - 1 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 26, backgroundScrollX + 250, centerY - 2 + 10, 20, 0);
		// Lower copies begin off screen to the left so that space fills as they drift right.
		drawImageFrame(graphics, backgroundSheet, 25, backgroundScrollX - 140, centerY - 1 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 26, backgroundScrollX - 10, centerY - 2 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 25, backgroundScrollX - 400, centerY - 1 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 26, backgroundScrollX - 270, centerY - 2 + 10, 20, 0);
	}
	
	public void collectGarbage() {
		// Asks the runtime for a collection, then yields to other threads.
		Runtime.getRuntime().gc();
		Thread.yield();
	}
	
	public void drawSoundPrompt() {
		fillBackground(0);
		graphics.setColor(16711680);
		graphics.drawString("是否开启声音?", centerX, centerY, 33);
		graphics.drawString("是", 0, screenHeight, 36);
		graphics.drawString("否", screenWidth, screenHeight, 40);
	}
	
	public void setPendingExit() {
		exitPending = true;
	}
	
	public void drawAboutScreen() {
		drawBackground();
		// Loaded on first use only. If loading fails, it stays null and is tried again on the next
		// call.
		if (bannerImage == null) {
			try {
				bannerImage = Image.createImage("/pic/100.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		graphics.drawImage(bannerImage, centerX, 12, 17);
		String[] lines = {"游戏名称：拳霸天下2功夫之王", "本产品Android版本，", "由示例发行公司代理发行", "客服电话：555-0100", "客服邮箱：support@publisher.example"};
		graphics.setColor(16777215);
		// Lines are centred 25 pixels apart, starting at y 75.
		for (int row = 0; row < lines.length; ++row)
			drawOutlinedText(new int[]{0, 16777215}, lines[row], centerX, row * 25 + 75);
		// Only the right marker is drawn, using pair 6.
		drawSideMarkers(false, -1, true, 6);
	}

    /*
     * Draws the game's map, settings, help, task, reputation, tooltip and promotional pages through
     * one shared graphics object. Layout and text come from static tables in Info, and live values
     * come from gameLogic and the shared state array. Key events are passed through resolveKeyIndex
     * and on to gameLogic. Page methods load their images on first use into fields, and some pages
     * drop another page's images so those reload when that page is next shown. loadPicture fills
     * imageSets from a packed file that starts with a header giving the image count and sizes.
     */
    /**
     * Every draw method writes through the graphics field and places items from centerX, screenWidth
     * and screenHeight, so all three and state must be set before any page is drawn.
     */

    /**
     * Colour pair passed to drawOutlinedTextAnchored when the tooltip draws the place name.
     */
    private int[] outlineColors = new int[] {
            0x19cbc5, 0xffffff
    };

    /**
     * Draws three layers, all shifted by state[19] and state[20]: areas from Info.mapAreas in
     * records of six (x, y, place-name index, three icon ids), rooms from Info.mapRooms in records
     * of five (x, y, three icon ids), and plain frames from Info.mapBlocks in records of three. It
     * then draws the bottom bar and, when state[21] is 1, the legend.
     */
    public void drawMap() {// 绘制地图界面及图例
        int iconOffsetX;// 图标绘制偏移量
        for (int index = 0; index < Info.mapAreas.length; index += 6) {// 绘制各个区域
            drawSelectionFrame(0, Info.mapAreas[index] + state[19], Info.mapAreas[index + 1] + state[20], false);
            this.graphics.setColor(0xffffff);
            this.graphics.drawString(Info.placeNames[Info.mapAreas[index + 2]], Info.mapAreas[index] + state[19] + 75,
                    Info.mapAreas[index + 1] + state[20] + 57, 33);
            // Each non-zero icon id is drawn at the current offset and moves it 20 to the right.
            // For ids 3, 0, 5 the icons land at +10 and +30, and a task marker would land at +50.
            iconOffsetX = 10;// 图标起始偏移
            if (Info.mapAreas[index + 3] > 0) {
                drawMapIcon(Info.mapAreas[index + 3], Info.mapAreas[index] + state[19] + iconOffsetX, Info.mapAreas[index + 1]
                        + state[20] + 10, false);
                iconOffsetX += 20;
            }
            if (Info.mapAreas[index + 4] > 0) {
                drawMapIcon(Info.mapAreas[index + 4], Info.mapAreas[index] + state[19] + iconOffsetX, Info.mapAreas[index + 1]
                        + state[20] + 10, false);
                iconOffsetX += 20;
            }
            if (Info.mapAreas[index + 5] > 0) {
                drawMapIcon(Info.mapAreas[index + 5], Info.mapAreas[index] + state[19] + iconOffsetX, Info.mapAreas[index + 1]
                        + state[20] + 10, false);
                iconOffsetX += 20;
            }
            // Each task takes 21 ints in Info.taskTable, so task 2's row starts at 42. Type 2
            // marks the area equal to column 3 with selector 7; any other type marks the area
            // equal to column 17 with selector 6.
            if (this.gameLogic.currentTask != null) {// 标记当前任务相关的区域
                if (this.gameLogic.currentTask.type == 2) {
                    if (Info.mapAreas[index + 2] == Info.taskTable[this.gameLogic.currentTask.missionId * 21 + 3]) {
                        drawMapIcon(7, iconOffsetX + Info.mapAreas[index] + state[19],
                                Info.mapAreas[index + 1] + state[20] + 10, false);
                    }
                } else if (Info.mapAreas[index + 2] == Info.taskTable[this.gameLogic.currentTask.missionId * 21 + 17]) {
                    drawMapIcon(6, iconOffsetX + Info.mapAreas[index] + state[19], Info.mapAreas[index + 1] + state[20] + 10,
                            false);
                }
            }
        }
        // index / 5 is the room number; it is compared with state[3] and with the room columns of
        // the task row.
        for (int index = 0; index < Info.mapRooms.length; index += 5) {// 绘制当前区域内的各个位置
            iconOffsetX = 10;// 图标起始偏移
            // The player's room gets a highlighted frame and selector 0 first, which pushes that
            // room's other icons 15 further right.
            if (this.state[3] == index / 5) {// 主角所在的位置
                drawSelectionFrame(1, Info.mapRooms[index] + this.state[19], Info.mapRooms[index + 1] + this.state[20], true);
                drawMapIcon(0, Info.mapRooms[index] + this.state[19] + iconOffsetX, Info.mapRooms[index + 1]
                        + this.state[20] + 15, true);
                iconOffsetX += 15;
            } else {
                drawSelectionFrame(1, Info.mapRooms[index] + this.state[19], Info.mapRooms[index + 1] + this.state[20], false);
            }
            if (Info.mapRooms[index + 2] > 0) {
                drawMapIcon(Info.mapRooms[index + 2], Info.mapRooms[index] + this.state[19] + iconOffsetX, Info.mapRooms[index + 1]
                        + this.state[20] + 15, true);
                iconOffsetX += 15;
            }
            if (Info.mapRooms[index + 3] > 0) {
                drawMapIcon(Info.mapRooms[index + 3], Info.mapRooms[index] + this.state[19] + iconOffsetX, Info.mapRooms[index + 1]
                        + this.state[20] + 15, true);
                iconOffsetX += 15;
            }
            if (Info.mapRooms[index + 4] > 0) {
                drawMapIcon(Info.mapRooms[index + 4], Info.mapRooms[index] + this.state[19] + iconOffsetX, Info.mapRooms[index + 1]
                        + this.state[20] + 15, true);
                iconOffsetX += 15;
            }
            if (this.gameLogic.currentTask != null) {// 标记当前任务相关的位置
                if (this.gameLogic.currentTask.type == 2) {
                    // For type 2, a room is marked only when the current area (state[2]) equals
                    // column 3 and the room number equals column 4.
                    if (this.state[2] == Info.taskTable[this.gameLogic.currentTask.missionId * 21 + 3]
                            && index / 5 == Info.taskTable[this.gameLogic.currentTask.missionId * 21 + 4]) {
                        drawMapIcon(7, iconOffsetX + Info.mapRooms[index] + this.state[19], Info.mapRooms[index + 1]
                                + this.state[20] + 15, true);
                    }
                } else if (this.state[2] == Info.taskTable[this.gameLogic.currentTask.missionId * 21 + 17]) {
                    // For other task types, columns 18 to 20 each name a room, so up to three
                    // rooms in the area can get selector 6.
                    for (int sindex = 18; sindex < 21; sindex++) {
                        if (Info.taskTable[this.gameLogic.currentTask.missionId * 21 + sindex] == index / 5) {
                            drawMapIcon(6, Info.mapRooms[index] + this.state[19] + iconOffsetX, Info.mapRooms[index + 1]
                                    + this.state[20] + 15, true);
                        }
                    }
                }
            }
        }
        // mapBlocks records are frame id, x, y, with no icons.
        for (int index = 0; index < Info.mapBlocks.length; index += 3) {
            drawSelectionFrame(Info.mapBlocks[index], Info.mapBlocks[index + 1] + this.state[19], Info.mapBlocks[index + 2] + this.state[20],
                    false);
        }

        // Thirty-one copies of frame 1, 21 apart, run along the bottom edge from x 0 to x 630.
        for (int index = 0; index < 31; index++) {
            drawImageFrame(this.graphics, this.controlsSheet, 1, index * 21 + 0, this.screenHeight, 36, 0);
        }
        this.graphics.setColor(0xffffff);
        this.graphics.drawString("点击这里不松开查看图示", this.centerX, this.screenHeight, 33);

        drawImageFrame(this.graphics, this.controlsSheet, 0, this.screenWidth, this.screenHeight, 40, 0);
        drawImageFrame(this.graphics, this.controlsSheet, 32, this.screenWidth - 23, this.screenHeight - 6, 40, 0);
        drawImageFrame(this.graphics, this.controlsSheet, 33, this.screenWidth - 21, this.screenHeight - 6, 36, 0);
        // Legend rows are 24 apart, with selector index equal to row index. Row 3 puts its
        // selector at y 167 and its text at y 182.
        if (this.state[21] == 1) {// 显示图例
            String[] legendLabels = {
                    "代表主角位置", "代表武器架位置", "代表商人位置", "代表摩托车位置", "代表势力首领位置", "代表格斗大赛位置",
                    "代表做任务的位置", "代表交任务的位置"
            };
            drawFramedBox(20, 70, this.screenWidth - 40, 220);
            for (int index = 0; index < legendLabels.length; index++) {
                drawMapIcon(index, 200, index * 24 + 95, false);
                this.graphics.setColor(0x16bcff);
                this.graphics.drawString(legendLabels[index], 220, index * 24 + 110, 36);
            }
        }
    }

    /**
     * Passes the raw key through resolveKeyIndex and then to gameLogic.pressKey.
     */
    @Override
    public void keyPressed(int i) {
        gameLogic.pressKey(resolveKeyIndex(i));
    }

    /**
     * Release counterpart of keyPressed, using the same key translation and passing the result to
     * gameLogic.releaseKey.
     */
    @Override
    public void keyReleased(int i) {
        this.gameLogic.releaseKey(resolveKeyIndex(i));
    }

    /**
     * 按参数调整上下黑边的高度并绘制
     * 
     * @param arg 0 收起,1 趋向 state[30],2 增长至 state[30]
     */
    public void drawLetterbox(int arg) {
        // Mode 0 subtracts 5 while the height is positive and then pins it to 0, so 10 becomes 5,
        // then 0, then stays 0.
        if (arg == 0) {
            if (this.letterboxHeight > 0) {
                this.letterboxHeight -= 5;
            } else {
                this.letterboxHeight = 0;
            }
        } else if (arg == 1) {
            // Mode 1 steps 5 toward state[30] from either side. From 20 with a target of 35 it
            // goes 25, 30, 35 and then holds.
            if (this.letterboxHeight > this.state[30]) {
                this.letterboxHeight -= 5;
            } else if (this.letterboxHeight != this.state[30]) {
                this.letterboxHeight += 5;
            } else {
                this.letterboxHeight = this.state[30];
            }
        } else if (arg == 2) {
            // Mode 2 only adds 5 until the height equals state[30].
            if (this.letterboxHeight != this.state[30]) {
                this.letterboxHeight += 5;
            } else {
                this.letterboxHeight = this.state[30];
            }
        }

        // The bars are drawn after the step, so calling this once per frame both animates and
        // repaints them. The top bar starts at y 0 and the bottom bar at screenHeight minus the
        // height.
        this.graphics.setColor(0);
        this.graphics.fillRect(0, 0, screenWidth, this.letterboxHeight);

        this.graphics.fillRect(0, screenHeight - this.letterboxHeight, screenWidth, screenHeight);
    }

    /**
     * 从图标集中截取一帧作为焦点图像
     * 
     * @param i 帧索引
     */
    public void initPanelImage(int i) {
        this.focusSprite = cropFrame(this.iconSetId, i);
    }

    public void fillBackground(int i) {
        graphics.setColor(i);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * The file holds a 4-byte count N, then N 4-byte sizes, then all image data back to back.
     * Sizes 100 and 250 give slices at offset 0 with length 100 and offset 100 with length 250. A
     * negative index does nothing, and an IOException is printed with the slot left as far as it
     * was filled.
     */
    public void loadPicture(int index) {
        int k = 0;
        if (index >= 0) {
            String path = new StringBuffer().append("/pic2/").append(index).append(".png")
                    .toString();
            System.out.println(new StringBuffer().append("创建图片:").append(index).toString());

            try {
                DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(path));

                byte[] countBytes = new byte[4];
                stream.readFully(countBytes);
                // DataInputStream.readInt reads the four bytes big-endian.
                int imageCount = new DataInputStream(new ByteArrayInputStream(countBytes)).readInt();

                // Replaces any array already held in this slot.
                this.imageSets[index] = new Image[imageCount];
                int[] imageSizes = new int[imageCount];

                byte[] sizeBytes = new byte[imageSizes.length * 4]; // 记录各图像数据的大小
                stream.readFully(sizeBytes);

                DataInputStream sizeStream = new DataInputStream(new ByteArrayInputStream(sizeBytes));
                int totalSize = 0; // 图像数据的总大小
                for (int i = 0; i < imageSizes.length; i++) {
                    imageSizes[i] = sizeStream.readInt();
                    totalSize += imageSizes[i];
                }

                byte[] imageData = new byte[totalSize];
                stream.readFully(imageData);
                stream.close();

                int imageOffset = 0;
                while (k < imageSizes.length) {
                    // imageOffset is the running offset, which is the sum of the sizes already
                    // used.
                    this.imageSets[index][k] = Image.createImage(imageData, imageOffset, imageSizes[k]);
                    imageOffset += imageSizes[k];
                    k++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除指定编号的资源
     * 
     * @param index 资源编号
     */
    public void clearSlot(int index) {
        // Sets the same index to null in all six Info sprite tables and then calls collectGarbage,
        // so the slot must be refilled before it is drawn again.
        Info.attackBoxes[index] = null;
        Info.hitBoxes[index] = null;
        Info.frameParts[index] = null;
        Info.framePartStarts[index] = null;
        Info.stepRanges[index] = null;
        Info.frameData[index] = null;
        collectGarbage();
    }

    public void drawTitleScreen(int i) {
        if (this.logoImage != null) {
            this.headerImage = null;
            this.logoImage = null;
        }

        // Load failures are ignored, which leaves footerImage null.
        if (this.footerImage == null) {
            try {
                this.footerImage = Image.createImage("/push/qqm.png");
            } catch (Exception e) {
            }
        }
        if (this.bannerImage != null) {
            this.bannerImage = null;
        }

        fillBackground(0x000000);
        drawFrame(this.graphics, 0, 0, 0, 0, 20, 0);
        drawFrame(this.graphics, 0, 1, this.centerX, 180, 17, 0);
        drawArrowButton(2, this.centerX - 70, 331);
        // Value 2 shows footerImage in the middle slot. Values above 2 are lowered by one before
        // drawIconRow, so 1 stays 1, 3 becomes 2 and 4 becomes 3.
        if (i == 2) {
            this.graphics.drawImage(this.footerImage, this.centerX, 340, 33);
        } else {
            if (i > 2)
                drawIconRow(this.centerX + 3, 340, i - 1, false);
            else
                drawIconRow(this.centerX + 3, 340, i, false);
        }
        drawArrowButton(1, this.centerX + 70, 331);
        // Dropping both manual-page image arrays makes drawManualPage load them again the next
        // time it runs.
        this.manualImages = null;
        this.pagePictures = null;

        if (this.backgroundSprites == null) {
            this.backgroundSprites = new Image[2];
            try {
                this.backgroundSprites[0] = Image.createImage("/push/this1.png");
                this.backgroundSprites[1] = Image.createImage("/push/this2.png");
            } catch (Exception e) {
                System.out.println("pic is error");
            }
        }
    }

    public void drawVolumeSetting(int i) {
        drawBackground();
        this.graphics.setColor(0xffffff);
        this.graphics.drawString("声音:", 290, 150, 40);
        // Bar n sits at x 290 + 15n with top 134 - 4n and height 4n + 11, so every bar ends at y
        // 145. Bar 3 spans y 122 to 145.
        for (int index = 1; index <= 5; index++) {
            this.graphics.setColor(4674619);
            this.graphics.drawRect(index * 15 + 290, 134 - (index << 2), 8, (index << 2) + 11);
            // Bars numbered up to gameLogic.volume get a second call, shifted one in on each side,
            // with the same bottom edge.
            if (index <= this.gameLogic.volume) {
                this.graphics.setColor(0xffffff);
                this.graphics.fillRect(index * 15 + 291, 135 - (index << 2), 7, (index << 2) + 10);
            }
        }
        this.graphics.setColor(0xffffff);
        this.graphics.drawString("左右拖动可以调整声音大小", this.centerX, 225, 33);
        drawSideMarkers(false, 0, true, 6);
    }

    /**
     * i must be 0 or 1, since titles and texts each hold two entries. The '|' characters inside
     * texts are passed unchanged to drawTextGrid.
     */
    public void drawHelpPage(int i) {
        String[] titles = {
                "帮助 (1/2)", "帮助 (2/2)"
        };
        String[] texts = {
                "游戏介绍：|   游戏讲述的是一个英雄的成长历程。巧遇宗师习神技，除暴安良护忠义。二十多种武器及其风格各异的爽快必杀，华丽强大的武术绝技，酷炫的摩托，成就与黑拳奖励，令您游戏乐趣无穷，挑战无限。|      （此游戏只支持横屏）",
                "游戏控制：|    方向盘：移动 |    拳击图标：攻击，终结技 |    必杀：武器必杀技 |    抓取图标：拾取/放置 |    摩托车图标：上/下车 |    绿瓶：使用生命恢复道具 |    黄瓶：使用体力恢复道具 |    地图图标：地图"
        };
        drawBackground();
        drawShadowedText(new int[] {
                16777215, 16777215
        }, titles[i], this.centerX, 15, 17);
        this.resource.drawTextGrid(this.graphics, texts[i], 10, 60, this.screenWidth - 20, 16777215);
        drawArrowButton(2, this.centerX - 70, 25);
        drawArrowButton(1, this.centerX + 70, 25);
        drawSideMarkers(false, -1, true, 6);
    }

    public void drawTaskPage(int i) {
        drawBackground();
        drawWindowPanel(0, 0, this.screenWidth, 200, 0);
        drawWindowPanel(0, 199, this.screenWidth, 130, 1);
        drawOutlinedTextAnchored(this.whiteBlackColors, "任务名称:", 5, 40, 36);
        this.graphics.setColor(16777215);
        this.graphics.drawString(Info.taskNames[i], this.centerX + 40, 40, 33);
        drawOutlinedTextAnchored(this.whiteBlackColors, "任务说明:", 5, 75, 36);
        this.graphics.setColor(16777215);
        String[] lines = resource.splitLines(Info.taskTexts[i], this.screenWidth - 30);
        this.resource.drawColoredLines(this.graphics, lines, 15, 90, 0, 6, 16777215);
        drawOutlinedTextAnchored(this.whiteBlackColors, "任务目标:", 5, 225, 36);
        this.graphics.setColor(16777215);
        // taskTexts holds every description first and then every goal. The goal for task i is at
        // task count + i, where the task count is taskTable.length / 21; with 630 ints that is 30
        // tasks, so task 4's goal is at 34.
        lines = this.resource.splitLines(Info.taskTexts[(Info.taskTable.length / 21 + i)], this.screenWidth - 30);
        this.resource.drawColoredLines(this.graphics, lines, 15, 235, 0, 2, 16777215);
        drawSideMarkers(true, 9, true, 6);
    }

    public void drawReputationPage(int i) {
        // The text block width is screenWidth - 2 * margin.
        int margin = 5;
        int top = 10;
        drawBackground();
        drawWindowPanel(0, 0, this.screenWidth, 190, 0);
        drawWindowPanel(0, 189, this.screenWidth, 140, 1);
        StringBuffer buffer = new StringBuffer();
        buffer.append("欢迎来到").append(Info.regionNames[i]);
        buffer
                .append("，你想在这片区域畅行无阻的话就一定要提升你的声望。如果你愿意花一些钱，我们会派人为你四处宣传，让你在这一带的声望迅速提升，你只需要花费5000元就可以提升500点声望，怎么样，很划算吧。");
        this.resource.drawTextGrid(this.graphics, buffer.toString(), margin, top, this.screenWidth - margin * 2, 16777215);
        this.graphics.drawString("花费：5000", this.centerX, 225, 33);
        this.graphics.drawString("兑换", this.centerX, 250, 33);
        this.graphics.drawString(Info.regionNames[i] + "声望：500", this.centerX, 275, 33);
        // The region index i is passed on to drawReputationBar along with the bar's box.
        drawReputationBar(15, 280, this.screenWidth - 30, 25, false, i);
        drawSideMarkers(true, 10, true, 6);
        drawHeader(256, this.screenHeight - 2);
    }

    /**
     * Shows a place name animated by the frame counter state[27]. A negative i draws nothing.
     */
    public void drawPlaceName(int i) {
        if (i >= 0) {
            StringBuffer spacedName = new StringBuffer();
            // Puts a space after every character, so a two-character name becomes four characters.
            for (int j = 0; j < Info.placeNames[i].length(); j++) {
                spacedName.append(Info.placeNames[i].charAt(j));
                spacedName.append(" ");
            }
            // From here on, i holds the value font.stringWidth returns for the spaced name, which is used as
            // the width of the rectangles and the centring.
            i = this.font.stringWidth(spacedName.toString());
            this.graphics.setColor(8757921);
            // slideStep is one tenth of the distance from the centred left edge to the right edge. With
            // width 640, centre 320 and i 100, slideStep is 37, so at frame 10 the line reaches x 270,
            // the centred position.
            int slideStep = (this.screenWidth - (this.centerX - (i >> 1))) / 10;
            // growStep is one tenth of half the font height, in whole numbers, and is the per-frame
            // growth used by frames 14 to 25.
            int growStep = (this.font.getHeight() >> 1) / 5;
            switch (this.state[27]) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    this.graphics.fillRect(this.screenWidth - this.state[27] * slideStep, 120 - (this.font.getHeight() >> 1), i, 2);
                    break;
                case 11:
                case 12:
                case 13:
                    this.graphics.fillRect(this.centerX - (i >> 1), 120 - (this.font.getHeight() >> 1), i, 2);
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                    // The area passed to graphics.setClip grows by growStep above and below a fixed centre
                    // for each frame past 14. The name is drawn in it, and graphics.setClip is then
                    // called again with the full screen, so later drawing is not limited.
                    this.graphics.setClip(this.centerX - (i >> 1) - 4,
                            120 - (this.font.getHeight() >> 1) - (this.state[27] - 14) * growStep, i + 8,
                            growStep * (this.state[27] - 14) << 1);
                    this.graphics.setFont(this.fontItalic);
                    this.graphics.setColor(8757921);
                    this.graphics.drawString(spacedName.toString(), this.centerX, 120, 33);
                    this.graphics.setFont(this.font);
                    drawOutlinedTextAnchored(this.outlineColors, spacedName.toString(), this.centerX, 120, 33);
                    this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                    break;
                // Frames 45, 46, 49 and 50 draw nothing; every other frame past 25 draws the full
                // name.
                case 45:
                case 46:
                case 49:
                case 50:
                    break;
                default:
                    this.graphics.setFont(this.fontItalic);
                    this.graphics.setColor(8757921);
                    this.graphics.drawString(spacedName.toString(), this.centerX, 120, 33);
                    this.graphics.setFont(this.font);
                    drawOutlinedTextAnchored(this.outlineColors, spacedName.toString(), this.centerX, 120, 33);
                    break;
            }

        }
    }

    public void onIdle(int i) {
    }

    /**
     * Repaints the background and the side markers with arguments false, 0, true and 0.
     */
    public void closeDialog(int i) {
        drawBackground();
        drawSideMarkers(false, 0, true, 0);
    }

    public void drawManualPage(int i) {
        int k = 0;
        int l = 20;
        fillBackground(0);
        // The arrays are loaded again if either one is null, because drawTitleScreen sets both to
        // null.
        if ((this.manualImages == null) || (this.pagePictures == null)) {
            this.manualImages = new Image[7];
            this.pagePictures = new Image[3];
            try {
                this.manualImages[0] = Image.createImage("/push/loading.png");
                this.manualImages[1] = Image.createImage("/push/11.png");
                this.manualImages[2] = Image.createImage("/push/21.png");
                this.manualImages[3] = Image.createImage("/push/31.png");
                this.manualImages[4] = Image.createImage("/push/12.png");
                this.manualImages[5] = Image.createImage("/push/22.png");
                this.manualImages[6] = Image.createImage("/push/32.png");

                this.pagePictures[0] = Image.createImage("/push/game1.png");
                this.pagePictures[1] = Image.createImage("/push/game2.png");
                this.pagePictures[2] = Image.createImage("/push/game3.png");
            } catch (Exception e) {
                System.out.println("pic is error");
            }
        }
        // Page i puts picture i at the top and three markers at -44, 0 and +44. The marker in
        // position i uses its second form (4, 5 or 6) and the others use the first form.
        switch (i) {
            case 0:
                this.graphics.drawImage(this.manualImages[4], this.centerX - 44, this.screenHeight - 28 - 40, 33);
                this.graphics.drawImage(this.manualImages[2], this.centerX, this.screenHeight - 28 - 40, 33);
                this.graphics.drawImage(this.manualImages[3], this.centerX + 44, this.screenHeight - 28 - 40, 33);
                this.graphics.drawImage(this.pagePictures[0], this.centerX, 44, 17);
                break;
            case 1:
                this.graphics.drawImage(this.manualImages[1], this.centerX - 44, this.screenHeight - 28 - 40, 33);
                this.graphics.drawImage(this.manualImages[5], this.centerX, this.screenHeight - 28 - 40, 33);
                this.graphics.drawImage(this.manualImages[3], this.centerX + 44, this.screenHeight - 28 - 40, 33);
                this.graphics.drawImage(this.pagePictures[1], this.centerX, 44, 17);
                break;
            case 2:
                this.graphics.drawImage(this.manualImages[1], this.centerX - 44, this.screenHeight - 28 - 40, 33);
                this.graphics.drawImage(this.manualImages[2], this.centerX, this.screenHeight - 28 - 40, 33);
                this.graphics.drawImage(this.manualImages[6], this.centerX + 44, this.screenHeight - 28 - 40, 33);
                this.graphics.drawImage(this.pagePictures[2], this.centerX, 44, 17);
                break;
            default:
                break;
        }
        this.graphics.drawImage(this.manualImages[0], this.centerX, this.screenHeight - 18 - 40, 33);
        this.graphics.setColor(0xff, 0, 0);
        // The bar width is loadingProgress doubled, so progress 50 gives a width argument of 100,
        // starting at x 265.
        this.graphics.fillRect(265, this.screenHeight - 25 - 40, this.gameLogic.loadingProgress << 1, 6);

        this.graphics.drawString(this.pageTexts[3][0], this.gameLogic.marqueeX, 8, 20);
        this.graphics.setColor(0xff, 0xff, 0xff);
        for (k = 0; k < this.pageTexts[i].length; k++) {
            this.graphics.drawString(this.pageTexts[i][k], this.centerX, 26 + l * k + 120, 17);
        }
        this.graphics.setColor(16711680);
        this.graphics.drawString("（滑动屏幕进行翻页）", this.centerX, this.screenHeight - 50, 17);

        this.graphics.setColor(0xff, 0xff, 0xff);
        this.graphics.drawString("免费下载", 2, this.screenHeight - 2, 36);
        this.graphics.drawString("返回", this.screenWidth - 2, this.screenHeight - 2, 40);
    }

    /**
     * Exceptions from openUrl are ignored. When gameState equals 39 afterwards, setPendingExit is
     * called whether or not the open worked.
     */
    public void openLink(int i) {
        try {
            this.midlet.openUrl(this.midlet.linkUrls[i]);
        } catch (java.lang.Exception e) {
        }
        if (this.gameLogic.gameState == 39)
            setPendingExit();
    }

    public void drawDownloadPage(int i) {
        int k = 0;
        int l = 20;
        fillBackground(0);// 绘制黑色背景
        this.graphics.setColor(0xff, 0xff, 0xff);// 设置字为白色
        // Only pagePictures is loaded here. manualImages is left as it is, because this page never draws
        // it.
        if (this.pagePictures == null) {
            try {
                this.pagePictures = new Image[3];
                this.pagePictures[0] = Image.createImage("/push/game1.png");
                this.pagePictures[1] = Image.createImage("/push/game2.png");
                this.pagePictures[2] = Image.createImage("/push/game3.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        this.graphics.drawImage(this.pagePictures[i], this.centerX, 44, 17);
        for (k = 0; k < this.pageTexts[i].length; k++) {
            this.graphics.drawString(this.pageTexts[i][k], this.centerX, 26 + l * k + 120, 17);
        }
        this.graphics.drawString("下载", 2, this.screenHeight - 2, 36);
        this.graphics.drawString("退出", this.screenWidth - 2, this.screenHeight - 2, 40);
    }

    /*
     * Draws the game's canvas screens: the stage skill list, the acupoint route map, achievements, the
     * confirm-clear dialog and the in-game scene with its mission text and overlays. paint only stores
     * the graphics context and sets the font, then hands control to GameLogic.render, which calls back
     * into the paint* methods, so every drawing helper works on the context stored during that paint
     * call. The screen reads progress directly from GameLogic arrays such as skillRecords, stats and
     * playerValues, and static tables in Info. Timing and mode values arrive through the int array
     * passed to setState, which GameScreen shares with its owner.
     */
   /** Outline colour first, fill colour second. */
   private int[] outlineColorsBlackWhite = new int[]{0, 16777215};
   private Image overlayImage;

   public void paintWeaponRack(byte category, byte selected, byte pageIndex) {
      // Background and panels go first so the category label, list and details are drawn on top of
      // them.
      this.drawBackground();
      this.drawWindowPanel(160, 25, 420, 95, 0);
      this.drawWindowPanel(160, 135, 420, 170, 1);
      this.drawArrowButton(2, 55, 25);
      this.drawArrowButton(1, 170, 25);
      this.paintSlot(80, 43, 2, false);
      // Per category, the digit-sheet frames that spell its label; the array length (one, two or
      // three frames) picks the layout below, and category must be 0 to 6.
      byte[][] categoryLabelFrames = new byte[][]{{0}, {70, 71}, {72, 73}, {74, 75}, {76, 77}, {76, 78}, {79, 80, 74}};
      if(categoryLabelFrames[category].length == 2) {
         this.drawImageFrame(this.graphics, this.digitSetId, categoryLabelFrames[category][0], 107, 40, 40, 0);
         this.drawImageFrame(this.graphics, this.digitSetId, categoryLabelFrames[category][1], 117, 40, 36, 0);
      } else if(categoryLabelFrames[category].length == 3) {
         this.drawImageFrame(this.graphics, this.digitSetId, categoryLabelFrames[category][0], 97, 40, 40, 0);
         this.drawImageFrame(this.graphics, this.digitSetId, categoryLabelFrames[category][1], 112, 40, 33, 0);
         this.drawImageFrame(this.graphics, this.digitSetId, categoryLabelFrames[category][2], 127, 40, 36, 0);
      } else {
         this.drawImageFrame(this.graphics, this.digitSetId, categoryLabelFrames[category][0], 110, 35, 33, 0);
      }

      // Clipping to the list area hides rows scrolled above or below it; the clip is reset to the
      // full screen after the loop.
      this.graphics.setClip(51, 55, 167, 285);
      // Rows run from 0 to skillGroups[0][category] inclusive, and skillGroups[1][category] is added to
      // get the global skill index. Each row is 42 pixels below the last and shifted up by
      // pageIndex, so row 3 with pageIndex 2 is drawn at y 102.
      for(int row = 0; row <= Info.skillGroups[0][category]; ++row) {
         this.drawImageFrame(this.graphics, this.backgroundSheet, 6, 115, (row - pageIndex) * 42 + 60, 24, 0);
         this.drawImageFrame(this.graphics, this.backgroundSheet, 7, 115, (row - pageIndex) * 42 + 60, 20, 0);
         // The highlight frames are drawn over the plain row so the selected row shows them on
         // top.
         if(selected == row) {
            this.drawImageFrame(this.graphics, this.backgroundSheet, 9, 115, (row - pageIndex) * 42 + 60, 24, 0);
            this.drawImageFrame(this.graphics, this.backgroundSheet, 8, 115, (row - pageIndex) * 42 + 60, 20, 0);
         }

         // four entries per skill; a zero first entry marks it as still locked
         if(this.gameLogic.skillRecords[(row + Info.skillGroups[1][category]) * 4] == 0) {
            this.drawImageFrame(this.graphics, this.iconSetId, row + Info.skillGroups[1][category], 110, (row - pageIndex) * 42 + 80, 3, 0);
            // Locked skills get the same icon as unlocked ones plus this extra frame over the row.
            this.drawImageFrame(this.graphics, 71, 15, 158, (row - pageIndex) * 42 + 62, 24, 0);
         } else {
            this.drawImageFrame(this.graphics, this.iconSetId, row + Info.skillGroups[1][category], 110, (row - pageIndex) * 42 + 80, 3, 0);
         }
      }

      this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      // The up arrow is shown only when the first row is not selected, and the down arrow only
      // when the last row is not.
      if(selected != 0) {
         this.drawArrowButton(3, 110, 53);
      }

      if(selected != Info.skillGroups[0][category]) {
         this.drawArrowButton(4, 110, 320);
      }

      int[] labelIndices = new int[]{25, 26, 27};

      for(int line = 0; line < labelIndices.length; ++line) {
         for(int frame = 0; frame < this.frameGroups[labelIndices[line]].length; ++frame) {
            this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[labelIndices[line]][frame], frame * 18 + 130 + 50, line * 20 + 65, 33, 0);
         }
      }

      // Global skill index of the selected row; skillRecords holds four values per skill, so
      // weaponId 5 reads entries 20 to 23.
      int weaponId = Info.skillGroups[1][category] + selected;
      // When the value in slot 1 equals column 5 of this skill's skillTable row, an extra label is
      // drawn and the outlined image moves right from x 406 to x 466 to make room.
      if(this.gameLogic.skillRecords[weaponId * 4 + 1] == Info.skillTable[weaponId * Info.skillTableStride + 5]) {
         this.graphics.setColor(16777215);
         this.graphics.drawString("究极", 263, 55, 36);
         this.drawWeaponName(Info.skillGroups[1][category] + selected, 466, 55, 40);
      } else {
         this.drawWeaponName(Info.skillGroups[1][category] + selected, 406, 55, 40);
      }

      // A zero in slot 0 means the skill is locked: the three values are hidden behind
      // placeholders, but the description is still wrapped to 414 pixels and drawn.
      if(this.gameLogic.skillRecords[weaponId * 4] == 0) {
         this.graphics.setColor(16777215);
         this.graphics.drawString("???", 250, 70, 33);
         this.graphics.drawString("???", 250, 94, 33);
         this.graphics.drawString("???", 250, 118, 33);
         this.resource.drawColoredLines(this.graphics, this.resource.splitLines(Info.weaponDescriptions[weaponId], 414), 163, 141, 0, 12, 16777215);
      } else {
         this.resource.drawColoredLines(this.graphics, this.resource.splitLines(Info.weaponDescriptions[weaponId], 414), 163, 141, 0, 12, 16777215);
         // Unlocked skills show slots 1 to 3 of their record, stacked 20 pixels apart.
         this.drawNumber(this.gameLogic.skillRecords[weaponId * 4 + 1], 245, 65, 36, 1);
         this.drawNumber(this.gameLogic.skillRecords[weaponId * 4 + 2], 245, 85, 36, 1);
         this.drawNumber(this.gameLogic.skillRecords[weaponId * 4 + 3], 245, 105, 36, 1);
      }

      this.drawSideMarkers(true, 1, true, 6);
   }

   public void paintRoutes(byte selected, short mapsUnlocked) {
      this.drawBackground();
      this.drawWindowPanel(0, 230, this.screenWidth, 58, 1);
      String[] hints = new String[]{"武功有小成者可打通天枢穴。", "打通天璇穴需要开启5个天枢穴气孔。", "打通天玑穴需要开启5个天璇穴气孔。", "打通天权穴需要开启6个天玑穴气孔。", "打通玉衡穴需要开启6个天权穴气孔。", "打通开阳穴需要开启8个玉衡穴气孔。", "打通摇光穴需要开启9个开阳穴气孔。"};
      // per node: x, y, name frame group, highlighted name frame group, label x, label y
      short[][] nodes = new short[][]{{76, 20, 11, 18, 36, 25}, {138, 20, 12, 19, 185, 25}, {154, 70, 13, 20, 205, 76}, {110, 90, 14, 21, 62, 95}, {100, 135, 15, 22, 70, 138}, {95, 180, 16, 23, 50, 183}, {115, 220, 17, 24, 163, 228}};

      // Starts at 1 because each segment joins node i-1 to node i. A segment uses the first colour
      // when i is below mapsUnlocked, so mapsUnlocked 3 colours the segments into nodes 1 and 2
      // and greys the rest.
      for(int i = 1; i < nodes.length; ++i) {
         if(i < mapsUnlocked) {
            this.graphics.setColor(6337571);
         } else {
            this.graphics.setColor(4802889);
         }

         // All node and label x values are shifted right by 200 pixels when drawn.
         this.graphics.drawLine(nodes[i - 1][0] + 200, nodes[i - 1][1], nodes[i][0] + 200, nodes[i][1]);
      }

      byte[] markerFrames = new byte[]{16, 17, 19, 18};

      for(int i = 0; i < nodes.length; ++i) {
         // The selected node gets the tile sprite and its highlighted name frames first, and only
         // when some map is unlocked; the normal name frames below are then drawn over them.
         if(i == selected && mapsUnlocked > 0) {
            this.drawTileSprite(nodes[i][0] + 1 + 200, nodes[i][1], 0);
            this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[nodes[i][3]][0], nodes[i][4] + 200, nodes[i][5], 40, 0);
            this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[nodes[i][3]][1], nodes[i][4] + 200, nodes[i][5], 36, 0);
         }

         // Nodes below mapsUnlocked use the open marker frame; the others use the closed one.
         if(i < mapsUnlocked) {
            this.drawImageFrame(this.graphics, this.backgroundSheet, 13, nodes[i][0] + 200, nodes[i][1], 3, 0);
         } else {
            this.drawImageFrame(this.graphics, this.backgroundSheet, 14, nodes[i][0] + 200, nodes[i][1], 3, 0);
         }

         this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[nodes[i][2]][0], nodes[i][4] + 200, nodes[i][5], 40, 0);
         this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[nodes[i][2]][1], nodes[i][4] + 200, nodes[i][5], 36, 0);
      }

      short[] stats = this.gameLogic.stats;
      // Nodes below stats[1] are already opened and show a fixed line; any other node shows its
      // hint wrapped to the screen width less 20, so selected must stay within the seven hints.
      if(selected < stats[1]) {
         this.graphics.setColor(16777215);
         this.graphics.drawString("穴道已开启", this.centerX, 270, 33);
      } else {
         this.resource.drawTextGrid(this.graphics, hints[selected], 10, 240, this.screenWidth - 20, 16777215);
      }

      this.drawSideMarkers(true, 7, true, 6);

      // Draws the label from frameGroups[32] at 18-pixel steps, then playerValues[4] next to it.
      for(int i = 0; i < this.frameGroups[32].length; ++i) {
         this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[32][i], i * 18 + 300, 350, 40, 0);
      }

      this.drawNumber(this.gameLogic.playerValues[4], 320, 350, 36, 1);
   }

   /**
    * Draws a horizontal slot made of segments of 32 pixels.
    * @param x left X coordinate
    * @param y Y coordinate
    * @param width number of middle segments
    * @param selected whether the animated highlight is drawn
    */
   public void paintSlot(int x, int y, int width, boolean selected) {
      if(selected) {
         // Each glow frame is listed twice, so with state[16] advancing once a frame the highlight
         // changes every second frame in an eight-frame cycle.
         int[] glowFrames = new int[]{3, 3, 7, 7, 11, 11, 7, 7};
         // width << 5 is width * 32, so the right cap sits just past the last middle segment;
         // width 2 at x 80 puts the segments at 80 and 112 and the right cap at 144.
         this.drawImageFrame(this.graphics, this.actionBank, glowFrames[this.state[16] % glowFrames.length], x + (width << 5), y + 3, 36, 0);
         // The left end reuses the right-end frame with transform 2.
         this.drawImageFrame(this.graphics, this.actionBank, glowFrames[this.state[16] % glowFrames.length], x, y + 3, 40, 2);

         for(int i = 0; i < width; ++i) {
            this.drawImageFrame(this.graphics, this.actionBank, 6, x + (i << 5), y + 3, 36, 0);
         }
      }

      // The slot body is drawn after the glow so the glow only shows around it.
      this.drawImageFrame(this.graphics, this.actionBank, 4, x + (width << 5), y, 36, 0);

      for(int i = 0; i < width; ++i) {
         this.drawImageFrame(this.graphics, this.backgroundSheet, 17, x + (i << 5), y, 36, 0);
      }

      this.drawImageFrame(this.graphics, this.actionBank, 4, x, y, 40, 2);
   }

   public void reserved(int value, boolean flag) {
   }

   @Override
   protected void paint(Graphics graphics) {
      // Must be stored before render runs, because every draw helper in this class uses this field
      // rather than taking a context.
      this.graphics = graphics;
      this.graphics.setFont(this.font);
      this.gameLogic.render();
   }

   /**
    * Draws the game scene: map layers, units, the current mission's text and the overlays.
    */
   public void paintScene(Vector units, Camera camera, Item item) {
      this.fillBackground(0);
      // While state[1] is positive, each frame only clears to black and counts it down, so the
      // scene stays hidden for that many frames.
      if(this.state[1] > 0) {
         --this.state[1];
      } else {
         // Parallax: the sky layer is fixed, the far layer scrolls at a third of the camera x, the
         // near layer at half, and the ground layer at full speed.
         this.drawSpriteList(Info.skyLayers[this.state[3]], 0, 0, this.graphics, this.screenWidth);
         this.drawSpriteList(Info.farLayers[this.state[3]], camera.getX() / 3, camera.getY(), this.graphics, this.screenWidth);
         this.drawSpriteList(Info.nearLayers[this.state[3]], camera.getX() / 2, camera.getY(), this.graphics, this.screenWidth);
         this.drawSpriteList(Info.groundLayers[this.state[3]], camera.getX(), camera.getY(), this.graphics, this.screenWidth);
         if(this.state[0] == 0) {
            this.drawTargetMarker(camera);
         }

         // Units are drawn between the ground and front layers so the front layer can cover them.
         for(int i = 0; i < units.size(); ++i) {
            this.drawUnit((Unit)units.elementAt(i), camera.getX(), camera.getY(), this.graphics);
         }

         this.drawSpriteList(Info.frontLayers[this.state[3]], camera.getX(), camera.getY(), this.graphics, this.screenWidth);
         if(this.gameLogic.currentMission != null) {
            Mission mission = this.gameLogic.currentMission;
            this.graphics.setColor(0);
            String[] weapons = new String[]{"空手", "太刀", "匕首", "球棍", "巨斧", "巨锤", "双截棍", "摩托车"};
            // Mission text is right-aligned at the screen width. Type 0 shows an item text and
            // progress, type 1 an optional weapon, a character name, progress and a timer, and
            // type 3 a countdown, a place and a character name.
            if(mission.type == 0) {
               this.drawOutlinedTextAnchored(this.outlineColorsBlackWhite, "" + Info.itemTexts[mission.target << 1], this.screenWidth, 150, 40);
               this.drawOutlinedTextAnchored(this.outlineColorsBlackWhite, "" + mission.progress + "/" + mission.goal, this.screenWidth, 170, 40);
            } else if(mission.type == 1) {
               // Index 0 of weapons is never shown; only counterStart values above zero add the
               // weapon line.
               if(mission.counterStart > 0) {
                  this.drawOutlinedTextAnchored(this.outlineColorsBlackWhite, "使用" + weapons[mission.counterStart], this.screenWidth, 130, 40);
               }

               this.drawOutlinedTextAnchored(this.outlineColorsBlackWhite, "击败" + Info.characterNames[mission.target], this.screenWidth, 150, 40);
               this.drawOutlinedTextAnchored(this.outlineColorsBlackWhite, "" + mission.progress + "/" + mission.goal, this.screenWidth, 170, 40);
               // The countdown appears only while the mission is active, its status is 0 and time
               // is left.
               if(mission.active && mission.status == 0 && mission.timer > 0) {
                  this.graphics.setColor(16711680);
                  this.graphics.drawString("剩余时间:" + mission.timer + "秒", this.centerX, 100, 33);
               }
            } else if(mission.type == 3) {
               if(mission.active && mission.status == 0 && mission.counter > 0) {
                  this.graphics.setColor(16711680);
                  this.graphics.drawString("剩余时间:" + mission.counter + "秒", this.centerX, 100, 33);
               }

               this.drawOutlinedTextAnchored(this.outlineColorsBlackWhite, "前往" + Info.placeNames[mission.target], this.screenWidth, 150, 40);
               this.drawOutlinedTextAnchored(this.outlineColorsBlackWhite, "交予:" + Info.characterNames[mission.timerStart], this.screenWidth, 170, 40);
            }
         }

         this.drawMap();
         // In game state 36 the enemy health bars, item panel and tooltip are left out, while the
         // skill panel and hint bubble are still drawn.
         if(this.gameLogic.gameState != 36) {
            this.drawEnemyHealthBars();
            this.drawItemPanel(0, 0, item, camera);
         }

         this.drawHintBubble();
         if(this.gameLogic.gameState != 36) {
            this.drawPlaceName(this.state[2]);
         }

         this.drawLetterbox(this.state[29]);
         if(this.state[0] == 3) {
            this.drawDialogBar();
         }

         // The fade is drawn last so it covers everything else in the scene.
         this.drawFadeOverlay();
      }
   }

   /** Draws the text with a one-pixel outline in colors[0] and fills it with colors[1]. */
   public void drawOutlinedTextAnchored(int[] colors, String text, int x, int y, int anchor) {
      this.graphics.setColor(colors[0]);
      this.graphics.drawString(text, x - 1, y, anchor);
      this.graphics.drawString(text, x + 1, y, anchor);
      this.graphics.drawString(text, x, y - 1, anchor);
      this.graphics.drawString(text, x, y + 1, anchor);
      // The fill is drawn last, over the four shifted copies, so the outline colour only shows at
      // the edges.
      this.graphics.setColor(colors[1]);
      this.graphics.drawString(text, x, y, anchor);
   }

   public void paintClearArchiveDialog() {
      this.fillBackground(0);
      this.drawBackground();
      this.drawIconRow(this.centerX, 40, 0, false);
      String[] lines = new String[]{"注意", "是否重新开始游戏", "(需要清除存档)", "点击确定清除存档", "点击返回返回"};
      this.graphics.setColor(16777215);

      for(int i = 0; i < lines.length; ++i) {
         // Lines are centred and spaced 25 pixels apart, starting at y 120.
         this.graphics.drawString(lines[i], this.centerX, i * 25 + 120, 33);
      }

      this.drawSideMarkers(true, 0, true, 6);
   }

   public void openWebsite() {
      try {
         // Any exception from openUrl is caught and ignored, so the caller carries on either way.
         this.midlet.openUrl(this.midlet.portalUrl);
      } catch (Exception e) {
      }

   }

   public void releaseSprites() {
      // Dropping the references lets the images be collected; the sprite array is only cleared
      // when its first entry is loaded.
      if(this.backgroundSprites != null && this.backgroundSprites[0] != null) {
         this.backgroundSprites = null;
      }

      if(this.overlayImage != null) {
         this.overlayImage = null;
      }

   }

   @Override
   protected void hideNotify() {
      // Unless the game is in state 0, 1, 37, 6 or 39, or subState is 1, hiding the canvas pauses
      // the logic, stops its loop and switches to state 37. Listing 37 among the skipped states
      // means a second hide does not switch again.
      if(this.gameLogic.gameState != 0) {
         if(this.gameLogic.gameState != 1) {
            if(this.gameLogic.gameState != 37) {
               if(this.gameLogic.gameState != 6 && this.gameLogic.subState != 1) {
                  if(this.gameLogic.gameState != 39) {
                     this.gameLogic.pause();
                     this.gameLogic.running = false;
                     this.gameLogic.changeState(37, 1);
                  }
               }
            }
         }
      }
   }

   public void paintReturnButton() {
      this.graphics.setColor(0);
      // Clears the whole screen first, so nothing from the previous frame shows around the centred
      // text.
      this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      this.graphics.setColor(16777215);
      this.graphics.drawString("点击返回", this.centerX, this.centerY, 33);
   }

   public void paintAchievements(byte selected, byte extra, byte offset) {
      this.drawBackground();
      // Scroll track: a top cap, six middle pieces 29 pixels apart and a bottom cap; the thumb
      // below moves 19 pixels for each step of selected.
      this.drawImageFrame(this.graphics, this.backgroundSheet, 4, 530, 20, 17, 3);

      for(int i = 0; i < 6; ++i) {
         this.drawImageFrame(this.graphics, this.backgroundSheet, 5, 530, i * 29 + 23, 17, 0);
      }

      this.drawImageFrame(this.graphics, this.backgroundSheet, 4, 530, 197, 33, 0);
      this.drawWindowPanel(10, 20, 620, 177, 0);
      this.drawImageFrame(this.graphics, this.digitSetId, 4, 295, 35, 33, 0);
      this.drawImageFrame(this.graphics, this.digitSetId, 5, 325, 35, 33, 0);
      this.drawImageFrame(this.graphics, this.backgroundSheet, 18, 530, selected * 19 + 24, 33, 0);
      this.drawImageFrame(this.graphics, this.backgroundSheet, 19, 530, selected * 19 + 24, 17, 0);

      for(int row = 0; row < 4; ++row) {
         // A row is highlighted when it equals selected + offset, and it shows entry row - offset,
         // so the highlighted row always shows entry selected; offset -1, for example, shows entry
         // 1 in row 0.
         this.paintSlot(135, row * 35 + 80, 11, selected + offset == row);
         int entry = row - offset;
         this.graphics.setColor(16777215);
         if(this.gameLogic.isAchievementDone(entry)) {
            this.graphics.drawString(Info.achievementTexts[entry] + "(完成)", this.centerX - 10, row * 35 + 81, 33);
         } else {
            this.graphics.drawString(Info.achievementTexts[entry], this.centerX - 10, row * 35 + 81, 33);
         }
      }

      this.drawWindowPanel(0, 200, this.screenWidth, 108, 1);
      this.graphics.setColor(16777215);
      this.graphics.drawString("达成条件:", 5, 232, 36);
      StringBuffer text = new StringBuffer();
      // five entries per achievement: condition type, two parameters, money reward, item reward
      text.append(Info.achievementTexts[Info.achievementData.length / 5 + selected]);
      text.append("(");
      // The progress shown inside the brackets depends on the condition type in the first of the
      // achievement's five entries; a type other than 0 to 6 leaves the brackets empty.
      switch(Info.achievementData[selected * 5]) {
      case 0:
         // Progress is capped at the target, so a stats[14] of 12 against a target of 10 shows
         // 10/10.
         if(this.gameLogic.stats[14] < Info.achievementData[selected * 5 + 1]) {
            text.append("" + this.gameLogic.stats[14]);
         } else {
            text.append("" + Info.achievementData[selected * 5 + 1]);
         }

         text.append("/");
         text.append("" + Info.achievementData[selected * 5 + 1]);
         break;
      case 1:
         if(this.gameLogic.stats[15] < Info.achievementData[selected * 5 + 1]) {
            text.append("" + this.gameLogic.stats[15]);
         } else {
            text.append("" + Info.achievementData[selected * 5 + 1]);
         }

         text.append("/");
         text.append("" + Info.achievementData[selected * 5 + 1]);
         break;
      case 2:
         int cleared = 0;
         int total = 0;

         // Counts cleared ids over the inclusive range from the first to the second parameter, so
         // parameters 3 and 5 give a total of 3.
         for(int id = Info.achievementData[selected * 5 + 1]; id <= Info.achievementData[selected * 5 + 2]; ++id) {
            if(this.gameLogic.isCleared(id)) {
               ++cleared;
            }

            ++total;
         }

         text.append("" + cleared);
         text.append("/");
         text.append("" + total);
         break;
      case 3:
         text.append("" + this.gameLogic.playerValues[13]);
         text.append("/");
         // The target is the product of the two parameters, and the current value is not capped.
         text.append("" + Info.achievementData[selected * 5 + 1] * Info.achievementData[selected * 5 + 2]);
         break;
      case 4:
         int unlocked = 0;

         // Steps four at a time because each skill holds four values; a first value of 1 counts as
         // unlocked.
         for(int j = 0; j < this.gameLogic.skillRecords.length; j += 4) {
            if(this.gameLogic.skillRecords[j] == 1) {
               ++unlocked;
            }
         }

         text.append("" + unlocked);
         text.append("/");
         text.append("" + Info.achievementData[selected * 5 + 1]);
         break;
      case 5:
         int collected = 0;

         for(int j = 0; j < this.gameLogic.itemFlags.length; ++j) {
            if(this.gameLogic.itemFlags[j] == 1) {
               ++collected;
            }
         }

         text.append("" + collected);
         text.append("/");
         text.append("" + Info.achievementData[selected * 5 + 1]);
         break;
      case 6:
         int reached = 0;

         // Counts how many of playerValues 29 to 32 reach the second parameter. A first parameter
         // of -2 needs any one of them and shows 0/1 or 1/1; -1 needs all four and shows up to
         // 4/4.
         for(int slot = 29; slot <= 32; ++slot) {
            if(this.gameLogic.playerValues[slot] >= Info.achievementData[selected * 5 + 2]) {
               ++reached;
            }
         }

         if(Info.achievementData[selected * 5 + 1] == -2) {
            if(reached > 0) {
               text.append("1");
            } else {
               text.append("" + reached);
            }

            text.append("/");
            text.append("1");
         } else if(Info.achievementData[selected * 5 + 1] == -1) {
            if(reached >= 4) {
               text.append("4");
            } else {
               text.append("" + reached);
            }

            text.append("/");
            text.append("4");
         }
      }

      text.append(")");
      this.graphics.drawString(text.toString(), this.centerX, 257, 33);
      this.graphics.drawString("成就奖励:", 5, 282, 36);
      // A non-negative money value wins; otherwise an item value of 100 to 199 draws icon value -
      // 100 (103 draws icon 3), and any other value shows the even-indexed itemTexts entry for
      // that item.
      if(Info.achievementData[selected * 5 + 3] >= 0) {
         this.graphics.drawString("金钱:" + Info.achievementData[selected * 5 + 3], this.centerX, 307, 33);
      } else if(Info.achievementData[selected * 5 + 4] / 100 == 1) {
         this.drawImageFrame(this.graphics, this.iconSetId, Info.achievementData[selected * 5 + 4] - 100, this.centerX - 40, 287, 10, 0);
         this.drawWeaponName(Info.achievementData[selected * 5 + 4] - 100, this.centerX - 30, 307, 36);
      } else {
         this.graphics.drawString("道具:" + Info.itemTexts[Info.achievementData[selected * 5 + 4] << 1], this.centerX, 307, 33);
      }

      this.drawSideMarkers(false, -1, true, 6);
   }

   public void drawProgressBar(int x, int y, int width, int color, int progress, int maxProgress) {
      this.graphics.setColor(0);
      this.graphics.drawRect(x, y, width, 4);
      this.graphics.setColor(16777215);
      // The white fill covers the inside first, so the unfilled part of the bar stays white.
      this.graphics.fillRect(x + 1, y + 1, width - 1, 3);
      this.graphics.setColor(color);
      // Multiplies before dividing to keep precision: width 41, progress 3 and maxProgress 4 fill
      // 30 pixels. maxProgress must be non-zero, as integer division by zero throws
      // ArithmeticException.
      this.graphics.fillRect(x + 1, y + 1, (width - 1) * progress / maxProgress, 3);
   }

   public void drawMapIcon(int index, int x, int y, boolean selected) {
      // Base frame in sheet 23 for each index 0 to 7.
      byte[] baseFrames = new byte[]{9, 6, 3, 0, 12, 18, 15, 21};
      byte[][] frameOffsets = new byte[][]{{1, 0, 0, 0}, {1, 2, 1}};
      this.drawImageFrame(this.graphics, 23, baseFrames[index], x, y, 3, 0);
      if(selected) {
         // When selected, the overlay cycles through base + 1, base + 2 and base + 1 as state[16]
         // advances.
         this.drawImageFrame(this.graphics, 23, frameOffsets[1][this.state[16] % frameOffsets[1].length] + baseFrames[index], x, y, 3, 0);
      }

   }

   public void paintBottomIcons(Graphics g) {
      int start = 0;
      // In game state 34 the first of the five icons is skipped.
      if(this.gameLogic.gameState == 34) {
         start = 1;
      }

      if(this.gameLogic.buttonPressed) {
         for(int i = start; i < 5; ++i) {
            // A slot counts as pressed when pressedButton equals its index plus 3 or plus 8, so
            // pressedButton 5 or 10 both press slot 2; pressed slots are drawn from three stacked
            // animSprites instead of the sheet frames.
            if(i + 3 != this.gameLogic.pressedButton && this.gameLogic.pressedButton != i + 8) {
               this.drawImageFrame(g, this.controlsSheet, 3, i * 80 + 140, 360, 36, 0);
               // The last slot uses frame 44; the others use frame index + 9.
               if(i == 4) {
                  this.drawImageFrame(g, this.controlsSheet, 44, i * 80 + 157, 357, 33, 0);
               } else {
                  this.drawImageFrame(g, this.controlsSheet, i + 9, i * 80 + 157, 357, 33, 0);
               }
            } else {
               this.graphics.drawImage(this.animSprites[9], i * 80 + 167, 335, 3);
               this.graphics.drawImage(this.animSprites[5], i * 80 + 167, 335, 3);
               this.graphics.drawImage(this.animSprites[this.pressedIconSprites[i]], i * 80 + 167, 335, 3);
            }
         }
      } else {
         for(int i = start; i < 5; ++i) {
            this.drawImageFrame(g, this.controlsSheet, 3, i * 80 + 140, 360, 36, 0);
            if(i == 4) {
               this.drawImageFrame(g, this.controlsSheet, 44, i * 80 + 157, 357, 33, 0);
            } else {
               this.drawImageFrame(g, this.controlsSheet, i + 9, i * 80 + 157, 357, 33, 0);
            }
         }
      }

   }

   public void setState(int[] state) {
      // Keeps the caller's array itself, so later changes by the owner show up on the next paint.
      // Must be called before any paint method, because they all read this array.
      this.state = state;
   }

    /*
     * Draws the game's menus, panels, dialogs and effects, and runs the game loop on its own thread.
     * Most drawing methods write through the shared graphics field, and many pick an animation phase
     * from state[16], so one value drives all blinking and pulsing at once. run() calls
     * gameLogic.update(), repaint() and serviceRepaints() once per frame, then sleeps so each frame lasts at least 80 or
     * 140 ms. The overridden pointer methods pass pointer coordinates unchanged to gameLogic.
     * loadImage fills Info.frameRects and images from files under /pic/.
     */
	private int drawCount2;
	/**
	 * Indexed by the weapon data entry read in drawWeaponName, so that entry must lie in 0..5.
	 */
	private final int[] colorPalette = { 16646122, 6674541, 4044011, 11689977, 16359727, 15348043 };
	/**
	 * The group ids below are passed as the second argument of drawImageFrame.
	 */
	private byte panelSpriteGroup = 71;
	private byte titleSpriteGroup = 73;
	private byte cursorSpriteGroup = 76;
	/**
	 * Indexed by imageId or by slot, depending on which branch of loadImage runs.
	 */

	/**
	 * Each offsets row belongs to one direction (0..3): its first two entries go through as the
	 * last two drawImageFrame arguments, and its last two are the unit step dx, dy. Frames 15, 14
	 * and 13 are placed at three distances along that step, and state[16] % 8 picks the spacing.
	 * Phases 0-1 use 25/16/5, phases 2-3 and 6-7 use 15/10/3, and phases 4-5 use 8/5/1, so the
	 * markers pulse. Example: direction 2 (dx 1, dy 0) in phase 0 puts frame 15 at x+25. A
	 * direction outside 0..3 throws.
	 */
	public void drawDirectionMarkers(int direction, int x, int y) {
		byte[][] offsets = { { 33, 5, 0, 1 }, { 17, 6, 0, -1 }, { 6, 0, 1, 0 }, { 10, 2, -1, 0 } };
		switch (state[16] % 8) {
		case 0:
		case 1:
			drawImageFrame(graphics, controlsSheet, 15, x + offsets[direction][2] * 25,
					y + offsets[direction][3] * 25, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, controlsSheet, 14, x + (offsets[direction][2] << 4),
					y + (offsets[direction][3] << 4), offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, controlsSheet, 13, x + offsets[direction][2] * 5,
					y + offsets[direction][3] * 5, offsets[direction][0], offsets[direction][1]);
			break;
		case 2:
		case 3:
			drawImageFrame(graphics, controlsSheet, 15,
					x + offsets[direction][2] * 15, y + offsets[direction][3]
							* 15, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, controlsSheet, 14,
					x + offsets[direction][2] * 10, y + offsets[direction][3]
							* 10, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, controlsSheet, 13,
					x + offsets[direction][2] * 3, y + offsets[direction][3]
							* 3, offsets[direction][0], offsets[direction][1]);
			break;
		case 4:
		case 5:
			drawImageFrame(graphics, controlsSheet, 15,
					x + (offsets[direction][2] << 3), y
							+ (offsets[direction][3] << 3), offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, controlsSheet, 14,
					x + offsets[direction][2] * 5, y + offsets[direction][3]
							* 5, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, controlsSheet, 13, x + offsets[direction][2],
					y + offsets[direction][3], offsets[direction][0], offsets[direction][1]);
			break;
		case 6:
		case 7:
			drawImageFrame(graphics, controlsSheet, 15,
					x + offsets[direction][2] * 15, y + offsets[direction][3]
							* 15, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, controlsSheet, 14,
					x + offsets[direction][2] * 10, y + offsets[direction][3]
							* 10, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, controlsSheet, 13,
					x + offsets[direction][2] * 3, y + offsets[direction][3]
							* 3, offsets[direction][0], offsets[direction][1]);
			break;
		}
	}

	/**
	 * Four calls to g, from outermost to innermost, each inset one more pixel per side. Width and
	 * height shrink by 2 per step, so width and height must be at least 6 for the last one to stay
	 * positive.
	 */
	public void drawFramedBox(int x, int y, int width, int height) {
		graphics.setColor(8652800);
		graphics.fillRect(x, y, width, height);
		graphics.setColor(0);
		graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
		graphics.setColor(16580648);
		graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
		graphics.setColor(5985359);
		graphics.fillRect(x + 3, y + 3, width - 6, height - 6);
	}

	/**
	 * Modes 0 and 1 draw a fixed-size box with two outlines, mode 1 being 65x30. Modes 2 and 3
	 * draw a 30x5 or 5x20 bar. Any other mode draws nothing.
	 */
	public void drawSelectionFrame(int mode, int x, int y, boolean isHighlight) {
		switch (mode) {
		case 0:
			resource.fillRect(graphics, x, y, 150, 57, -1358954496);
			graphics.setColor(0);
			graphics.drawRect(x, y, 150, 57);
			graphics.setColor(12007237);
			graphics.drawRect(x + 1, y + 1, 148, 55);
			break;
		case 1:
			if (isHighlight) {
				// Highlight cycles over state[16] % 6: value 5 uses the first colour, 3-4 the
				// second, and 0-2 the normal one. Example: state[16] = 11 gives 5, so the first
				// colour.
				if (state[16] % 6 > 4) {
					resource.fillRect(graphics, x, y, 65, 30, -1358729332);
				} else if (state[16] % 6 > 2) {
					resource.fillRect(graphics, x, y, 65, 30, -1357596461);
				} else {
					resource.fillRect(graphics, x, y, 65, 30, -1358954496);
				}
			} else {
				resource.fillRect(graphics, x, y, 65, 30, -1358954496);
			}
			graphics.setColor(0);
			graphics.drawRect(x, y, 65, 30);
			graphics.setColor(12007237);
			graphics.drawRect(x + 1, y + 1, 63, 28);
			break;
		case 2:
			graphics.setColor(12007237);
			graphics.fillRect(x, y, 30, 5);
			break;
		case 3:
			graphics.setColor(12007237);
			graphics.fillRect(x, y, 5, 20);
			break;
		}
	}

	/**
	 * The 11 tiles step 60 px from x 0 and go through the graphics field, while the rest use the g
	 * argument. The right-hand sprite pair switches group when gameLogic.rightButtonMode is 1.
	 */
	public void drawBottomBar(Graphics g) {
		for (int i = 0; i < 11; i++) {
			drawImageFrame(graphics, panelSpriteGroup, 2, i * 60 + 0, screenHeight + 3, 36, 0);
		}
		drawImageFrame(g, controlsSheet, 0, 0, screenHeight, 36, 0);
		drawImageFrame(g, controlsSheet, 0, screenWidth, screenHeight, 40, 0);
		drawImageFrame(g, controlsSheet, 18, 21, screenHeight - 6, 40, 0);
		drawImageFrame(g, controlsSheet, 19, 23, screenHeight - 6, 36, 0);
		if (gameLogic.rightButtonMode == 1) {
			drawImageFrame(g, titleSpriteGroup, 94, screenWidth - 23, screenHeight - 6, 40, 0);
			drawImageFrame(g, titleSpriteGroup, 95, screenWidth - 21, screenHeight - 6, 36, 0);
		} else {
			drawImageFrame(g, controlsSheet, 16, screenWidth - 23, screenHeight - 6, 40, 0);
			drawImageFrame(g, controlsSheet, 17, screenWidth - 21, screenHeight - 6, 36, 0);
		}
	}

	/**
	 * Two-phase blink on state[16] % 4. Phases 0-1 use base frame 50 and frame icon+30 raised 8
	 * px; phases 2-3 use 51 and icon+40 raised 6 px. Example: icon 3 shows frame 33, then 43.
	 */
	public void drawStatusIcon(int icon, int x, int y) {
		if (state[16] % 4 < 2) {
			drawImageFrame(graphics, digitSheet, 50, x, y, 33, 0);
			drawImageFrame(graphics, digitSheet, icon + 30, x, y - 8, 33, 0);
		} else {
			drawImageFrame(graphics, digitSheet, 51, x, y, 33, 0);
			drawImageFrame(graphics, digitSheet, icon + 40, x, y - 6, 33, 0);
		}
	}

	public void drawAlertBox(int x, int y, int width, int height) {
		// translucent fill, one line at a time
		for (int row = 0; row < height; row++) {
			resource.fillRect(graphics, x, y + row, width, 1, -1438827203);
		}
		graphics.setColor(0);
		graphics.drawRect(x, y, width, height);
		graphics.setColor(12031895);
		graphics.drawRect(x + 1, y + 1, width - 2, height - 2);
		graphics.setColor(16721189);
		graphics.drawRect(x + 2, y + 2, width - 4, height - 4);
	}

	/**
	 * A negative imageId does nothing.
	 */
	public void loadImage(int imageId, int slot, int variant) {
		if (imageId >= 0) {
			System.out.println("创建图片:" + imageId);
			try {
				// layout: frame count, frames of 4 shorts each, image size, image data
				String path = "/pic/" + imageId + ".znn";
				DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(path));
				int[] dimensions = new int[2];
				byte[] countBytes = new byte[4];
				stream.readFully(countBytes);
				int frameCount = new DataInputStream(new ByteArrayInputStream(countBytes)).readInt();
				dimensions[0] = frameCount;
				dimensions[1] = 4;
				// The multiplication binds tighter than the shift, so the size is
				// (frameCount*2)<<2 = frameCount*8 bytes, which is four shorts per frame. Example:
				// 3 frames read 24 bytes into a 3x4 short table.
				byte[] frameBytes = new byte[frameCount * 2 << 2];
				stream.readFully(frameBytes);
				DataInputStream frameStream = new DataInputStream(new ByteArrayInputStream(frameBytes));
				// Replaces any earlier frame table of the slot the image goes to.
				int target = variant > 0 ? slot : imageId;
				Info.frameRects[target] = (short[][]) Array.newInstance(short.class, dimensions);
				for (int frame = 0; frame < frameCount; frame++) {
					for (int k = 0; k < Info.frameRects[target][frame].length; k++) {
						Info.frameRects[target][frame][k] = frameStream.readShort();
					}
				}
				byte[] sizeBytes = new byte[4];
				stream.readFully(sizeBytes);
				int imageSize = new DataInputStream(new ByteArrayInputStream(sizeBytes)).readInt();
				byte[] imageBytes = new byte[imageSize];
				stream.readFully(imageBytes);
				stream.close();
				// A positive variant stores a createImage result under slot; otherwise slot is
				// ignored and the decoded image goes under imageId.
				if (variant > 0) {
					images[slot] = getColorImg(imageId, variant, imageBytes);
				} else {
					images[imageId] = Image.createImage(imageBytes, 0, imageSize);
				}
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("切图部分");
			}
		}
	}

	/**
	 * The top edge repeats frame 4 every 20 px from x+52 when width exceeds 59. Example: width 200
	 * gives (200-59)/20 = 7 tiles, ending at x+172. Corner pieces are drawn at both ends.
	 */
	public void drawPanel(int x, int y, int width, int height) {
		if (59 < width) {
			int count = (width - 59) / 20;
			for (int k = 0; k < count; k++) {
				drawImageFrame(graphics, panelSpriteGroup, 4, k * 20 + (x + 52), y, 20, 0);
			}
		}
		drawImageFrame(graphics, panelSpriteGroup, 4, x + width, y, 24, 0);
		drawImageFrame(graphics, panelSpriteGroup, 3, x, y, 20, 0);
		drawImageFrame(graphics, panelSpriteGroup, 5, x + width, y, 24, 0);
		if (69 < height) {
			// The loops use <=, so there are rows+1 bands. Example: height 200 gives (200-69)/44 =
			// 2, so bands at y+22, y+66 and y+110, each filled with (width-6)/33 tiles.
			int rows = (height - 69) / 44;
			int cols = (width - 6) / 33;
			for (int row = 0; row <= rows; row++) {
				drawImageFrame(graphics, panelSpriteGroup, 1, x + width, row * 44 + (y + 22), 24, 0);
				for (int col = 0; col < cols; col++) {
					drawImageFrame(graphics, panelSpriteGroup, 1, col * 33 + (x + 3), row * 44 + (y + 22), 20, 0);
				}
			}
			for (int row = 0; row <= rows; row++) {
				drawImageFrame(graphics, panelSpriteGroup, 0, x, y + 22 + row * 44, 20, 0);
				drawImageFrame(graphics, panelSpriteGroup, 0, x + width, row * 44 + (y + 22), 24, 2);
			}
		}
		if (100 < width) {
			// Also inclusive. Example: width 200 gives (200-100)/33 = 3, so 4 bottom tiles from
			// x+3 to x+102.
			int count = (width - 100) / 33;
			for (int k = 0; k <= count; k++) {
				drawImageFrame(graphics, panelSpriteGroup, 1, k * 33 + (x + 3), y + height, 36, 0);
			}
		}
		drawImageFrame(graphics, panelSpriteGroup, 0, x, y + height, 36, 0);
		drawImageFrame(graphics, panelSpriteGroup, 2, x + width, y + height, 40, 0);
	}

	public void drawWindowPanel(int x, int y, int width, int height, int style) {
		if (style == 0) {
			resource.fillRect(graphics, x, y, width, 1, 1426063360);
			resource.fillRect(graphics, x + 1, y + 1, width - 2, 1, 1436787619);
			resource.fillRect(graphics, x, y + height, width, 1, 1426063360);
			resource.fillRect(graphics, x + 1, y + height - 1, width - 2, 1, 1436787619);
			resource.fillRect(graphics, x, y + 1, 1, height - 1, 1426063360);
			resource.fillRect(graphics, x + 1, y + 2, 1, height - 3, 1436787619);
			resource.fillRect(graphics, x + width - 1, y + 1, 1, height - 1, 1426063360);
			resource.fillRect(graphics, x + width - 2, y + 2, 1, height - 3, 1436787619);
			// The interior is filled one row at a time inside the double border.
			int rows = height - 4;
			for (int row = 0; row < rows; row++) {
				resource.fillRect(graphics, x + 2, y + 2 + row, width - 4, 1, 1426063360);
			}
		} else {
			// bottom-right corner is left open for a button sprite
			resource.fillRect(graphics, x, y, width, 1, 1426063360);
			resource.fillRect(graphics, x + 1, y + 1, width - 2, 1, 1436787619);
			// The bottom border and its inner line stop 96 px short of the right side, and the
			// right edges stop 47 px short of the bottom.
			resource.fillRect(graphics, x, y + height - 1, width - 96, 1, 1426063360);
			resource.fillRect(graphics, x + 1, y + height - 2, width - 96 - 1, 1, 1436787619);
			drawImageFrame(graphics, cursorSpriteGroup, 0, x + width, y + height, 40, 0);
			resource.fillRect(graphics, x, y + 1, 1, height - 2, 1426063360);
			resource.fillRect(graphics, x + 1, y + 2, 1, height - 4, 1436787619);
			resource.fillRect(graphics, x + width - 1, y + 1, 1, height - 1 - 47, 1426063360);
			resource.fillRect(graphics, x + width - 2, y + 2, 1, height - 2 - 47, 1436787619);
			// The full-width rows end 47 px above the bottom, and the next 45 rows are narrowed by
			// 96. Example: height 86 gives 37 full rows, then 45 narrow rows.
			int rows = height - 47 - 2;
			for (int row = 0; row < rows; row++) {
				resource.fillRect(graphics, x + 2, y + 2 + row, width - 4, 1, 1509949440);
			}
			for (int row = 0; row < 45; row++) {
				resource.fillRect(graphics, x + 2, y + 2 + rows + row, width - 2 - 96, 1, 1509949440);
			}
		}
	}

	/**
	 * Returns at once while graphics is null.
	 */
	public void drawLogo(byte alpha) {
		if (graphics == null)
			return;
		// A failed load leaves logoImage null, so the load is retried on the next call.
		if (logoImage == null) {
			try {
				logoImage = Image.createImage("/pic/logo.png");
			} catch (Exception ex) {
			}
		}
		// The screen is cleared and the logo drawn only while gameLogic.logoTimer is 30 or less.
		if (gameLogic.logoTimer <= 30) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.drawImage(logoImage, centerX, centerY, 3);
		}
	}

	public void drawArrowButton(int direction, int x, int y) {
		// For state[16] % 8 in 0..3 the arrow is pushed 2 px; for 4..7 it sits at x, y. Directions
		// 1 to 4 push left, right, down and up. Other values draw nothing.
		int offset = state[16] % 8 > 3 ? 1 : 0;
		int[] oscillation = { 2, 0 };
		switch (direction) {
		case 1:
			drawImageFrame(graphics, panelSpriteGroup, 18, x - oscillation[offset], y, 10,
					5);
			break;
		case 2:
			drawImageFrame(graphics, panelSpriteGroup, 19, x + oscillation[offset], y, 6, 7);
			break;
		case 3:
			drawImageFrame(graphics, panelSpriteGroup, 18, x, y + oscillation[offset], 33, 0);
			break;
		case 4:
			drawImageFrame(graphics, panelSpriteGroup, 19, x, y - oscillation[offset], 33, 0);
			break;
		}
	}

	/**
	 * Three nested layers, then a 1 px line on the bottom row in the innermost colour.
	 */
	public void drawColoredFrame(int x, int y, int width, int height) {
		graphics.setColor(16758149);
		graphics.fillRect(x, y, width, height);
		graphics.setColor(15894872);
		graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
		graphics.setColor(5912618);
		graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
		graphics.setColor(5912618);
		graphics.fillRect(x, y + height - 1, width, 1);
	}

	public void drawReputationMenu(byte selectedIndex) {
		drawBackground();
		drawWindowPanel(10, 13, screenWidth - 20, 200, 0);
		drawWindowPanel(0, 232, screenWidth, 86, 1);
		drawImageFrame(graphics, titleSpriteGroup, 2, 335, 30, 33, 0);
		drawImageFrame(graphics, titleSpriteGroup, 3, 365, 30, 33, 0);
		// Item i sits at y = i*40+75. For the selected row, end caps at x 240 and 496 alternate
		// between frames 3 and 7 with the parity of state[16]. Between them, 8 tiles are drawn 32
		// px apart, from 240 to 464.
		for (int i = 0; i < Info.menuItems.length; i++) {
			if (selectedIndex == i) {
				if (state[16] % 2 == 0) {
					drawImageFrame(graphics, cursorSpriteGroup, 3, 496, i * 40 + 75 + 3, 36, 0);
					drawImageFrame(graphics, cursorSpriteGroup, 3, 240, i * 40 + 75 + 3, 40, 2);
				} else {
					drawImageFrame(graphics, cursorSpriteGroup, 7, 496, i * 40 + 75 + 3, 36, 0);
					drawImageFrame(graphics, cursorSpriteGroup, 7, 240, i * 40 + 75 + 3, 40, 2);
				}
				for (int k = 0; k < 8; k++)
					drawImageFrame(graphics, cursorSpriteGroup, 6, (k << 5) + 240, i * 40
							+ 75 + 3, 36, 0);
			}
			drawReputationBarAt(227, i * 40 + 45, 280, 26, i == selectedIndex, i, 380);
			drawOutlinedTextAnchored(new int[] { 16777215, 0 }, Info.menuItems[i], 120,
					i * 40 + 75, 36);
		}
		// selectedIndex must also be a valid index into Info.menuDescriptions.
		resource.drawTextGrid(graphics, Info.menuDescriptions[selectedIndex], 5, 237,
				screenWidth - 10, 16777215);
		drawSideMarkers(false, -1, true, 6);
	}

	public void drawTileSprite(int x, int y, int mode) {
		// Each frame is held for two consecutive values of state[16] % 6. Example: state[16] = 7
		// gives phase 1, so frame 9 in mode 0 or frame 1 in mode 1.
		byte[][] frames = { { 9, 9, 8, 8, 10, 10 }, { 1, 1, 2, 2, 5, 5 } };
		drawImageFrame(graphics, cursorSpriteGroup,
				frames[mode][state[16] % frames[mode].length], x, y, 3, 0);
	}

	/**
	 * Draws the weapon name string four times at one-pixel offsets in colour 0, then once on top
	 * in the palette colour. That colour comes from entry 8 of the weapon's record, which is
	 * Info.weaponDataStride values long.
	 */
	public void drawWeaponName(int index, int x, int y, int align) {
		graphics.setColor(0);
		graphics.drawString(Info.weaponNames[index], x - 1, y, align);
		graphics.drawString(Info.weaponNames[index], x + 1, y, align);
		graphics.drawString(Info.weaponNames[index], x, y - 1, align);
		graphics.drawString(Info.weaponNames[index], x, y + 1, align);
		graphics.setColor(colorPalette[Info.weaponData[Info.weaponDataStride * index + 8]]);
		graphics.drawString(Info.weaponNames[index], x, y, align);
	}

	/**
	 * Each call advances one page, so repeated calls grow the box and then add one text line at a
	 * time. From page 6 on, the full text, the continue prompt and gameLogic.waitingForContinue
	 * are set on every call.
	 */
	public void showAchievement(byte id) {
		if (id == -1) {
			achievementPage = 0;
			return;
		}
		String[] msg = new String[4];
		msg[0] = "成就名称:";
		msg[1] = Info.achievementNames[id];
		msg[2] = "成就奖励:";
		// Records are 5 values per id. Entry 3 at 0 or more is money. Otherwise entry 4 at 100 or
		// more is a weapon index offset by 100, and 0..99 picks every second item name. Example:
		// entry 4 = 103 gives weaponNames[3]. If both entries are negative, msg[3] stays null.
		if (Info.achievementData[id * 5 + 3] >= 0) {
			msg[3] = "金钱:" + Info.achievementData[id * 5 + 3];
		} else if (Info.achievementData[id * 5 + 4] >= 0) {
			if (Info.achievementData[id * 5 + 4] >= 100) {
				msg[3] = "武器:" + Info.weaponNames[Info.achievementData[id * 5 + 4] - 100];
			} else {
				msg[3] = "道具:" + Info.itemNames[Info.achievementData[id * 5 + 4] * 2];
			}
		}
		switch (achievementPage) {
		case 0:
			drawFramedBox(30, 140, screenWidth - 60, 10);
			break;
		case 1:
			drawFramedBox(30, 125, screenWidth - 60, 40);
			break;
		case 2:
			drawFramedBox(30, 100, screenWidth - 60, 90);
			break;
		case 3:
			drawFramedBox(30, 100, screenWidth - 60, 90);
			drawOutlinedTextAnchored(blackWhiteColors, msg[0], 35, 125, 36);
			break;
		case 4:
			drawFramedBox(30, 100, screenWidth - 60, 90);
			drawOutlinedTextAnchored(blackWhiteColors, msg[0], 35, 125, 36);
			drawOutlinedTextAnchored(blackWhiteColors, msg[1], centerX, 147, 33);
			break;
		case 5:
			drawFramedBox(30, 100, screenWidth - 60, 90);
			drawOutlinedTextAnchored(blackWhiteColors, msg[0], 35, 125, 36);
			drawOutlinedTextAnchored(blackWhiteColors, msg[1], centerX, 147, 33);
			drawOutlinedTextAnchored(blackWhiteColors, msg[2], 35, 169, 36);
			break;
		default:
			drawFramedBox(30, 90, screenWidth - 60, 115);
			drawOutlinedTextAnchored(blackWhiteColors, msg[0], 35, 125, 36);
			drawOutlinedTextAnchored(blackWhiteColors, msg[1], centerX, 150, 33);
			drawOutlinedTextAnchored(blackWhiteColors, msg[2], 35, 175, 36);
			drawOutlinedTextAnchored(blackWhiteColors, msg[3], centerX, 200, 33);

			gameLogic.waitingForContinue = true;
			graphics.setColor(16711680);
			graphics.drawString("点击此处继续", 595, 200, 40);
			break;
		}
		achievementPage++;
	}

	public void drawAnimatedSprite(int x, int y, int spriteIndex) {
		// Pairs of (dx, dy): left, up, right, down. Each call uses one pair and then moves to the
		// next, wrapping after four calls.
		int[] offsets = { -2, 0, 0, -2, 2, 0, 0, 2 };
		graphics.drawImage(animSprites[spriteIndex], offsets[animIndex] + x,
				offsets[animIndex + 1] + y, 0);
		animIndex += 2;
		if (animIndex >= offsets.length) {
			animIndex = 0;
		}
	}

	public void drawSkipScreen(byte type) {
		System.out.println("c ================= " + type);
		// Types up to 34 overlay imageSets[0][0], and types 36 to 38 overlay imageSets[0][1] with
		// a second frame. Each type passes its own recolor value. Types 35 and 39 draw no overlay,
		// and types above 39 draw only the prompt below.
		if (type <= 32) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			graphics.drawImage(
					resource.recolorOpaque(imageSets[0][0], -1),
					centerX, screenHeight, 33);
		} else if (type == 33) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			graphics.drawImage(
					resource.recolorOpaque(imageSets[0][0], -2130706433),
					centerX, screenHeight, 33);
		} else if (type == 34) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			graphics.drawImage(
					resource.recolorOpaque(imageSets[0][0], -1593835521),
					centerX, screenHeight, 33);
		} else if (type == 35) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
		} else if (type == 36) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			drawFrame(graphics, 0, 1, centerX, 180, 17, 0);

			graphics.drawImage(
					resource.recolorOpaque(imageSets[0][1], -1),
					centerX, screenHeight - 20, 33);
		} else if (type == 37) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			drawFrame(graphics, 0, 1, centerX, 180, 17, 0);

			graphics.drawImage(
					resource.recolorOpaque(imageSets[0][1],
							-2130706433), centerX, screenHeight - 20, 33);
		} else if (type == 38) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			drawFrame(graphics, 0, 1, centerX, 180, 17, 0);

			graphics.drawImage(
					resource.recolorOpaque(imageSets[0][1],
							-1593835521), centerX, screenHeight - 20, 33);
		} else if (type == 39) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			drawFrame(graphics, 0, 1, centerX, 180, 17, 0);
		}
		graphics.setColor(16711680);
		graphics.drawString("点击屏幕跳过", screenWidth, screenHeight, 40);
	}

	public void drawTitleMenu(byte selectedIndex) {
		// Loaded on first use; a failure leaves it null and it is retried on the next call.
		if (highlightImage == null) {
			try {
				highlightImage = Image.createImage("/push/sd.png");
			} catch (Exception ex) {
			}
		}
		fillBackground(0);
		drawBackground();

		int[] iconIndices = { 33, 28, 2, 3, 29 };
		// When the dialog is shown, only the last icon entry is drawn, between frames 92 and 93.
		if (gameLogic.pushDialogShown) {
			graphics.setColor(16777215);
			drawImageFrame(graphics, 73, 92, centerX - 20, centerY - 40, 33, 0);
			drawImageFrame(graphics, 73, 93, centerX + 20, centerY - 40, 33, 0);
			drawIconRow(centerX + 5, centerY, iconIndices[4], true);
			drawSideMarkers(true, 0, true, 6);
		} else {
			// Row 0 is listed only when gameFlags[0] is 1. Row i is drawn at y = i*40+70 and is
			// highlighted when it equals selectedIndex.
			int startIndex = gameLogic.gameFlags[0] == 1 ? 0 : 1;
			for (int i = startIndex; i < iconIndices.length; i++) {
				paintSlot(240, i * 40 + 76, 5, i == selectedIndex);
				drawIconRow(centerX, i * 40 + 70, iconIndices[i],
						i == selectedIndex);
			}
			drawArrowButton(3, centerX, 35);
			drawArrowButton(4, centerX, 255);
			drawSideMarkers(true, 0, true, 6);
			graphics.drawImage(highlightImage, 223, 45, 0);
		}
	}

	/**
	 * Minimum frame period in milliseconds, set at the start of every loop pass.
	 */
	private int frameDelay;

	@Override
	public void run() {
		try {
			for (;;) {
				// Checked before each frame, so a frame already running finishes first. The exit
				// path matches the one after the loop.
				if (exitPending) {
					if (gameLogic.gameFlags[0] == 1) {
						gameLogic.saveGame();
					}
					GameMIDlet.exitApp();
					return;
				}
				frameDelay = 80;
				if (state[12] > 0) {
					frameDelay = 140;
				}
				long frameStart = System.currentTimeMillis();

				gameLogic.update();
				repaint();
				serviceRepaints();

				// Sleeps only for the time left. Example: a 30 ms frame with an 80 ms delay sleeps
				// 50 ms, and a frame longer than the delay does not sleep.
				long frameTime = System.currentTimeMillis() - frameStart;
				if (frameTime < frameDelay)
					Thread.sleep(frameDelay - frameTime);
				drawCount = spritesDrawn = drawCount2 = 0;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception ends the loop. It runs the same exit sequence as the
		// exitPending check.
		if (gameLogic.gameFlags[0] == 1) {
			gameLogic.saveGame();
		}
		GameMIDlet.exitApp();
	}

	/**
	 * The pointer methods keep no input state here; each passes the coordinates unchanged to the matching
	 * gameLogic pointer method.
	 */
	@Override
	protected void pointerPressed(int x, int y) {
		gameLogic.pointerPressed(x, y);
	}

	@Override
	protected void pointerReleased(int x, int y) {
		gameLogic.pointerReleased(x, y);
	}

	@Override
	protected void pointerDragged(int x, int y) {
		gameLogic.pointerDragged(x, y);
	}
}
