/*
 * Loads the animation tables for several xml ids into Info's static arrays once, records how many
 * rects each /pic sheet holds, and then drives Oneal, Enemy, Npc, Item and Effect objects tick by
 * tick, passing each shown frame to check. check compares the unit's render range with
 * Info.framePartStarts, validates every 5-short part against the sheet counts, and runs
 * updateBoxes. playOut ticks until tickAnim reports the end and fails after LIMIT ticks. Every
 * test reads the tables filled in load, so load must run first, which @BeforeClass ensures.
 */
package com.galvelor.GameCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Resource;

import java.io.DataInputStream;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads every shipped /xml/<id>.data and plays every animation of the hero, the enemies, the NPC, the
 * items and the effects, checking each shown frame the way Unit.updateBoxes and GameScreen.drawUnit
 * read it: the frame's part range in frameParts, each part's sheet slot and rect, and the boxes.
 */
public class AnimationTest {
    /**
     * Ids whose /xml/<id>.data files fill the Info rows these tests index by unitId; enemy types
     * 1, 2 and 23 and item type 29 used below are among them.
     */
    private static final int[] XML_IDS = {0, 1, 2, 23, 28, 29, 30};
    /**
     * Most ticks any one animation, combo, rush or finisher may take before the test treats it as
     * endless.
     */
    private static final int LIMIT = 400;
    /** Rect count of each /pic/<slot>.znn, or -1 when there is no such sheet. */
    private static final int[] sheetFrames = new int[77];

    @BeforeClass
    public static void load() throws Exception {
        // loadXml stores into Info's static tables, so this instance can be discarded once the
        // loads finish.
        Resource resource = new Resource();
        for (int i = 0; i < XML_IDS.length; i++)
            resource.loadXml(XML_IDS[i]);
        // Slots 0 to 76 match the slot < 77 bound in check.
        for (int slot = 0; slot < sheetFrames.length; slot++) {
            InputStream in = AnimationTest.class.getResourceAsStream("/pic/" + slot + ".znn");
            // Starts at -1 so a sheet that is not on the classpath fails check's sheetFrames[slot]
            // > 0 test.
            sheetFrames[slot] = -1;
            if (in != null) {
                // The sheet's first big-endian int is read as its rect count, the upper bound for
                // a part's rect index.
                sheetFrames[slot] = new DataInputStream(in).readInt();
                in.close();
            }
        }
    }

    /** Checks the frame the unit shows now, as drawUnit and updateBoxes read it. */
    private static void check(Unit u, String what) {
        // Prefix for failure messages so a failure names the unit and frame.
        String at = what + " unit " + u.unitId + " frame " + u.frame;
        assertTrue(at, u.direction == 0 || u.direction == 1);
        // Elements 1 and 2 of the render info are the start and end of the frame's part range,
        // which must equal framePartStarts at frame and frame + 1.
        int[] bounds = u.getRenderInfo(0, 0);
        short[] sizes = Info.framePartStarts[u.unitId];
        short[] parts = Info.frameParts[u.unitId];
        // frame + 1 must be in range because a frame's part range ends where the next frame's
        // begins.
        assertTrue(at, u.frame >= 0 && u.frame + 1 < sizes.length);
        assertEquals(at, sizes[u.frame], bounds[1]);
        assertEquals(at, sizes[u.frame + 1], bounds[2]);
        // Parts are 5 shorts each, so a range from 10 to 20 holds two parts; an empty range fails.
        assertTrue(at, bounds[1] < bounds[2] && bounds[2] <= parts.length && (bounds[2] - bounds[1]) % 5 == 0);
        // In each part, short 0 is the sheet slot, short 1 the rect within that sheet, and short 4
        // must lie in 0 to 7.
        for (int p = bounds[1]; p < bounds[2]; p += 5) {
            int slot = parts[p];
            assertTrue(at + " slot " + slot, slot > 0 && slot < 77 && sheetFrames[slot] > 0);
            assertTrue(at + " rect " + parts[p + 1], parts[p + 1] >= 0 && parts[p + 1] < sheetFrames[slot]);
            assertTrue(at, parts[p + 4] >= 0 && parts[p + 4] < 8);
        }
        // Boxes are turned on so updateBoxes computes them; it must report success.
        u.boxesEnabled = true;
        assertTrue(u.updateBoxes());
        assertTrue(at, u.atkLeft <= u.atkRight && u.atkTop <= u.atkBottom);
        // Every frame needs a valid hit box unless the unit's category is 3.
        assertTrue(at + " needs a hit box", u.hitValid || u.category == 3);
    }

