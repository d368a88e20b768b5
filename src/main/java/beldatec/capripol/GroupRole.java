/*
 * Stores a group role in the GroupRoles table with a database-generated key and a name, and holds
 * the inverse side of its GroupUserRoles assignments, keyed by their groupRole field. With
 * CascadeType.ALL and orphanRemoval, saving or deleting a role carries over to its assignments,
 * and an assignment dropped from the set is deleted.
 */
package beldatec.capripol;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "GroupRoles")
/**
 * Used for relating roles to {@link GroupUserRoles}.
 * {@link GroupRole} contains the primary keys of the roles.
 */
public class GroupRole {
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long groupRoleID;
	private String roleName;
	
	@OneToMany(
			mappedBy = "groupRole",
	        cascade = CascadeType.ALL,
	        orphanRemoval = true
	)
	private Set<GroupUserRoles> groupUserRoles;
	
	protected GroupRole() {
		
	}
	

	public GroupRole(String roleName) {
		this.roleName = roleName;
	}
	
	public Long getId() {
        return groupRoleID;
    }

    public void setId(Long id) {
    	groupRoleID = id;
    }

    public String getName() {
        return roleName;
    }

    public void setName(String roleName) {
        this.roleName = roleName;
    }

	public Set<GroupUserRoles> getGroupUserRoles() {
		return groupUserRoles;
	}

	/**
	 * Swaps in the given set as is, unlike Group.setGroupUserRoles, which edits its existing set
	 * in place.
	 */
	public void setGroupUserRoles(Set<GroupUserRoles> groupRoles) {
		this.groupUserRoles = groupRoles;
	}
}
