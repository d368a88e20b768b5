/*
 * JPA entity for a row of the Users table, holding the hashed password, name, email, system roles,
 * group memberships, per-group role assignments and per-focus ratings. Group membership and system
 * roles are many-to-many join tables. GroupUserRoles and Rating rows are owned through their user
 * field with full cascade and orphan removal, so they are saved and deleted along with the user.
 * The string helpers build comma-separated lists for display, such as the per-group role names the
 * account controller sends as JSON. A named stored procedure lets callers compute a user rating in
 * the database from a base rating, a user id and a focus id.
 */
package beldatec.capripol;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedStoredProcedureQueries;
import javax.persistence.NamedStoredProcedureQuery;
import javax.persistence.OneToMany;
import javax.persistence.ParameterMode;
import javax.persistence.StoredProcedureParameter;
import javax.persistence.Table;

@Table(name="Users")
@Entity
@NamedStoredProcedureQueries({
    // Binds the name userRating to the database procedure CalculateUserRating: the three IN values
    // are passed in, and the computed rating is read back from the OUT parameter.
    @NamedStoredProcedureQuery(
            name="userRating",
            procedureName = "CalculateUserRating",
            parameters = {
                    @StoredProcedureParameter(name="baseRating",
                            type = BigDecimal.class,
                            mode = ParameterMode.IN),
                    @StoredProcedureParameter(name="userID",
                            type = Long.class,
                            mode = ParameterMode.IN),
                    @StoredProcedureParameter(name = "focusID",
                            type = Long.class,
                            mode = ParameterMode.IN),
                    @StoredProcedureParameter(name = "userRating",
                            type = BigDecimal.class,
                            mode = ParameterMode.OUT)
            }
    )
})
public class User {

	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long userID;
	
	@Column(name="userHashedPassword")
	private String password;
	
	@Column(name="userName")
	private String userName;
	
	@Column(name="userEmail")
	private String email;

	// Membership rows live in GroupMembers, keyed by userID and groupID, and this side owns the
	// join table.
	@ManyToMany
	@JoinTable(name="GroupMembers",
			joinColumns=@JoinColumn(name="userID"),
			inverseJoinColumns=@JoinColumn(name="groupID")
	)
	private Set<Group> usersGroups = new HashSet<Group>();
	
	@ManyToMany
	@JoinTable(name="UserRoles",
			joinColumns=@JoinColumn(name="userID"),
			inverseJoinColumns=@JoinColumn(name="roleID")
	)
	private Set<Role> systemRoles = new HashSet<Role>();

	// Owned collection: removing an element from this set deletes its row, and saving the user
	// cascades to each element.
	@OneToMany(mappedBy = "user", cascade = CascadeType.ALL, orphanRemoval = true)
	private Set<GroupUserRoles> groupUserRoles = new HashSet<GroupUserRoles>();

	@OneToMany(mappedBy = "user", cascade = CascadeType.ALL, orphanRemoval = true)
	private Set<Rating> ratings = new HashSet<Rating>();
	// No-argument constructor for the persistence provider; application code uses the public
	// constructors.
	protected User() {}

	public User(String userHashedPassword, String userName, String email, Set<Role> systemRoles) {
		this.password = userHashedPassword;
		this.userName = userName;
		this.email = email;
		this.systemRoles = systemRoles;
	}

	// Leaves email unset; systemRoles keeps its initial empty set.
	public User(String userName, String userHashedPassword) {
		this.userName = userName;
		this.password = userHashedPassword;
	}