    /** Ticks a person's current animation until it ends. */
    private static void playOut(Person p, String what) {
        // The starting frame is checked before any tick; the frame on which tickAnim returns true
        // is not checked.
        check(p, what);
        for (int i = 0; i < LIMIT; i++) {
            if (p.tickAnim())
                return;
            check(p, what);
        }
        // Reached only when LIMIT ticks pass with tickAnim never returning true.
        assertTrue(what + " never ends", false);
    }

    @Test
    public void heroPlaysEveryStateOfEveryTypeInBothDirections() {
        // 29 entries per character type for 8 types plus one extra, 233 in all; each type's first
        // entry must be non-negative.
        assertEquals(29 * 8 + 1, Info.heroAnims.length);
        for (int t = 0; t < 8; t++) {
            assertTrue(Info.heroAnims[t * 29] >= 0);
            // A fresh hero for each state and direction, so nothing left from an earlier run
            // affects the next.
            for (int s = 0; s <= Oneal.ANIM_VICTORY; s++)
                for (byte d = 0; d < 2; d++) {
                    Oneal hero = new Oneal();
                    hero.setCharacter(t);
                    hero.direction = d;
                    hero.setAnim(s);
                    playOut(hero, "hero type " + t + " state " + s);
                }
        }
    }

    @Test
    public void heroCombosAndRushesRunBackToIdleForEveryWeapon() {
        // Both combo tables need one row per weapon, 28 rows each.
        assertEquals(28, Info.heroCombos.length);
        assertEquals(28, Info.rushCombos.length);
        for (int w = 0; w < 28; w++) {
            assertTrue(Info.heroCombos[w].length > 0);
            for (int k = 0; k < Info.heroCombos[w].length; k++)
                assertTrue(Info.heroCombos[w][k] >= 0 && Info.heroCombos[w][k] <= Oneal.ANIM_VICTORY);
            for (int k = 0; k < Info.rushCombos[w].length; k++)
                assertTrue(Info.rushCombos[w][k] >= 0 && Info.rushCombos[w][k] <= Oneal.ANIM_VICTORY);

            Oneal hero = new Oneal();
            // w % 7 gives each weapon a character type from 0 to 6.
            hero.setCharacter(w % 7);
            hero.weaponId = w;
            // Setting chaining and calling advanceCombo starts the combo; the loop runs until
            // chaining clears and the hero is back in idle.
            hero.chaining = true;
            hero.advanceCombo();
            StringBuffer played = new StringBuffer();
            for (int i = 0; i < LIMIT && (hero.chaining || hero.state != Oneal.ANIM_IDLE); i++) {
                hero.update(0);
                check(hero, "combo of weapon " + w);
                // frameCount 0 marks a state's first tick, so each state is recorded once as it
                // begins.
                if (hero.frameCount == 0)
                    played.append(hero.state).append(' ');
            }
            StringBuffer expected = new StringBuffer();
            for (int k = 0; k < Info.heroCombos[w].length; k++)
                expected.append(Info.heroCombos[w][k]).append(' ');
            // The combo must play its row in order and then idle; a row {3, 4} expects "3 4 0 ".
            assertEquals("combo of weapon " + w, expected.append("0 ").toString(), played.toString());

            // The rush starts from idle, with hitLanded set before every tick as if every hit
            // connects.
            hero.setAnim(Oneal.ANIM_IDLE);
            hero.rushActive = true;
            for (int i = 0; i < LIMIT && hero.rushActive; i++) {
                hero.hitLanded = 1;
                hero.update(0);
                check(hero, "rush of weapon " + w);
            }
            assertFalse("rush of weapon " + w + " never ends", hero.rushActive);

            // The finisher runs straight from wherever the rush ended.
            hero.finisherActive = true;
            for (int i = 0; i < LIMIT && hero.finisherActive; i++) {
                hero.update(0);
                check(hero, "finisher of weapon " + w);
            }
            assertFalse(hero.finisherActive);
        }
    }

