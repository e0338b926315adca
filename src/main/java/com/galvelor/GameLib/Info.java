package com.galvelor.GameLib;

/**
 * Static tables shared by the whole game. Unit reads frameData, stepRanges, frameSizes,
 * attackBoxes and hitBoxes without null checks.
 */
public class Info {
    public static final byte MAX_SLOTS = 8;
    public static final byte MAX_ITEMS = 9;
    public static final byte SKILL_SLOTS = 3;
    public static final byte PLAYER_SLOTS =2;
    public static final byte SPRITE_COUNT = 21;
    public static final byte ACTION_COUNT = 5;
    public static byte[] sceneFlags = null;
    public static byte[][] sceneData = null;
    public static byte[] sceneTypes = null;
    public static byte[][] sceneLayout = null;
    public static byte[][] sceneTiles = null;
    public static byte[] sceneAttrs = null;
    public static short[] itemPrices = null;
    public static short[] itemValues = null;
    public static int itemCount = 0;
    public static int enemyCount = 0;
    public static short[] skillValues = null;
    public static String[] skillNames = null;
    public static String[] skillDescs = null;
    public static String[] unitNames = null;
    public static String[] unitDescs = null;
    public static short[][] sceneSpriteIds = null;
    public static short[][][] sceneEvents = null;
    public static short[][] unitSpawns = null;
    public static String[] stageNames = null;
    public static short[][] unitStats = null;
    public static short[] unitHp = null;
    public static byte[][] unitFlags = null;
    public static String[][][] dialogTexts = null;

    public static byte[][] unitTypes = null;
    public static short[] itemIds = null;
    public static byte[] itemFlags = null;

    public static short[] rewardValues = null;
    public static byte[] rewardTypes = null;
    public static String[] rewardNames = null;
    public static short rewardBase;
    public static short rewardLimit;
    public static short[] levelHp = null;
    public static short[] levelAttack = null;
    public static short[] levelDefense = null;
    public static String[] menuTexts = null;
    public static String[] helpTexts = null;
    public static short[] textOffsets = null;
    public static String[] questNames = null;
    public static String[] questDescs = null;
    public static String[] questHints = null;
    public static byte[] questFlags = null;
    public static byte[][] questTargets = null;
    public static short[][] mapLayers = null;
    public static short[][] mapObjects = null;
    public static short[][] mapTriggers = null;
    public static short[][] mapExits = null;
    public static short[][] mapSpawns = null;
    public static short[][] mapBounds = null;
    public static byte[] mapTypes = null;
    public static byte[][] mapConnections = null;
    public static String[] mapLabels = null;
    public static short[] mapMusic = null;
    public static short[][][] mapWaves = null;
    public static short[][] waveEnemies = null;
    public static byte[] waveFlags = null;
    public static short[][] enemyDrops = null;
    public static short[][] enemyStatTable = null;

    /**
     * One row per unit id, with four shorts per step: frame, ticks, dx, dy.
     */
    public static short[][] frameData = new short[31][];
    /**
     * Unit reads an action's first step at actionIdx and its exclusive end step at actionIdx+1.
     */
    public static short[][] stepRanges = new short[31][];
    /**
     * One row per unit id, with five shorts per part: image slot, frame rect, dx, dy, transform.
     */
    public static short[][] animIndexes = new short[31][];
    /**
     * Start and end offsets into the unit's animIndexes parts at index frame and frame+1.
     */
    public static short[][] frameSizes = new short[31][];
  
    /**
     * Four signed bytes per frame for a right-facing unit, so each offset lies within -128..127.
     */
    public static byte[][] attackBoxes = new byte[31][];
    public static byte[][] hitBoxes = new byte[31][];

