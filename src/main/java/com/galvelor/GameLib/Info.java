package com.galvelor.GameLib;

/**
 * Static tables shared by the whole game. Unit reads frameData, stepRanges, framePartStarts,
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
    public static short[][] enemyStatTable = {null, {30, 10}, {50, 14}, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, {400, 20}};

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
    public static short[][] frameParts = new short[31][];
    /**
     * Start and end offsets into the unit's frameParts at index frame and frame+1.
     */
    public static short[][] framePartStarts = new short[31][];
  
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
    public static String[] pickupMessages = {"获得:小回复药", "获得:中回复药", "获得:大回复药", "获得:小活力剂", "获得:大活力剂", "获得:全能药剂", "获得:巨无霸汉堡", "获得:精致寿司", "获得:超辣咖喱饭", "获得:秘制烤鸭", "获得:骷髅徽章", "获得:太刀断刃", "获得:黄龙缎带", "获得:真龙武诀", "获得:金钱", "获得:元气"};
    /**
     * Name and description alternate: item i has its name at 2*i and its text at 2*i+1, for
     * sixteen pairs.
     */
    public static String[] itemDescs = {"小回复药", "祖传疗伤良药，生命回复20%", "中回复药", "秘制疗伤药，包治百病。生命回复40%", "大回复药", "除了死人没什么不能医的神药。生命回复60%", "小活力剂", "喝一瓶，精神百倍！体力回复30%", "大活力剂", "让人焕发无限动力！体力回复60%", "全能药剂", "传说中的万灵药药。生命、体力全恢复", "巨无霸汉堡", "巨大的汉堡，使用后体力上限增加10", "精致寿司", "制作精美的寿司，使用后防御力增加5", "超辣咖喱饭", "超辣，使用后不是一般人能承受的。攻击力增加5", "秘制烤鸭", "忠义堂的特产，使用后效果神奇。生命上限增加10", "骷髅徽章", "废车场一带不良分子身上掉落的徽章", "太刀断刃", "断裂的太刀，银座一带有人使用这种武器。", "黄龙缎带", "黄龙商会的人常用的腰带", "真龙武诀", "记载着忠义堂武功要诀的书页。", "钱", "机会没什么不能买的好东西", "强心针", "用于急救的针剂，死后原地满血复活"};
    public static byte[] unitCharacterIds = {0, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 46, 39, 40, 41, 42, 43, 44, 45, 47, 1, 2, 3, 4, 5, 5, 5, 5};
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
    public static byte[] areaRoomCounts = {4, 2, 6, 5, 1, 6, 7, 1, 8, 8, 1, 6, 1, 6, 8};
    public static short[] levelRewards = {2, 24, 27, 16};
    public static short[] expThresholds = {160, 250, 400, 600, 960, 1500, 2400};
    public static short maxReputation = 3000;
    public static short[] eventTable = {2, 275, 275, 1, 305, 279, -1, -1, -1, 0, 258, 284, -1, -1, -1, -1, -1, -1, 0, 255, 273, -1, -1, -1, -1, -1, -1, 0, 343, 267, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    public static short[][][] frameRects;
    public static int charWidth;
    public static int fontHeight;
    // Filled by loadSmallMap and loadMap; each load hands the tables on to the names the screens read.
    public static short smallMapWidth, smallMapHeight;
    public static short[] smallMapAreas, smallMapRooms, smallMapBlocks, mapAreas, mapRooms, mapBlocks, mapPointPairs;
    public static short[][] mapRoomBounds, mapRoomExits, edgeMarkers, routeData;
    public static short[][] mapSkyRecords, mapFarRecords, mapNearRecords, mapGroundRecords, mapFrontRecords, mapRecordsSixth;
    public static short[][] skyLayers, backLayers, farLayers, midLayers, nearLayers, groundLayers, frontLayers;
    public static byte[][] mapTextBytes, dialogSpeakers;
    public static String[][][] mapTextLines, dialogLines;
    public static short[][][] mapGroupedRecords;
    public static short[][] mapRecordList;
    public static String[] mapStrings, mapExtraStrings;
    public static byte[] mapPointerData, routeIndexTable;
    public static byte[] routeTableWidths = areaRoomCounts;
    public static String[] itemTexts = itemDescs, itemNames = itemDescs, missionTargets = itemDescs;
    public static String[] placeNames = areaNames;
    public static String[] regionNames = sceneNames, reputationNames = sceneNames, factionNames = sceneNames, menuItems = sceneNames;
    public static String[] menuDescriptions = sceneDescs;
    public static byte[][] skillGroups = growthTable;
    public static String[] effectLabels = pickupMessages;
    // Animation tables read by the units.
    /**
     * Hero action ids in /xml/0.data, 29 per typeId (weapon type; 7 = motorbike) for states 0..0x1C;
     * state 0x1D reads the next type's slot 0, hence the one extra entry. Actions: 0 idle, 1 walk,
     * 2 attack1, 3 attack2, 4 kick, 5 heavy, 6 guard, 7 hurt, 8 knockdown, 9 death, 10 jump, 11 land,
     * 12 dash, 13 rush, 14 ride, 15 ride jump.
     */
    public static byte[] heroAnims = {
            0, 1, 2, 3, 6, 7, 8, 7, 8, 9, 10, 11, 12, 12, 4, 2, 5, 3, 5, 4, 13, 13, 13, 13, 13, 5, 4, 5, 5,
            0, 1, 2, 3, 6, 7, 8, 7, 8, 9, 10, 11, 12, 12, 4, 2, 5, 3, 5, 4, 13, 13, 13, 13, 13, 5, 4, 5, 5,
            0, 1, 2, 3, 6, 7, 8, 7, 8, 9, 10, 11, 12, 12, 4, 2, 5, 3, 5, 4, 13, 13, 13, 13, 13, 5, 4, 5, 5,
            0, 1, 2, 3, 6, 7, 8, 7, 8, 9, 10, 11, 12, 12, 4, 2, 5, 3, 5, 4, 13, 13, 13, 13, 13, 5, 4, 5, 5,
            0, 1, 2, 3, 6, 7, 8, 7, 8, 9, 10, 11, 12, 12, 4, 2, 5, 3, 5, 4, 13, 13, 13, 13, 13, 5, 4, 5, 5,
            0, 1, 2, 3, 6, 7, 8, 7, 8, 9, 10, 11, 12, 12, 4, 2, 5, 3, 5, 4, 13, 13, 13, 13, 13, 5, 4, 5, 5,
            0, 1, 2, 3, 6, 7, 8, 7, 8, 9, 10, 11, 12, 12, 4, 2, 5, 3, 5, 4, 13, 13, 13, 13, 13, 5, 4, 5, 5,
            14, 14, -1, -1, -1, 7, 8, -1, -1, 9, 15, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            0};
    public static byte[] heroSprites = {1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Enemy action ids in /xml/<type>.data, 0x12 per typeId (enemyVariants). Actions: 0 idle, 1 walk,
     * 2 punch, 3 kick, 4 hurt, 5 knockdown, 6 guard, 7 dodge, 8 jump, 9 land, 10 charge, 11 death, 12 heavy.
     */
    public static byte[] enemyAnims = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 2, 3, 12, 2, 3, 12,
            0, 1, 2, 3, 4, 5, -1, 7, -1, -1, 10, 11, 2, 3, 12, 2, 3, 12,
            0, 1, 2, 3, 4, 5, 6, -1, 8, 9, 10, 11, 2, 3, 12, 2, 3, 12,
            0};
    public static byte[][] enemyVariants = {null, {0, 1}, {2}, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, {0}};
    public static byte[] enemySpeeds = {4, 3, 5, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 3};
    // NPC actions in /xml/28.data: 0 idle, 1 walk, 2 sit, 3 wave, 4 talk (one tick).
    public static byte[] npcAnims = {0, 1, 2, 3, 4};
    // Per effect: unused, damageType, spriteFrames, timer, action in /xml/30.data, restart action or -2.
    public static byte[] effectData = {0, 0, 2, 1, 0, -2, 0, 0, 2, 1, 1, -2, 0, 0, 1, 1, 2, -2, 0, 1, 1, 1, 3, -2, 0, 0, 2, -1, 4, 4};
    /**
     * Per weapon id (0 bare hands, then skillGroups' stages): hero states played in order. States 5..8 (ATTACK3,
     * ATTACK4) are left out: Oneal.update restarts a queued state in 5..8 on every tick, so such a step never ends.
     */
    public static byte[][] heroCombos = {
            {15, 15, 14}, {2, 3}, {2, 3, 14}, {2, 3, 14, 19}, {2, 3, 14, 19}, {2, 3, 14, 19, 18}, {2, 3},
            {2, 3, 14}, {2, 3, 14, 19}, {2, 3, 14, 19, 18}, {2, 3}, {2, 3, 14}, {2, 3, 14, 19}, {2, 3, 14, 19, 18},
            {2, 3}, {2, 3, 14}, {2, 3, 14, 19}, {2, 3, 14, 19, 18}, {2, 3}, {2, 3, 14}, {2, 3, 14, 19},
            {2, 3, 14, 19, 18}, {2, 3}, {2, 3, 14}, {2, 3, 14, 19}, {2, 3, 14, 19}, {2, 3, 14, 19, 18}, {2, 3, 14, 19, 18}};
    public static byte[][] rushCombos = {
            emptyBytes, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25},
            {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25},
            {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25},
            {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}, {23, 24, 25}};
    // Game data tables read by the screens.
    /**
     * itemData: seven bytes per weapon id, [0] = weapon type 0..6. arenaData: [0..3] arenaDescriptions index per
     * level, [4..7] entry fee / 100, then per event 0..4 four bytes (one per level): weapon id, or -1 = free weapons.
     */
    public static byte[] itemData = {0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0},
            arenaData = {0, 1, 2, 3, 1, 3, 5, 10, -1, -1, -1, -1, 1, 2, 3, 4, 10, 11, 12, 12, 14, 15, 16, 16, 22, 23, 24, 25};
    /**
     * One weapon table, nine shorts per weapon id 0..27, backs heroAttributes, weaponStats, skillTable and weaponData:
     * [0] attack bonus, [1] defence, [2] crit, [5] max attack (offer 攻击力, 究极 when reached), [8] colour 0..5.
     * missionData and taskTable: 21 shorts a row (see the readers); a task row's [3] and [4] are the area and room
     * where type 2 is handed in, [5] the story step (storyFlags[9]) it stands for, [6] its type, [16] the guide page
     * that opens when it is met, [17] the area and [18..20] the rooms where the other types are met. shopItems: id,
     * price, stat 29..32 or -1, amount.
     * arenaRewards: per level*5+event, code (100+weapon id, else money) and money. achievementData: type, p1, p2,
     * money (or -1), reward (100+weapon id, else item id).
     */
    public static short[] heroAttributes = {0, 0, 0, 0, 0, 20, 0, 0, 0, 6, 1, 5, 0, 0, 15, 0, 0, 0, 10, 2, 6, 0, 0, 25, 0, 0, 1, 15, 3, 8, 0, 0, 35, 0, 0, 2, 20, 4, 10, 0, 0, 45, 0, 0, 3, 30, 6, 15, 0, 0, 70, 0, 0, 5, 4, 0, 10, 0, 0, 12, 0, 0, 0, 7, 1, 12, 0, 0, 20, 0, 0, 1, 11, 2, 15, 0, 0, 30, 0, 0, 2, 20, 3, 25, 0, 0, 55, 0, 0, 5, 7, 2, 3, 0, 0, 18, 0, 0, 0, 11, 3, 4, 0, 0, 28, 0, 0, 1, 16, 4, 5, 0, 0, 40, 0, 0, 2, 28, 7, 8, 0, 0, 65, 0, 0, 5, 10, 1, 3, 0, 0, 25, 0, 0, 0, 15, 2, 4, 0, 0, 38, 0, 0, 1, 21, 3, 5, 0, 0, 50, 0, 0, 3, 34, 5, 8, 0, 0, 80, 0, 0, 5, 9, 3, 2, 0, 0, 24, 0, 0, 0, 14, 4, 3, 0, 0, 36, 0, 0, 1, 20, 6, 4, 0, 0, 50, 0, 0, 3, 33, 9, 6, 0, 0, 78, 0, 0, 5, 5, 2, 6, 0, 0, 15, 0, 0, 0, 8, 3, 7, 0, 0, 22, 0, 0, 1, 12, 4, 8, 0, 0, 32, 0, 0, 2, 16, 5, 10, 0, 0, 42, 0, 0, 3, 28, 8, 15, 0, 0, 70, 0, 0, 5, 20, 6, 12, 0, 0, 52, 0, 0, 4},
            weaponStats = heroAttributes, skillTable = heroAttributes, weaponData = heroAttributes,
            missionData = {0, 0, 0, 0, 0, 0, 0, 10, 5, -1, -1, 300, 50, 29, 10, -1, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 1, 26, 10, 120, 0, 500, -1, 30, 15, -1, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 1, 27, 8, -1, 1, 400, 80, 30, 20, 7, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 3, 3, 1, 19, 90, 600, 60, 31, 20, -1, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 12, 3, -1, -1, -1, 100, 32, 30, 19, 0, 0, 0, 0, 0},
            taskTable = {0, 0, 0, 0, 1, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, -1, -1, -1, -1,
                    0, 0, 0, -1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 3, 1, -1, -1,
                    0, 0, 0, -1, -1, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 6, 2, 4, -1,
                    0, 0, 0, 12, 0, 7, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, -1, -1, -1, -1},
            shopItems = {0, 50, -1, 0, 1, 100, -1, 0, 2, 180, -1, 0, 3, 60, -1, 0, 5, 300, -1, 0, 106, 500, 29, 100, 110, 800, 30, 200, 119, 1500, 32, 400, 4, 150, -1, 0, 6, 400, -1, 0, 7, 500, -1, 0, 8, 500, -1, 0, 9, 800, -1, 0},
            arenaRewards = {0, 300, 0, 300, 0, 300, 0, 400, 106, 0, 0, 600, 0, 600, 0, 600, 0, 800, 118, 0, 0, 1000, 0, 1000, 0, 1000, 0, 1200, 107, 0, 0, 2000, 0, 2000, 0, 2000, 0, 2500, 120, 0},
            achievementData = {0, 100, 0, 500, -1, 0, 500, 0, -1, 103, 1, 3, 0, 1000, -1, 2, 0, 4, -1, 5, 3, 30, 100, -1, 115, 4, 10, 0, -1, 112, 5, 16, 0, 1500, -1, 6, -2, 1000, 1000, -1, 6, -1, 3000, -1, 127};
    public static short[] matchRewards = arenaRewards;
    public static int heroAttributeStride = 9, weaponStatStride = 9, skillTableStride = 9, weaponDataStride = 9, shopItemStride = 4;
    /**
     * characterNames: [0] the hero, 1..5 bosses, 6..25 townsfolk, 26..47 ordinary enemies (ids from unitCharacterIds).
     */
    public static String[] characterNames = {"龙飞", "骷髅王", "鬼冢", "金牙豹", "铁面判官", "霍天豪", "黄展", "阿虎", "比利", "花子", "杂货店老板", "武器商人", "酒吧老板", "黄龙会长", "忠义堂主", "樱花馆主", "报童", "路人", "巡警", "小贩", "司机", "女学生", "老伯", "赛事主持", "神秘人", "师兄",
            "小混混", "飞车党", "光头佬", "骷髅帮众", "骷髅打手", "刺青男", "浪人", "忍者", "武士", "黑衣保镖", "黄毛", "胖子", "拳手", "功夫学徒", "醉汉", "刀手", "棍手", "斧头帮众", "铁锤男", "飞刀手", "摩托手", "精英打手"};
    public static String[] weaponNames = {"空手", "木刀", "武士刀", "菊一文字", "村正", "天业云剑", "小刀", "蝴蝶刀", "三棱军刺", "战神之刃", "木球棍", "铝球棍", "钉头球棍", "龙啸九天",
            "消防斧", "开山斧", "鬼头斧", "天地冰封", "铁锤", "大铁锤", "破城锤", "天破地碎", "木双截棍", "铁双截棍", "钢链双截棍", "精钢双截棍", "真龙斗气", "乌金双截棍"};
    public static String[] missionNames = {"骷髅徽章", "清扫街头", "太刀试炼", "加急快递", "黄龙的委托"};
    public static String[] missionDescriptions = {"骷髅帮的人最近总来捣乱，帮我抢回他们的徽章，让他们知道厉害！", "街上的混混越来越多了，限时教训他们一顿。", "用太刀击败街头的飞车党，证明你的刀法。", "把这个包裹送到废车场的小贩手里，要快！", "黄龙商会的缎带被人抢走了，帮忙找回来吧。"};
    /**
     * taskTexts: every task's description first, then every task's goal.
     */
    public static String[] taskNames = {"拜师学艺", "废车场的骷髅帮", "银座风云", "忠义堂之约"};
    public static String[] taskTexts = {"那个神秘的老头说要收我为徒，先去找他吧。", "骷髅帮在废车场聚集闹事，是时候去会会他们了。", "银座的樱花馆好像和霍天豪有关系，去打探一下。", "忠义堂主想见我，也许他知道神兵的下落。",
            "在盘龙街找到师父", "前往废车场，击败骷髅王", "在银座寻找线索", "前往忠义堂"};
    /**
     * Tutorial tips by tip index; 23, 41-48, 55-62 and 64 are the long tap-to-continue tips.
     */
    public static String[] tipTexts = {"欢迎来到自由城！", "按左右键移动", "按上键跳跃", "按5键攻击", "连续按5键可以打出连招", "按下键防御", "按1键使用技能", "按3键切换武器", "靠近道具按5键拾取", "按*键打开菜单",
            "走到路口按上键进入下一区域", "击败所有敌人后才能前进", "注意体力，体力耗尽就无法攻击", "生命过低时记得使用回复药", "跑动中攻击可以发动冲刺攻击", "跳起后按5键可以空中攻击", "倒地的敌人还可以继续追打", "拾取武器后就能用武器攻击", "不同武器的招式各不相同", "按#键查看地图",
            "基本操作就是这些了", "和头上有标记的人对话可以接受任务", "商店可以买到药品和武器",
            "师父：龙飞，你的功夫还差得远。先把基本的移动和攻击练熟，再来找我吧。",
            "任务完成后会得到奖励", "声望越高，能买到的东西越多", "地图上的标记就是任务的目标", "打败敌人可以获得元气", "元气可以用来打通气孔", "武器用得越多越顺手", "在格斗大赛中获胜可以赢得奖品", "完成成就可以得到额外奖励", "前方有强敌，小心！", "这里好像可以进去",
            "跟着箭头走就不会迷路", "按0键暂停游戏", "休息一下，准备下一场战斗", "敌人被打飞时会撞倒身后的人", "抓住时机反击！", "先解决拿武器的敌人", "生命快没了，快吃药！",
            "元气：击败敌人和完成任务都能得到元气，元气是打通气孔的必需品。", "气孔：在技能界面用元气打通气孔，可以提升攻击、防御、生命、体力和武技。", "穴道：一个穴道的气孔开启足够多时，就能打通下一个穴道，一共有七个穴道。", "声望：自由城的四个地区各有声望，帮助当地的人就能提高声望。",
            "任务：带<任务>标记的人会委托你做事，完成后可以得到金钱、元气和声望。", "格斗大赛：找<格斗大赛>报名参赛，有的比赛只能使用指定的武器。", "成就：达成各种条件就能完成成就，在菜单里可以查看。", "武器：每种武器都有攻击、防御和暴击，多加练习就能发挥到极致。",
            "小心背后的敌人", "被包围时先跳出去", "巨斧和巨锤力量大，但是速度慢", "匕首攻击快，暴击高", "双截棍攻守兼备", "太刀出手又快又远",
            "废车场：骷髅帮的地盘，到处都是飞车党和混混。", "银座：樱花馆的武士和忍者在这里出没，小心他们的刀。", "黄龙大街：黄龙商会保护着这里的小商贩，和他们搞好关系吧。", "中华街：武林高手聚集的地方，忠义堂就在这里。",
            "神兵：传说自由城有六件神兵，得到神兵的人就能掌控自由城。", "霍天豪：夺走真龙斗气的人，他的手下遍布自由城。", "伙伴：阿虎、比利和花子都是可靠的帮手。", "师父：有不懂的地方就回去问师父吧。",
            "准备好了吗？", "教学结束，自由城的冒险现在开始！去找师父报到吧。"};
    public static String[] loadingTips = {"提示：连续攻击可以打出连招。", "提示：打通气孔可以提升能力。", "提示：声望高了，商店会卖更好的武器。", "提示：格斗大赛能赢到稀有武器。", "提示：生命不足时记得使用回复药。"};
    /**
     * achievementTexts: every achievement's name first, then every condition text.
     */
    public static String[] achievementTexts = {"初出茅庐", "街头霸王", "有求必应", "事事顺心", "富甲一方", "兵器大师", "收藏家", "声名鹊起", "自由城之王",
            "击败100个敌人", "击败500个敌人", "完成3个任务", "完成前5个任务", "拥有3000金钱", "获得10把武器", "收集16种道具", "任一地区声望达到1000", "所有地区声望达到3000"};
    public static String[] weaponDescriptions = {"赤手空拳，靠的是真功夫。", "练习用的木刀，轻巧好用。", "锋利的武士刀，出刀迅捷。", "名刀菊一文字，削铁如泥。", "传说中的妖刀村正，杀气逼人。", "神兵之一，一刀可断云天。",
            "普通的小刀，攻击快。", "刀刃翻飞的蝴蝶刀，暴击率高。", "军用三棱刺，伤口难以愈合。", "神兵之一，战神的贴身利刃。",
            "木制球棍，街头打架常用。", "铝制球棍，又轻又硬。", "钉满铁钉的球棍，一棍见血。", "神兵之一，挥动时有龙啸之声。",
            "消防用斧，力量十足。", "开山裂石的大斧。", "鬼头大斧，威力惊人。", "神兵之一，挥动时寒气冰封天地。",
            "普通铁锤，势大力沉。", "更重的铁锤，一击倒地。", "攻城用的巨锤，无坚不摧。", "神兵之一，一锤天破地碎。",
            "木制双截棍，入门之选。", "铁制双截棍，攻守兼备。", "钢链连接，收放自如。", "精钢打造，出手如风。", "神兵之一，蕴含真龙之气。", "乌金打造的双截棍，格斗大赛的奖品。"};
    /**
     * skillTexts: name at 2*t and text at 2*t+1 for qi-hole type t (0 attack, 1 defence, 2 life, 3 weapon skill, 4 stamina).
     */
    public static String[] skillTexts = {"攻击气孔", "打通后攻击力提升", "防御气孔", "打通后防御力提升", "生命气孔", "打通后生命上限提升", "武技气孔", "打通后武技提升", "体力气孔", "打通后体力上限提升"};
    public static String[] mapDescriptions = {"去盘龙街找师父。", "到废车场教训骷髅帮。", "击败骷髅王。", "去银座打探樱花馆的消息。", "击败樱花馆的鬼冢。", "到黄龙大街帮助黄龙商会。", "击败金牙豹。", "前往中华街的忠义堂。", "击败铁面判官。", "找霍天豪报仇！"};
    public static String[] arenaDescriptions = {"新人赛：初入擂台的新人之间的比赛。", "街头赛：街头好手云集，不可大意。", "精英赛：各地区的精英同场较量。", "王者赛：自由城最强者之争，胜者可获得丰厚奖品。"};
    public static String[] achievementNames = achievementTexts;
    /**
     * Qi holes of each acupoint, 15 shorts a hole as drawSkillTree reads them: [0] index in the
     * saved open flags (acupoint * 9 + hole), [1] and [2] skillTexts name and text, [3] type (0 attack,
     * 1 defence, 2 max health, 3 weapon skill, 4 max SP), [4] x (drawn 200 right), [5] y, [6] the stat's
     * rise, [8] 元气 cost (expThresholds of the acupoint), [9] and [10] the holes it opens after (-1
     * none). An acupoint's hole count is what the next one asks to be opened.
     */
    public static short[][] skillNodes = {
            {0, 0, 1, 0, 40, 80, 2, 0, 160, -1, -1, 0, 0, 0, 0, 1, 2, 3, 1, 80, 150, 2, 0, 160, 0, -1, 0, 0, 0, 0, 2, 4, 5, 2, 120, 80, 10, 0, 160, 1, -1, 0, 0, 0, 0, 3, 6, 7, 3, 160, 150, 1, 0, 160, 2, -1, 0, 0, 0, 0, 4, 8, 9, 4, 200, 80, 10, 0, 160, 3, -1, 0, 0, 0, 0},
            {9, 0, 1, 0, 40, 80, 2, 0, 250, -1, -1, 0, 0, 0, 0, 10, 2, 3, 1, 80, 150, 2, 0, 250, 0, -1, 0, 0, 0, 0, 11, 4, 5, 2, 120, 80, 10, 0, 250, 1, -1, 0, 0, 0, 0, 12, 6, 7, 3, 160, 150, 1, 0, 250, 2, -1, 0, 0, 0, 0, 13, 8, 9, 4, 200, 80, 10, 0, 250, 3, -1, 0, 0, 0, 0},
            {18, 0, 1, 0, 40, 80, 2, 0, 400, -1, -1, 0, 0, 0, 0, 19, 2, 3, 1, 80, 150, 2, 0, 400, 0, -1, 0, 0, 0, 0, 20, 4, 5, 2, 120, 80, 10, 0, 400, 1, -1, 0, 0, 0, 0, 21, 6, 7, 3, 160, 150, 1, 0, 400, 2, -1, 0, 0, 0, 0, 22, 8, 9, 4, 200, 80, 10, 0, 400, 3, -1, 0, 0, 0, 0, 23, 0, 1, 0, 240, 150, 2, 0, 400, 4, -1, 0, 0, 0, 0},
            {27, 0, 1, 0, 40, 80, 2, 0, 600, -1, -1, 0, 0, 0, 0, 28, 2, 3, 1, 80, 150, 2, 0, 600, 0, -1, 0, 0, 0, 0, 29, 4, 5, 2, 120, 80, 10, 0, 600, 1, -1, 0, 0, 0, 0, 30, 6, 7, 3, 160, 150, 1, 0, 600, 2, -1, 0, 0, 0, 0, 31, 8, 9, 4, 200, 80, 10, 0, 600, 3, -1, 0, 0, 0, 0, 32, 0, 1, 0, 240, 150, 2, 0, 600, 4, -1, 0, 0, 0, 0},
            {36, 0, 1, 0, 40, 80, 2, 0, 960, -1, -1, 0, 0, 0, 0, 37, 2, 3, 1, 80, 150, 2, 0, 960, 0, -1, 0, 0, 0, 0, 38, 4, 5, 2, 120, 80, 10, 0, 960, 1, -1, 0, 0, 0, 0, 39, 6, 7, 3, 160, 150, 1, 0, 960, 2, -1, 0, 0, 0, 0, 40, 8, 9, 4, 200, 80, 10, 0, 960, 3, -1, 0, 0, 0, 0, 41, 0, 1, 0, 240, 150, 2, 0, 960, 4, -1, 0, 0, 0, 0, 42, 2, 3, 1, 280, 80, 2, 0, 960, 5, -1, 0, 0, 0, 0, 43, 4, 5, 2, 320, 150, 10, 0, 960, 6, -1, 0, 0, 0, 0},
            {45, 0, 1, 0, 40, 80, 2, 0, 1500, -1, -1, 0, 0, 0, 0, 46, 2, 3, 1, 80, 150, 2, 0, 1500, 0, -1, 0, 0, 0, 0, 47, 4, 5, 2, 120, 80, 10, 0, 1500, 1, -1, 0, 0, 0, 0, 48, 6, 7, 3, 160, 150, 1, 0, 1500, 2, -1, 0, 0, 0, 0, 49, 8, 9, 4, 200, 80, 10, 0, 1500, 3, -1, 0, 0, 0, 0, 50, 0, 1, 0, 240, 150, 2, 0, 1500, 4, -1, 0, 0, 0, 0, 51, 2, 3, 1, 280, 80, 2, 0, 1500, 5, -1, 0, 0, 0, 0, 52, 4, 5, 2, 320, 150, 10, 0, 1500, 6, -1, 0, 0, 0, 0, 53, 6, 7, 3, 360, 80, 1, 0, 1500, 7, -1, 0, 0, 0, 0},
            {54, 0, 1, 0, 40, 80, 2, 0, 2400, -1, -1, 0, 0, 0, 0, 55, 2, 3, 1, 80, 150, 2, 0, 2400, 0, -1, 0, 0, 0, 0, 56, 4, 5, 2, 120, 80, 10, 0, 2400, 1, -1, 0, 0, 0, 0, 57, 6, 7, 3, 160, 150, 1, 0, 2400, 2, -1, 0, 0, 0, 0, 58, 8, 9, 4, 200, 80, 10, 0, 2400, 3, -1, 0, 0, 0, 0, 59, 0, 1, 0, 240, 150, 2, 0, 2400, 4, -1, 0, 0, 0, 0, 60, 2, 3, 1, 280, 80, 2, 0, 2400, 5, -1, 0, 0, 0, 0, 61, 4, 5, 2, 320, 150, 10, 0, 2400, 6, -1, 0, 0, 0, 0, 62, 6, 7, 3, 360, 80, 1, 0, 2400, 7, -1, 0, 0, 0, 0}};
}
