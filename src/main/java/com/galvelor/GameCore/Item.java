/*
 * A pickup unit whose value doubles as its action index. spawn stores the value and plays it, and
 * update replays it whenever advance() reports true. setData instead keeps attack, defense and
 * crit in data, with type 0.
 */
package com.galvelor.GameCore;

public class Item extends Unit {
    public int value; 
    public int type = 0;         
    public int count = 0;

    private int amount;
    public int[] data;
    public int weaponSlot;

    public Item() {
        active = true;
        category = 4;
    }

    public void setData(int attack, int defense, int crit) {
        type = 0;
        data = new int[3];
        data[0] = attack;
        data[1] = defense;
        data[2] = crit;
    }

    public void spawn(int unitId, int value, int x, int y) {
        this.unitId = unitId;
        this.amount = value;
        this.x = x;
        this.y = y;
        // type 1 marks a spawned pickup, and 0 a stat holder from setData.
        this.type = 1;
        setValue(amount);
        direction = FACING_LEFT;
    }

    public void update(int state) {
        if (state <= 0) {
            if (advance()) {
                setValue(amount);
            }
        }
    }

    public void setValue(int value) {
        this.value = value;
        setAction(value);
    }
}
