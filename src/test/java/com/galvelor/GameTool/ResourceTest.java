/*
 * Writes small binary files into the directory the test classes load from, so Resource finds them
 * as /map, /data and /xml resources, then calls loadSmallMap, loadMap, readBytes and loadXml and
 * inspects Info's static tables. data builds big-endian shorts, raw bytes and UTF strings, and
 * pointer builds the route index file. The tests cover good files, files cut short, missing files
 * and the smallest valid files, and record which tables a failed load replaces and which it leaves
 * alone. The last test loads the shipped areas 0 and 1 and checks that their tables agree with one
 * another.
 */
package com.galvelor.GameTool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvelor.GameLib.Info;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Resource loaders on small files the test writes under the test classpath (ids 90+ for maps,
 * 26 for xml), and the shipped /map/0.data and /map/1.data.
 */
public class ResourceTest {
    /**
     * Classpath directory of the test classes; files written under it become loadable resources.
     */
    private static File root;
    private final Resource resource = new Resource();

    @BeforeClass
    public static void setUp() throws Exception {
        // The code source location is turned into a File through its URI.
        root = new File(ResourceTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The screen sets this from its font; loadMap's splitLines needs it.
        Info.charWidth = 24;
    }

    /** Writes shorts (Integer), bytes (byte[]) and UTF texts (String) big-endian. */
    private static byte[] data(Object... values) throws IOException {
        // An Integer becomes 2 bytes, so -1 is written as FF FF; a String is written by writeUTF
        // as a 2-byte length followed by its bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object v : values) {
            if (v instanceof Integer) out.writeShort((Integer) v);
            else if (v instanceof byte[]) out.write((byte[]) v);
            else out.writeUTF((String) v);
        }
        return bytes.toByteArray();
    }

    private static void write(String path, byte[] content) throws IOException {
        // Parent folders are made as needed; an existing file is overwritten, which lets a test
        // rewrite xml/26.data.
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
    }

    private static byte[] pointer(int... values) {
        // Bytes 0 to 3 hold the total length big-endian, byte 7 the count, and the values follow;
        // pointer(0, -1) gives 00 00 00 0A 00 00 00 02 00 FF.
        byte[] file = new byte[8 + values.length];
        int total = file.length;
        file[0] = (byte) (total >> 24); file[1] = (byte) (total >> 16); file[2] = (byte) (total >> 8); file[3] = (byte) total;
        file[7] = (byte) values.length;
        for (int i = 0; i < values.length; i++) file[8 + i] = (byte) values[i];
        return file;
    }

    private static short[] shorts(int... values) {
        short[] result = new short[values.length];
        for (int i = 0; i < values.length; i++) result[i] = (short) values[i];
        return result;
    }

    // ---------------------------------------------------------------- loadSmallMap

    @Test
    public void smallMapGoodFileFillsMapPageTables() throws IOException {
        // Width 900 and height 400, then counts of area, room and connector shorts (12, 5, 3);
        // each area marker takes 6 shorts.
        write("map/sm90.data", data(900, 400, 12, 5, 3,
                20, 20, 0, 0, 0, 0, 200, 20, 1, 0, 0, 0,   // two area markers
                20, 340, 0, 0, 0,                           // one room
                2, 170, 46));                               // one connector
        resource.loadSmallMap(90);
        assertEquals(900, Info.smallMapWidth);
        assertEquals(400, Info.smallMapHeight);
        assertArrayEquals(shorts(20, 20, 0, 0, 0, 0, 200, 20, 1, 0, 0, 0), Info.mapAreas);
        assertArrayEquals(shorts(20, 340, 0, 0, 0), Info.mapRooms);
        assertArrayEquals(shorts(2, 170, 46), Info.mapBlocks);
        // The small map's room table and the map page's room table are the same array.
        assertSame(Info.smallMapRooms, Info.mapRooms);
    }

