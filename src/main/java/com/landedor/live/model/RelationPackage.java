/*
 * Carries two RelationEntity lists side by side, one for black users and one for followed users.
 * Either list stays null until set, so iterating an unset one throws NullPointerException.
 */
package com.landedor.live.model;

import java.util.List;

public class RelationPackage {

    private List<RelationEntity> syncblackuserlist;
    private List<RelationEntity> syncfollowuserlist;

    public List<RelationEntity> getSyncblackuserlist() {
        return syncblackuserlist;
    }

    public void setSyncblackuserlist(List<RelationEntity> syncblackuserlist) {
        this.syncblackuserlist = syncblackuserlist;
    }

    public List<RelationEntity> getSyncfollowuserlist() {
        return syncfollowuserlist;
    }

    public void setSyncfollowuserlist(List<RelationEntity> syncfollowuserlist) {
        this.syncfollowuserlist = syncfollowuserlist;
    }
}
