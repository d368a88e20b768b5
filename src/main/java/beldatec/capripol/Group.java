package beldatec.capripol;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * The table name differs from the class name; GROUP is a reserved word in SQL.
 */
@Table(name = "FocusGroups")
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "groupID")
public class Group {
/**
* Each {@link Group} is linked to a specific {@link Framework}.
* @ManyToMany relationship with the User class.
*/
	
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long groupID;
	private String groupName;
	
	@ManyToMany
	@JoinTable(
			name = "GroupMembers",
			joinColumns = @JoinColumn(name = "groupID"),  /**@JoinColumn, which refers 
												to the local class in joinColumns and the foreign side in inverseJoinColumns!*/
			inverseJoinColumns = @JoinColumn(name = "userID"))  /**@JoinColumn, which refers 
												to the local class in joinColumns and the foreign side in inverseJoinColumns!*/
	private Set<User> groupMembers = new HashSet<User>();
	
	/**
	 * Removing an entry here deletes its GroupUserRoles row on flush. Saving or deleting the group
	 * cascades to these entries.
	 */
	@OneToMany(
			mappedBy = "group",
	        cascade = CascadeType.ALL,
	        orphanRemoval = true
	)
	private Set<GroupUserRoles> groupUserRoles = new HashSet<GroupUserRoles>();
	
	/**
	 * A group may exist without a framework; frameworkID is nullable.
	 */
	@ManyToOne(
			fetch = FetchType.EAGER,
			optional = true
			)
	@JoinColumn(
			name = "frameworkID",
			nullable = true)
	private Framework framework;
	
	//Constructor
	//Basic constructor for JPA
	public Group() {}
	
	//Standardized constructor
	public Group(String groupName, Set<User> groupMembers, Framework framework) {
		super();
		this.groupName = groupName;
		this.groupMembers = groupMembers;
		this.framework = framework;
	}

	
	public Long getGroupID() {
		return groupID;
	}
	public void setGroupID(Long groupID) {
		this.groupID = groupID;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public Set<User> getGroupMembers() {
		return groupMembers;
	}
	public void setGroupMembers(Set<User> groupMembers) {
		this.groupMembers = groupMembers;
	}

	/**
	 * Users already present are ignored, since members are held in a set.
	 */
	public void addMembers(Set<User> groupMembers) {
		this.groupMembers.addAll(groupMembers);
		return;
	}

	public void addMember(User groupMember) {
		groupMembers.add(groupMember);
		return;
	}

	public Set<GroupUserRoles> getGroupUserRoles() {
		return groupUserRoles;
	}
	
	/**
	 * Keeps the same set instance, which matters with orphanRemoval. Example: current {a, b},
	 * argument {b, c}, result {b, c}; a is dropped and deleted on flush. Once a set exists, the
	 * argument must not be null.
	 */
	public void setGroupUserRoles(Set<GroupUserRoles> groupUserRoles) {	//Updates the existing collection in place instead of replacing it
		if (this.groupUserRoles == null) {
			this.groupUserRoles = groupUserRoles;
		}
		
		else {
		this.groupUserRoles.retainAll(groupUserRoles);
		this.groupUserRoles.addAll(groupUserRoles);
		}
	}

	
	/**
	 * Lists usernames grouped by role name, e.g. "Admin(s): ann, Member(s): bob, cat". Role order
	 * follows HashMap iteration. Only users with a GroupUserRoles entry appear. "No members" is
	 * chosen from groupMembers alone.
	 */
	public String groupMembersToString() {
		String out ="";
		Map<String, List<String>> roleUsers = new HashMap<String, List<String>>();	//Map for role:List of users with that role
		Set<String> groupMemberStrings = new HashSet<String>();	//Set of strings
		if (groupMembers.size() >0) {

			for (GroupUserRoles groupUserRoles : this.groupUserRoles) { 
				roleUsers
					.computeIfAbsent(groupUserRoles.getGroupRole().getName(), k -> new ArrayList<>())
					.add(groupUserRoles.getUser().getUsername());
			}
			int roleCount = 0;
			for (Map.Entry<String, List<String>> entry : roleUsers.entrySet()) {
				String role = entry.getKey();
				List<String> users = entry.getValue();
				if (roleCount >= 1) {
					out += ", ";	//Separate this role and the preceding role in the string
				}
				roleCount++;
				out += role + "(s): ";
				int count = 0;
				for (String user: users) {
					if (count >= 1) {
						out += ", ";
					}
					out += user;
					count++;
				}

			}
			
		}
		
		else {
			out = "No members";
		}
		return out;	
	}
	
	/**
	 * Exact, case-sensitive username match.
	 */
	public boolean hasMember(String groupMemberName) {
	for (User member : groupMembers) {
		if (member.getUsername().equals(groupMemberName)) {
			return true;
		}
		else {
			continue;
		}
	}
	return false;	//no member with that groupMemberName
	}

	/**
	 * Returns the first member whose username matches exactly, or null if none does.
	 */
	public User getGroupMember(String groupMemberName) {
		for (User member : groupMembers) {
			if (member.getUsername().equals(groupMemberName)) {
				return member;
			}
		}
		return null;
	}

	public Framework getFramework() {
		return framework;
	}

	public void setFramework(Framework framework) {
		this.framework = framework;
		
	}
	
		}