    @Test
    public void smallMapShortOrMissingFileKeepsPreviousMapTables() throws IOException {
        // A complete file with six area shorts whose area array the later loads are compared
        // against.
        write("map/sm90.data", data(900, 400, 6, 0, 0, 1, 2, 3, 4, 5, 6));
        resource.loadSmallMap(90);
        short[] areas = Info.mapAreas;
        // Header promises 6 area shorts but the file holds 2: EOF is caught and printed, the
        // smallMapAreas is new and half filled, the map page keeps the previous arrays.
        write("map/sm91.data", data(700, 300, 6, 0, 0, 7, 8));
        resource.loadSmallMap(91);
        assertEquals(700, Info.smallMapWidth);
        assertArrayEquals(shorts(7, 8, 0, 0, 0, 0), Info.smallMapAreas);
        assertSame(areas, Info.mapAreas);
        // The stream field is null again after a load that hit end of file.
        assertNull(resource.in);
        // A missing file: getResourceAsStream returns null, available() throws NPE, caught.
        resource.loadSmallMap(99);
        assertEquals(700, Info.smallMapWidth);
        assertSame(areas, Info.mapAreas);
        // Ten zero bytes are the smallest valid file.
        write("map/sm92.data", new byte[10]);
        resource.loadSmallMap(92);
        assertEquals(0, Info.mapAreas.length);
    }

    // ---------------------------------------------------------------- loadMap / readBytes

    /** One room, one exit, one layer record, one text group, one spawn. */
    private static byte[] oneRoomMap(String text) throws IOException {
        return data(1, 160, 280,                                   // 1 point pair
                1, 8, 0, 200, 1280, 350, 1280, 360, 200, 350,     // bounds
                8, 3, 275, 75, 1, 0, 60, 275, 0,                  // right exit to area 1 room 0
                1, 1, 0, 0, 0, 0, 0, 640,                         // sky: 1 record
                0, 0, 0, 0, 0,                                    // far..sixth: empty
                1, 2,                                             // 1 group of 2 texts
                1, new byte[] { 1 }, "欢迎光临。",
                3, new byte[] { 0, 5, 6 }, text,
                1, 1, 1, 0, 1, 400, 270, 4, 0,                    // room 0: one NPC
                0, 0, 0);
    }

    @Test
    public void mapGoodFileFillsRoomTables() throws IOException {
        // 25 characters at the 24 px set in setUp need two lines.
        String longText = "一二三四五六七八九十一二三四五六七八九十一二三四五";   // 25 characters
        write("map/90.data", oneRoomMap(longText));
        // pointer(0, -1) must come back as routeIndexTable {0, -1}.
        write("data/pointer90.data", pointer(0, -1));
        resource.loadMap(90);
        assertArrayEquals(shorts(160, 280), Info.mapPointPairs);
        assertEquals(1, Info.mapBounds.length);
        assertEquals(200, Info.mapBounds[0][6]);
        assertEquals(350, Info.mapBounds[0][7]);
        // Room exits, edge markers and route data are one shared array.
        assertSame(Info.mapRoomExits, Info.edgeMarkers);
        assertSame(Info.edgeMarkers, Info.routeData);
        assertArrayEquals(shorts(3, 275, 75, 1, 0, 60, 275, 0), Info.edgeMarkers[0]);
        assertArrayEquals(shorts(1, 0, 0, 0, 0, 0, 640), Info.skyLayers[0]);
        // The sky and back layers share one array, as do the near and mid layers.
        assertSame(Info.skyLayers, Info.backLayers);
        assertEquals(0, Info.farLayers[0].length);
        assertSame(Info.nearLayers, Info.midLayers);
        assertEquals(0, Info.groundLayers[0].length + Info.frontLayers[0].length);
        // Each text gets three speaker bytes, zero padded: {1} becomes 1, 0, 0 and {0, 5, 6} stays
        // as is.
        assertArrayEquals(new byte[] { 1, 0, 0, 0, 5, 6 }, Info.dialogSpeakers[0]);
        assertArrayEquals(new String[] { "欢迎光临。" }, Info.dialogLines[0][0]);
        // 545 px at 24 px per character holds 22 characters.
        assertArrayEquals(new String[] { longText.substring(0, 22), longText.substring(22) }, Info.dialogLines[0][1]);
        assertArrayEquals(shorts(0, 1, 400, 270, 4, 0), Info.mapGroupedRecords[0][0]);
        // The three closing zeros leave all three lists empty.
        assertEquals(0, Info.mapRecordList.length + Info.mapStrings.length + Info.mapExtraStrings.length);
        assertArrayEquals(new byte[] { 0, -1 }, Info.routeIndexTable);
        // The stream is cleared after a good load as well.
        assertNull(resource.in);
    }

