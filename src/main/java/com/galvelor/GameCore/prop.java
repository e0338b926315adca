/*
 * Holds a count and an id and sorts the id: ids 10 to 15 get type 1, and any other id gets type 0.
 */
package com.galvelor.GameCore;

public class prop {
    public int count;
    public int id;
    public int type;
    public prop(int count, int h, int id) {
        this.count = count;
        this.id = id;
        if (id < 10 || id > 15) {
            type = 0;
        } else {
            type = 1;
        }
    }
    public prop() {
    }
}