	public Long getUserId() {
		return userID;
	}
	public void setId(Long userID) {
		this.userID = userID;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUsername() {
		return userName;
	}
	public void setUsername(String name) {
		this.userName = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public Set<Role> getSystemRoles() {
		return systemRoles;
	}
	public void setSystemRoles(Set<Role> systemRoles) {
		this.systemRoles = systemRoles;
	}

	public Set<Rating> getRatings() {
		return ratings;
	}
	
	// Looks up the base rating for a focus, falling back to BigDecimal.ONE when the user has no
	// rating for it.
	public BigDecimal getRating(Focus focus) {
		for (Rating rating : ratings) {
			// Matches by reference identity, so the focus passed in must be the same instance that
			// the rating holds.
			if (rating.getFocus() == focus) {		
				return rating.getBaseRating();		
			}	
		}
		return BigDecimal.ONE;	
	}

	public void setRatings(Set<Rating> ratings) {
		this.ratings = ratings;
	}
	public void addRating(Rating rating) {
		this.ratings.add(rating);
	}
	// Joins role names with ", ", adding the separator before every name but the first; an empty
	// set gives an empty string.
	public String systemRolesToString() {
		String outputRoles = "";
		int count = 0;
		for(Role role : systemRoles){
			if (count >= 1) {
				outputRoles += ", ";
			}
			outputRoles += role.getName();
			count++;
		}
		return outputRoles;
	}

	// System roles come first, then each group role as "role - group"; for example, system role
	// User plus group role Lead in Team gives "User, Lead - Team".
	public String allRolesToString() {
		String outputRoles = systemRolesToString();
		// The separator is added only when both parts are non-empty, so no leading or trailing
		// comma appears.
		if(!outputRoles.equals("") && !groupUserRoles.isEmpty()){
			outputRoles += ", ";
		}
		int count = 0;
		for (GroupUserRoles groupUserRole : groupUserRoles) {
			if(count>=1){
				outputRoles += ", ";
			}
			outputRoles += groupUserRole.getGroupRole().getName() + " - "
					+ groupUserRole.getGroup().getGroupName();
			count++;
		}
		return outputRoles;
	}

	public void removeRole(Role role) {
		systemRoles.remove(role);
	}

	public Set<Group> getGroups() {
		return usersGroups;
	}

	public void addGroup(Group group) {
		this.usersGroups.add(group);
	}

	public void addGroups(Set<Group> groups) {
		this.usersGroups.addAll(groups);
	}

	public Set<Group> getUsersGroups() {
		return usersGroups;
	}

	public void setUsersGroups(Set<Group> usersGroups) {
		this.usersGroups = usersGroups;
	}

	public void addGroupRole(GroupUserRoles groupUserRoles) {
		this.groupUserRoles.add(groupUserRoles);
	}

	// Returns the last entry whose group is the same instance as the argument, or null when the
	// user has no role in that group.
	public GroupUserRoles getRolesOfGroup(Group group) {
		GroupUserRoles groupUserRole = null;
		for(GroupUserRoles role : groupUserRoles){
			if(role.getGroup()==group){
				groupUserRole = role;
			}
		}
		return groupUserRole;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Set<GroupUserRoles> getGroupUserRoles() {
		return groupUserRoles;
	}

	public void setGroupUserRoles(Set<GroupUserRoles> groupUserRoles) {
		// Updates the existing set in place instead of replacing it, so the collection instance
		// tracked by the orphan-removal mapping is kept; retainAll drops entries missing from the
		// argument, so afterwards the set holds exactly the argument's elements.
		if(this.groupUserRoles==null){
			this.groupUserRoles=groupUserRoles;
		}else{
			this.groupUserRoles.retainAll(groupUserRoles);
			this.groupUserRoles.addAll(groupUserRoles);
		}
	}

	/**
	 * Checks if the User has the given role and group.
	 * @param groupRole that you are looking for.
	 * @param group that you are looking for.
	 * @return true if user has role. If not return false.
	 */
	public boolean hasRole(GroupRole groupRole, Group group){
		// Scans every entry without stopping early; the result is true if any entry matches both
		// role and group by equals.
		boolean result = false;
		for (GroupUserRoles groupUserRole : groupUserRoles){
			if (groupUserRole.getGroupRole().equals(groupRole) && groupUserRole.getGroup().equals(group)){
				result=true;
			}
		}
		return result;
	}

	public boolean hasRating(Rating rating) {
		return this.ratings.contains(rating);
	}

	// Collects the role names of entries present both in this user's set and in the group's own
	// set, compared with equals; with no shared entries the result is an empty string.
	public String rolesForGroup(Group group){
		String outputRoles = "";
		int count = 0;
		for (GroupUserRoles groupUserRoles : this.groupUserRoles){
			for(GroupUserRoles groupUserRolesB : group.getGroupUserRoles()){
				if(groupUserRoles.equals(groupUserRolesB)){
					if (count >= 1) {
						outputRoles += ", ";
					}
					outputRoles += groupUserRoles.getGroupRole().getName();
					count++;
				}
			}
		}
		return outputRoles;
	}

	public String groupsToString(){
		String outputGroups = "";
		int count = 0;
		// With no groups the text is "None" rather than an empty string, unlike the role helpers.
		if(usersGroups.size()>0) {
			for (final Group group : usersGroups) {
				if (count >= 1) {
					outputGroups += ", ";
				}
				outputGroups += group.getGroupName();
				count++;
			}
		} else {
			outputGroups = "None";
		}
		return outputGroups;
	}
}
