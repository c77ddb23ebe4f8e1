/*
 * Builds 64-bit ids by interleaving the bytes of a random or fixed part with the bytes of a slot
 * taken back from a pool of released ids. release records a freed id as a bit in a per-flag mask,
 * and nextId later pops one whole pool entry and mixes it into the low bytes. Pool access is
 * synchronized on the instance.
 */
package com.qihoo.yunpan.idpool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class IdGenerator {
    private Random random = new Random();
    private HashMap<Integer, Integer> pool = new HashMap<Integer, Integer>();

    /**
     * Removes one arbitrary entry and returns flag in bits 24-31 and its mask in bits 0-23; an
     * empty pool gives 0.
     */
    private int takeFromPool() {
        int ret = 0;
        synchronized (this) {
            if (pool.isEmpty()) {
                return ret;
            } else {
                Iterator<Map.Entry<Integer, Integer>> it = pool.entrySet()
                        .iterator();
                if (it.hasNext()) {
                    Map.Entry<Integer, Integer> entry = it.next();
                    int flag = entry.getKey();
                    int mask = entry.getValue();
                    pool.remove(entry.getKey());
                    ret |= flag << 24;
                    ret |= mask;

                    return ret;
                }
            }
        }
        return ret;
    }

    private long reorderBytes(long id) {
        // byte 0 stays, byte 1 moves up one byte, byte 2 up two, the rest up three
        long ret = 0;
        ret |= 0xFF & (id);
        ret |= (0xFF00 & id) << 8;
        ret |= (0xFF0000 & id) << 16;
        ret |= (0xFF000000L & id) << 24;
        return ret;
    }

    public long nextId(boolean randomize) {

        long r = randomize ? random.nextInt(99999999) : 0;
        r &= 0xFFFFFF;
        // Sets bit 24 so the top byte of the result is 0x01: with randomize false, 0x1000000
        // reorders to byte 6 and the shift moves it to byte 7, giving 0x0100000000000000.
        r |= 0x1000000;

        long p = takeFromPool();

        // After reordering, the bytes of r sit at byte positions 0, 2, 4 and 6, leaving the odd
        // positions free.
        r = reorderBytes(r);

        // Moves r into the odd byte positions 1, 3, 5 and 7 so p can fill the even ones.
        r <<= 8;

        p = reorderBytes(p);

        // connect 2 parts to get a new id
        r |= p;

        return r;
    }

    public boolean release(int id) {
        boolean ret = false;
        if (id > 0) {
            id -= 1;
            // For example release(26) gives id 25, flag 1 and mask 1 << 1 = 2, so the pool holds
            // {1: 2}; flags above 0xFF are rejected.
            int flag = id / 24;
            if (flag > 0xFF) {
                return ret;
            }
            int mask = 1 << id % 24;

            synchronized (this) {
                Integer p = pool.get(flag);
                if (p == null) {
                    // not found, add to the pool
                    pool.put(flag, mask);
                } else {
                    // Several released ids with the same flag accumulate as bits in one mask, and
                    // takeFromPool hands them all out together.
                    pool.put(flag, p | mask);
                }

                // limit the object count
                if (pool.size() > 200) {
                    // Past 200 flags the whole pool is dropped, so those released ids are never
                    // returned by takeFromPool.
                    pool.clear();
                }
                ret = true;
            }
        }

        return ret;
    }
}
