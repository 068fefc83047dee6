/*
 * Immutable record of one trip, given in a list to DorriBexTripsCallBack.onSuccess. The status
 * flags are Boolean wrappers and can be null, so check them before unboxing. The two times are
 * kept as the strings given, unparsed.
 */
package com.dorribex.lib.model;

public class DorriBexActiveTrips {
    private final String id;
    private final Boolean started;
    private final Boolean paused;
    private final Boolean ended;
    private final Boolean deleted;
    private final String createdAt;
    private final String updatedAt;

    /**
     * Stores each value as given; nothing is checked or converted.
     */
    public DorriBexActiveTrips(String id, Boolean started, Boolean paused, Boolean ended, Boolean deleted,
                               String createdAt, String updatedAt) {
        this.id = id;
        this.started = started;
        this.paused = paused;
        this.ended = ended;
        this.deleted = deleted;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getId() {
        return id;
    }

    public Boolean getStarted() {
        return started;
    }

    public Boolean getPaused() {
        return paused;
    }

    public Boolean getEnded() {
        return ended;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