    @Test
    public void enemiesPlayEveryStateOfEveryVariantAndTheirCombos() {
        // Enemy types 1, 2 and 23; enemyAnims holds 18 (0x12) entries per variant, and each
        // variant's first entry must be set.
        for (int type : new int[]{1, 2, 23})
            for (int v = 0; v < Info.enemyVariants[type].length; v++) {
                assertTrue(Info.enemyAnims[Info.enemyVariants[type][v] * 0x12] >= 0);
                for (int s = 0; s <= Enemy.STATE_FINISH; s++)
                    for (byte d = 0; d < 2; d++) {
                        Enemy e = new Enemy(type, v, 100, 200);
                        e.direction = d;
                        e.setAnim(s);
                        playOut(e, "enemy " + type + "/" + v + " state " + s);
                    }
                // Combos 0 to 6 are each run with hitLanded set every tick until chaining clears.
                for (byte c = 0; c < 7; c++) {
                    Enemy e = new Enemy(type, v, 100, 200);
                    e.comboIndex = c;
                    e.chaining = true;
                    for (int i = 0; i < LIMIT && e.chaining; i++) {
                        e.hitLanded = 1;
                        e.update(0);
                        check(e, "enemy " + type + "/" + v + " combo " + c);
                    }
                    assertFalse(e.chaining);
                }
                Enemy e = new Enemy(type, v, 100, 200);
                // After a move request and 20 ticks the enemy must be in STATE_WALK2 and have
                // moved right by whole steps.
                e.requestMove(2, 0);
                for (int i = 0; i < 20; i++) {
                    e.update(0);
                    check(e, "enemy walk");
                }
                assertEquals(Enemy.STATE_WALK2, e.state);
                // The step is enemySpeeds at (type - 1) * 2; for type 23 that is entry 44.
                assertTrue(e.x > 100 && (e.x - 100) % Info.enemySpeeds[(type - 1) * 2] == 0);
                // A reset must leave a valid frame.
                e.reset(type, v);
                check(e, "enemy reset");
            }
    }

    @Test
    public void npcPlaysEveryStateAndTalkEndsOnItsFirstTick() {
        // Each state from 0 to ANIM_TALK is played on a freshly spawned NPC.
        for (int s = 0; s <= Npc.ANIM_TALK; s++) {
            Npc npc = new Npc();
            npc.spawn(0, 100, 200, 0);
            npc.setAnim(s);
            playOut(npc, "npc state " + s);
        }
        Npc npc = new Npc();
        npc.spawn(0, 100, 200, 0);
        npc.setAnim(Npc.ANIM_TALK);
        // With frameTicks at 3 one tick leaves the talk running; after a new setAnim and a set
        // nextState, a single tick leaves the talk for idle.
        npc.frameTicks = 3;
        npc.update(0);
        assertEquals("a talk still running goes on", Npc.ANIM_TALK, npc.state);
        npc.setAnim(Npc.ANIM_TALK);
        npc.nextState = Npc.ANIM_IDLE;
        npc.update(0);
        assertEquals(Npc.ANIM_IDLE, npc.state);
        // moveFlags 2 and a nextState of walk make the NPC walk; ten ticks must move it right of
        // its spawn x.
        npc.moveFlags = 2;
        npc.nextState = Npc.ANIM_WALK;
        for (int i = 0; i < 10; i++) {
            npc.update(0);
            check(npc, "npc walk");
        }
        assertEquals(Npc.ANIM_WALK, npc.state);
        assertTrue(npc.x > 100);
    }

    @Test
    public void itemsAndEffectsPlayEveryAction() {
        // stepRanges[29] holds one bound more than it has actions, so {0, 4, 9} would give two
        // actions.
        int actions = Info.stepRanges[29].length - 1;
        for (int v = 0; v < actions; v++) {
            Item item = new Item();
            item.spawn(29, v, 100, 200);
            for (int i = 0; i < 30; i++) {
                check(item, "item " + v);
                item.update(0);
            }
            // An item ticked 30 times stays at its spawn y of 200.
            assertEquals(200, item.y);
        }
        // effectData holds 6 shorts per effect, so the effect count is length / 6.
        assertEquals(0, Info.effectData.length % 6);
        for (int id = 0; id < Info.effectData.length / 6; id++)
            for (byte d = 0; d < 2; d++) {
                Effect fx = new Effect();
                fx.spawnFull(id, 100, 200, d, 0, (byte) 0);
                for (int i = 0; i < 60 && fx.active; i++) {
                    check(fx, "effect " + id);
                    fx.update(0);
                }
                // An effect whose row entry 3 is negative must still be active after 60 ticks; any
                // other must have ended before then.
                assertTrue("effect " + id, fx.active == (Info.effectData[id * 6 + 3] < 0));
                // restart is tried on a reactivated effect, and the replay is checked the same
                // way.
                fx.active = true;
                fx.restart();
                for (int i = 0; i < 60 && fx.active; i++) {
                    check(fx, "restarted effect " + id);
                    fx.update(0);
                }
            }
    }
}
