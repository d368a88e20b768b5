/*
 * A JPA entity for one role assignment. Through @MapsId, the three many-to-one links fill the
 * parts of the composite key, so each key column is also the join column to its role, group or
 * user.
 */
package beldatec.capripol;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;
import javax.persistence.Table;

/**
 * Gives a {@link User} a {@link GroupRole} within one {@link Group}, keyed by
 * {@link GroupUserRolesID}. Two entries are equal when their keys are equal.
 */
@Entity
@Table(name = "GroupUserRoles")
public class GroupUserRoles {
	@EmbeddedId
	private GroupUserRolesID id;

	@ManyToOne
	@MapsId("groupRoleID")
	@JoinColumn(name = "groupRoleID")
	private GroupRole groupRole;

	@ManyToOne
	@MapsId("groupID")
	@JoinColumn(name = "groupID")
	private Group group;

	@ManyToOne
	@MapsId("userID")
	@JoinColumn(name = "userID")
	private User user;

	protected GroupUserRoles() {}

	public GroupUserRoles(GroupRole groupRole, Group group, User user) {
		// The key copies whatever ids the role, group and user hold at this moment. A null
		// argument throws NullPointerException here.
		this.id = new GroupUserRolesID(groupRole.getId(), group.getGroupID(), user.getUserId());
		this.groupRole = groupRole;
		this.group = group;
		this.user = user;
	}

	public GroupRole getGroupRole() {
		return groupRole;
	}

	public Group getGroup() {
		return group;
	}

	public User getUser() {
		return user;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		// Only the keys are compared, so two instances loaded separately for the same role, group
		// and user are equal. hashCode uses the same key so that hash-based collections stay
		// consistent with this.
		return id.equals(((GroupUserRoles) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