    /**
     * Non-final, unlike the constants above, so it can be reassigned at runtime.
     */
    public static byte MAX_TIER = 9;
    public static byte[][] growthTable = new byte[][]{{0, 4, 3, 3, 3, 3, 5}, {0, 1, 6, 10, 14, 18, 22}};
    public static byte[] costTable = new byte[]{0, 2, 0, 2, 4, 4, 0, 0};
    public static byte MAX_SKILL = 7;
    /**
     * sceneNames and sceneDescs are parallel arrays of four entries each.
     */
    public static String[] sceneNames = {"废车场", "银座", "黄龙大街", "中华街"};
    public static String[] sceneDescs = {"这里是狂热分子的集会场所。普通人请绕道而行！", "充满东洋气息的商业街区，繁华背后隐藏着巨大的阴影。", "这里是小商贩们的家，保护他们的是黄龙商会。", "武术高手的聚集地。忠义堂就坐落于此。"};
    public static String[] pickupMessages = {"获得:小回复药", "获得:中回复药", "获得:大回复药", "获得:小活力剂", "获得:大活力剂", "获得:全能药剂", "获得:巨无霸汉堡", "获得:精致寿司", "获得:超辣咖喱饭", "获得:秘制烤鸭", "获得:骷髅徽章", "获得:太刀断刃", "获得:黄龙缎带", "获得:真龙武诀", "获得:金钱10", "获得:元气"};
    /**
     * Name and description alternate: item i has its name at 2*i and its text at 2*i+1, for
     * sixteen pairs.
     */
    public static String[] itemDescs = {"小回复药", "祖传疗伤良药，生命回复20%", "中回复药", "秘制疗伤药，包治百病。生命回复40%", "大回复药", "除了死人没什么不能医的神药。生命回复60%", "小活力剂", "喝一瓶，精神百倍！体力回复30%", "大活力剂", "让人焕发无限动力！体力回复60%", "全能药剂", "传说中的万灵药药。生命、体力全恢复", "巨无霸汉堡", "巨大的汉堡，使用后体力上限增加10", "精致寿司", "制作精美的寿司，使用后防御力增加5", "超辣咖喱饭", "超辣，使用后不是一般人能承受的。攻击力增加5", "秘制烤鸭", "忠义堂的特产，使用后效果神奇。生命上限增加10", "骷髅徽章", "废车场一带不良分子身上掉落的徽章", "太刀断刃", "断裂的太刀，银座一带有人使用这种武器。", "黄龙缎带", "黄龙商会的人常用的腰带", "真龙武诀", "记载着忠义堂武功要诀的书页。", "钱", "机会没什么不能买的好东西", "强心针", "用于急救的针剂，死后原地满血复活"};
    public static byte[] itemTypeIds = {0, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 46, 39, 40, 41, 42, 43, 44, 45, 47, 1, 2, 3, 4, 5, 5, 5, 5};
    public static byte[] itemCategories = {0, 1, 0, 1, 2, 2, 0, 0};
    /**
     * Zero-length, so sharing it lets no holder change another's contents.
     */
    public static byte[] emptyBytes = new byte[0];
    public static String[] areaNames = {"盘龙街", "街心公园", "斗罗街", "废车场", "废车厂深处", "商业街", "银座", "樱花馆", "集市", "黄龙大街", "黄龙商会", "中华街前街", "忠义堂", "中华街中街", "中华街后街"};
    public static byte[] areaFlags = {0, 1, 1, 0, 1, 0, 0, 0};
    /**
     * One entry per areaNames entry; both hold fifteen.
     */
    public static byte[] areaLinks = {4, 2, 6, 5, 1, 6, 7, 1, 8, 8, 1, 6, 1, 6, 8};
    public static short[] shopPrices = {2, 24, 27, 16};
    public static short[] expThresholds = {160, 250, 400, 600, 960, 1500, 2400};
    public static short maxGold = 3000;
    public static short[] eventTable = {2, 275, 275, 1, 305, 279, -1, -1, -1, 0, 258, 284, -1, -1, -1, -1, -1, -1, 0, 255, 273, -1, -1, -1, -1, -1, -1, 0, 343, 267, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    // loadXml fills the per-unit tables under these names; clearSlot frees a unit's rows.
    public static byte[][] xmlFirstBytes = attackBoxes, xmlSecondBytes = hitBoxes, spriteImages = attackBoxes, spriteModules = hitBoxes;
    public static short[][] xmlFirstShorts = animIndexes, xmlSecondShorts = frameSizes, xmlThirdShorts = frameData, xmlFourthShorts = stepRanges;
    public static short[][] spriteFrames = animIndexes, spriteFrameModules = frameSizes, spriteActionFrames = frameData, spriteActions = stepRanges;
    public static short[][][] frameRects;
    public static int charWidth;
    public static int fontHeight;
    // Filled by loadSmallMap and loadMap; each load hands the tables on to the names the screens read.
    public static short smallMapWidth, smallMapHeight;
    public static short[] smallMapFirstData, smallMapSecondData, smallMapThirdData, mapAreas, mapRooms, mapBlocks, mapPointPairs;
    public static short[][] mapAreaShorts, mapAreaExtraShorts, edgeMarkers, routeData;
    public static short[][] mapRecordsFirst, mapRecordsSecond, mapRecordsThird, mapRecordsFourth, mapRecordsFifth, mapRecordsSixth;
    public static short[][] skyLayers, backLayers, farLayers, midLayers, nearLayers, groundLayers, frontLayers;
    public static byte[][] mapTextBytes, dialogSpeakers;
    public static String[][][] mapTextLines, dialogLines;
    public static short[][][] mapGroupedRecords;
    public static short[][] mapRecordList;
    public static String[] mapStrings, mapExtraStrings;
    public static byte[] mapPointerData, routeIndexTable;
    public static byte[] routeTableWidths = areaLinks;
    public static String[] itemTexts = itemDescs, itemNames = itemDescs, missionTargets = itemDescs;
    public static String[] placeNames = areaNames;
    public static String[] regionNames = sceneNames, reputationNames = sceneNames, factionNames = sceneNames, menuItems = sceneNames;
    public static String[] menuDescriptions = sceneDescs;
    public static byte[][] skillGroups = growthTable;
    public static short maxReputation = maxGold;
    public static String[] effectLabels = pickupMessages;
    public static short[] levelRewards = shopPrices;
    public static byte[] enemySounds = itemTypeIds;
    // Animation tables read by the units.
    public static byte[] heroAnims, heroSprites, enemyAnims, enemySpeeds, npcAnims, effectData;
    public static byte[][] heroCombos, rushCombos, enemyVariants;
    // Game data tables read by the screens.
    public static byte[] itemData, arenaData;
    public static short[] heroAttributes, weaponStats, skillTable, weaponData, missionData, taskTable, shopItems, arenaRewards, achievementData;
    public static short[] matchRewards = arenaRewards;
    public static int heroAttributeStride, weaponStatStride, skillTableStride, weaponDataStride, shopItemStride;
    public static String[] characterNames, weaponNames, missionNames, missionDescriptions, taskNames, taskTexts, tipTexts, loadingTips;
    public static String[] achievementTexts, skillDescriptions, skillTexts, mapDescriptions, arenaDescriptions;
    public static String[] achievementNames = achievementTexts;
}