    @Test
    public void mapBrokenFilesLeaveAMixOfOldAndNewTables() throws IOException {
        write("map/90.data", oneRoomMap("好"));
        write("data/pointer90.data", pointer(0));
        resource.loadMap(90);
        short[][] bounds = Info.mapBounds;
        // Cut after the bounds: mapPointPairs and mapRoomBounds are new, mapBounds is not.
        byte[] full = oneRoomMap("好");
        // Thirty bytes end two shorts into the exit section, its count and first value, so end of
        // file comes while the exits are being read.
        byte[] cut = new byte[30];
        System.arraycopy(full, 0, cut, 0, cut.length);
        // Bytes 2 and 3 are the first point's x, replaced with 9 to tell this load apart from the
        // last.
        cut[2] = 0; cut[3] = 9; // first point x = 9
        write("map/91.data", cut);
        write("data/pointer91.data", pointer(0));
        resource.loadMap(91);
        assertEquals(9, Info.mapPointPairs[0]);
        assertTrue(Info.mapRoomBounds != bounds);
        assertSame(bounds, Info.mapBounds);
        // A good map without its pointer file: readBytes' NPE is caught by loadMap, so no
        // table is handed on.
        write("map/93.data", oneRoomMap("好"));
        // Map 93 has no pointer93.data written beside it.
        resource.loadMap(93);
        assertSame(bounds, Info.mapBounds);
        // An empty text makes a null line list (drawDialogBar would throw on it).
        write("map/94.data", oneRoomMap(""));
        // pointer(-1) keeps the route file valid, so only the empty text matters.
        write("data/pointer94.data", pointer(-1));
        resource.loadMap(94);
        assertNull(Info.dialogLines[0][1]);
        // Smallest valid pair: 14 zero bytes and an 8-byte pointer file.
        write("map/95.data", new byte[14]);
        write("data/pointer95.data", pointer());
        resource.loadMap(95);
        assertEquals(0, Info.mapBounds.length);
        assertEquals(0, Info.routeIndexTable.length);
    }

    @Test
    public void readBytesGoodShortAndMissing() throws IOException {
        // readBytes returns the value bytes after the 8-byte header, here {1, 2, -1}.
        write("data/pointer96.data", pointer(1, 2, -1));
        assertArrayEquals(new byte[] { 1, 2, -1 }, resource.readBytes("/data/pointer96.data"));
        // The count promises 5 bytes but 3 follow: EOF is caught, null returned.
        byte[] shortFile = pointer(1, 2, 3);
        // Byte 7 is the count, now claiming 5 bytes where 3 follow.
        shortFile[7] = 5;
        write("data/pointer97.data", shortFile);
        assertNull(resource.readBytes("/data/pointer97.data"));
        // A missing resource propagates as NullPointerException.
        try {
            resource.readBytes("/data/pointer98.data");
            fail("a missing file should throw");
        } catch (NullPointerException expected) {
            // only IOException is caught
        }
    }

    // ---------------------------------------------------------------- loadXml

