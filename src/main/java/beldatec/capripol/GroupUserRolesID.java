/*
 * Combines a group, a group role and a user key into one embeddable composite key. Equality is by
 * value over all three ids, so the persistence provider and hash-based sets treat two keys with
 * the same ids as the same row.
 */
package beldatec.capripol;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
* Composite primary key of GroupUserRoles.
*/
@Embeddable
public class GroupUserRolesID implements Serializable {
	@Column(
        name = "groupID")
    private Long groupID;

    @Column(
    name = "groupRoleID")
    private Long groupRoleID;

    @Column(
    name = "userID")
    private Long userID;

    private GroupUserRolesID() {
    }
    
    /**
     * Takes the role key first, then group, then user, which is not the field order; new
     * GroupUserRolesID(2L, 5L, 9L) gives groupRoleID 2, groupID 5 and userID 9.
     */
    public GroupUserRolesID(Long groupRoleID, Long groupID, Long userID) {
        this.groupRoleID = groupRoleID;
        this.groupID = groupID;
        this.userID = userID;
    }

    public Long getGroupRoleID() {
        return groupRoleID;
    }
    public void setGroupRoleID(Long groupRoleID) {
		this.groupRoleID = groupRoleID;
	}

    public Long getGroupID() {
    	return groupID;
    }
    public void setGroupID(Long groupID) {
    	this.groupID = groupID;
    }

    public Long getUserID() {
    	return userID;
    }
    public void setUserID(Long userID) {
    	this.userID = userID;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass check means an instance of a subclass is never equal to this one.
        if (o == null || getClass() != o.getClass())
            return false;
        GroupUserRolesID that = (GroupUserRolesID) o;
        return Objects.equals(groupRoleID, that.groupRoleID) &&
               Objects.equals(groupID, that.groupID) &&
               Objects.equals(userID, that.userID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupRoleID, groupID, userID);
    }
}
