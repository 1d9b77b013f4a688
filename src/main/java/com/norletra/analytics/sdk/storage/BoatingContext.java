/*
 * Mutable holder for last-event times, each starting at 0 until set. The page-show and click
 * setters also move the generic last-write time, so lastWriteLog tracks whichever of the three
 * write setters ran last. No method synchronizes, so callers on different threads share unguarded
 * state.
 */
package com.norletra.analytics.sdk.storage;

public class BoatingContext {

    private long lastPageShowStartTimestamp = 0;

    private long lastSendTime = 0;

    /**
     * LogWriter writes System.currentTimeMillis() here each time it posts a task, so 0 means
     * nothing was posted yet rather than an epoch time.
     */
    private long lastWriteLog = 0;

    private long lastWritePageShowLog = 0;

    private long lastWriteClickLog = 0;

    public long getLastPageShowStartTimestamp() {
        return lastPageShowStartTimestamp;
    }

    public void setLastPageShowStartTimestamp(long lastPageShowStartTimestamp) {
        this.lastPageShowStartTimestamp = lastPageShowStartTimestamp;
    }

    public void setLastWriteLog(long lastWriteLog) {
        this.lastWriteLog = lastWriteLog;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public long getLastWriteLog() {
        return lastWriteLog;
    }

    public long getLastWritePageShowLog() {
        return lastWritePageShowLog;
    }

    /**
     * Also updates the time of the last written log of any kind.
     */
    public void setLastWritePageShowLog(long lastWritePageShowLog) {
        this.lastWritePageShowLog = lastWritePageShowLog;
        this.lastWriteLog = lastWritePageShowLog;
    }

    public long getLastWriteClickLog() {
        return lastWriteClickLog;
    }

    /**
     * Also updates the time of the last written log of any kind.
     */
    public void setLastWriteClickLog(long lastWriteClickLog) {
        this.lastWriteClickLog = lastWriteClickLog;
        this.lastWriteLog = lastWriteClickLog;
    }

}