    @Test
    public void xmlGoodShortMissingAndNegativeIds() throws IOException {
        // Six sections in order; the first and the last four are compared with id 26's rows of
        // attackBoxes, frameParts, framePartStarts, frameData and stepRanges, and the second is
        // not compared.
        write("xml/26.data", data(-1, new byte[] { 0, 0, 0, 0 },
                -1, new byte[] { (byte) 0xF6, (byte) 0xD8, 0x0A, 0x00 },
                -1, 1, 0, 0, 0, 0,
                -2, 0, 5,
                -1, 0, 2, 0, 0,
                -2, 0, 1));
        resource.loadXml(26);
        assertArrayEquals(new byte[4], Info.attackBoxes[26]);
        assertArrayEquals(shorts(1, 0, 0, 0, 0), Info.frameParts[26]);
        // {0, 5} makes one frame covering the single 5-short part.
        assertArrayEquals(shorts(0, 5), Info.framePartStarts[26]);
        assertArrayEquals(shorts(0, 2, 0, 0), Info.frameData[26]);
        assertArrayEquals(shorts(0, 1), Info.stepRanges[26]);
        assertNull(resource.in);
        // Truncated inside the third section: EOF caught and printed, earlier rows kept new.
        write("xml/26.data", data(-1, new byte[] { 1, 2, 3, 4 }, 0, -1, 7));
        resource.loadXml(26);
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Info.attackBoxes[26]);
        // The frameParts row is new but only its first short was read; frameData still holds the
        // previous load's row because its section was never reached.
        assertArrayEquals(shorts(7, 0, 0, 0, 0), Info.frameParts[26]);
        assertArrayEquals(shorts(0, 2, 0, 0), Info.frameData[26]);
        // A negative id does nothing; a missing file throws NullPointerException to the caller.
        resource.loadXml(-1);
        // The test is skipped when an /xml/27.data resource exists.
        Assume.assumeTrue(Resource.class.getResource("/xml/27.data") == null);
        try {
            resource.loadXml(27);
            fail("a missing xml file should throw");
        } catch (NullPointerException expected) {
            // loadXml catches IOException only
        }
    }

    // ---------------------------------------------------------------- shipped areas

    private static int packCount(int set) throws IOException {
        InputStream in = Resource.class.getResourceAsStream("/pic2/" + set + ".png");
        assertNotNull("pic2 pack " + set, in);
        // A pack's first big-endian int is its count, the bound for a layer record's index.
        int count = new DataInputStream(in).readInt();
        in.close();
        return count;
    }

    @Test
    public void shippedAreasMatchAreaRoomCountsAndExitsLeadSomewhere() throws IOException {
        for (int area = 0; area < 2; area++) {
            // Cleared so the following assertNotNull shows that this load set mapBounds.
            Info.mapBounds = null;
            resource.loadMap(area);
            int rooms = Info.areaRoomCounts[area];
            assertNotNull("area " + area + " loaded", Info.mapBounds);
            assertEquals(rooms, Info.mapBounds.length);
            assertEquals(2 * rooms, Info.mapPointPairs.length);
            assertEquals(rooms, Info.mapGroupedRecords.length);
            for (int room = 0; room < rooms; room++) {
                short[] b = Info.mapBounds[room];
                // Each room's bounds row has at least 8 shorts, with short 6 below short 7.
                assertTrue(b.length >= 8 && b[6] < b[7]);
                short[] exits = Info.edgeMarkers[room];
                // Exits are 8-short records: short 0 in 0 to 3, short 3 the target area, short 4 a
                // room within it, and the target area's map file must exist.
                assertEquals(0, exits.length % 8);
                for (int e = 0; e < exits.length; e += 8) {
                    assertTrue(exits[e] >= 0 && exits[e] <= 3);
                    int toArea = exits[e + 3];
                    assertTrue(toArea >= 0 && toArea < Info.areaRoomCounts.length);
                    assertTrue(exits[e + 4] >= 0 && exits[e + 4] < Info.areaRoomCounts[toArea]);
                    assertNotNull(Resource.class.getResource("/map/" + toArea + ".data"));
                }
                // Layer records are 7 shorts: short 0 names a pic2 pack, short 1 must be below its
                // count, short 4 below 4.
                short[][][] layers = { Info.skyLayers, Info.farLayers, Info.nearLayers, Info.groundLayers, Info.frontLayers };
                for (short[][] layer : layers)
                    for (int r = 0; r < layer[room].length; r += 7)
                        assertTrue(layer[room][r + 1] < packCount(layer[room][r]) && layer[room][r + 4] < 4);
                // Records are 6 shorts; those whose first short is 0 must have a short 5 that
                // indexes dialogLines.
                short[] spawns = Info.mapGroupedRecords[room][0];
                for (int s = 0; s < spawns.length; s += 6)
                    if (spawns[s] == 0) assertTrue(spawns[s + 5] < Info.dialogLines.length);
            }
            // routeIndexTable holds whole rows of one entry per room; entry i belongs to room i %
            // rooms, so with 3 rooms entry 4 refers to room 1, and it must be below that room's
            // exit count.
            assertEquals(0, Info.routeIndexTable.length % rooms);
            for (int i = 0; i < Info.routeIndexTable.length; i++)
                assertTrue(Info.routeIndexTable[i] < Info.edgeMarkers[i % rooms].length / 8);
            for (int g = 0; g < Info.dialogLines.length; g++)
                for (int t = 0; t < Info.dialogLines[g].length; t++) {
                    assertNotNull(Info.dialogLines[g][t]);
                    // Speakers take 3 bytes per text; the first must lie in 0 to 47.
                    assertTrue(Info.dialogSpeakers[g][t * 3] >= 0 && Info.dialogSpeakers[g][t * 3] < 48);
                }
            resource.loadSmallMap(area);
            // The small map holds 5 room shorts per room and 6-short area markers whose short 2
            // indexes placeNames.
            assertEquals(5 * rooms, Info.mapRooms.length);
            for (int m = 0; m < Info.mapAreas.length; m += 6)
                assertTrue(Info.mapAreas[m + 2] < Info.placeNames.length);
        }
    }
}
