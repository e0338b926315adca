package com.galvelor.GameCore;

public class prop {
    public int db;
    public int id;
    public int type;
    public prop(int w, int h, int k) {
        db = w;
        id = k;
        // Ids 10 through 15 get type 1. Every other id, negatives included, gets type 0.
        if (k < 10 || k > 15) {
            type = 0;
        } else {
            type = 1;
        }
    }
    public prop() {
    }
}
