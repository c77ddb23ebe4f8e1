package com.qihoo.yunpan.core.manager;

/**
 * What a finished round of uploads changed in the cloud (137625618): the album reloads when
 * stats.changedCount is above 0.
 */
public class NodeEvent {
    public final Stats stats = new Stats();

    public static class Stats {
        /** How many files came into the cloud. */
        public int changedCount;
    }
}
