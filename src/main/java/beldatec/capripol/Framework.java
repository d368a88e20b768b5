package beldatec.capripol;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.HashSet;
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
import javax.persistence.OneToMany;

/**
 * Repeated references to the same Framework serialize as its frameworkID after the first
 * occurrence. This breaks the Framework–Group cycle, since Group also refers back.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "frameworkID")
/**
* A {@link Framework} is used by {@link Group} objects. Its main aspect is that it contains a set of {@link Focus} objects.
* @ManyToMany relationship with the Focus class.
*/
public class Framework {
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long frameworkID;
	private String frameworkName;
	
	/**
	 * Starts as an empty set so addFocus and fociToString work on a new instance. Anything
	 * assigned later must also be non-null.
	 */
	@ManyToMany
	@JoinTable(
			name = "FrameworkFoci",
			joinColumns = @JoinColumn(name = "frameworkID"),  /**@JoinColumn, which refers 
												to the local class in joinColumns and the foreign side in inverseJoinColumns!*/
			inverseJoinColumns = @JoinColumn(name = "focusID"))  /**@JoinColumn, which refers 
												to the local class in joinColumns and the foreign side in inverseJoinColumns!*/
	private Set<Focus> frameworkFoci = new HashSet<Focus>();	/**Foci available to connect to user groups*/
	
	/**
	 * Deleting a Framework also deletes its groups. The field stays null until set or loaded, and
	 * groupsToString needs it non-null.
	 */
	@OneToMany(
			mappedBy = "framework",
			fetch=FetchType.EAGER,
			cascade = CascadeType.REMOVE
	)
	private Set<Group> groups;
	
	/** Constructor without arguments for JPA use*/
	public Framework() {}
	
	/** Standardized constructor with specified foci*/
	public Framework(String frameworkName, Set<Focus> frameworkFoci) {
		this.frameworkName = frameworkName;
		this.frameworkFoci = frameworkFoci;
	}
	
	public Framework(String frameworkName) {
		this.frameworkName = frameworkName;
	}
	public Long getFrameworkID() {
		return frameworkID;
	}
	
	public String getFrameworkName() {
		return frameworkName;
	}
	
	public void setFrameworkName(String frameworkName) {
		this.frameworkName = frameworkName;
	}
	
	public void setFrameworkID(Long frameworkID) {
		this.frameworkID = frameworkID;
	}
	
	public Set<Focus> getFrameworkFoci() {
		return frameworkFoci;
	}
	
	public void addFocus(Focus focus) {
		frameworkFoci.add(focus);
	}
	
	public void removeFocus(Focus focus) {
		frameworkFoci.remove(focus);
	}
	public void setFrameworkFoci(Set<Focus> frameworkFoci) {
		this.frameworkFoci = frameworkFoci;
	}	
	/**
	 * Joins focus names with ", ", e.g. "Alpha, Beta", or returns "No foci" for an empty set.
	 * Order follows set iteration and is not fixed.
	 */
	public String fociToString() {
		String out ="";
		int count = 0;
		if (frameworkFoci.size()>0) {
			for (Focus focus: frameworkFoci) {
				if (count >= 1 ) {
					out += ", ";
				}
				out += focus.getFocusName();
				count++;
			}
		}
		else {
			out = "No foci";
		}
		return out;	
	}	
	
	/**
	 * Same format as fociToString, e.g. "Team A, Team B", or "No Groups".
	 */
	public String groupsToString() {
		String out ="";
		int count =0;
		if (groups.size()>0) {
			for (Group group: groups) {
				if (count >= 1) {
					out += ", ";
				}
				out += group.getGroupName();
				count ++;
			}
		}
		
		else {
			out = "No Groups";
		}
		return out;
	}
	public Set<Group> getGroups() {
		return groups;
	}

	public void setGroups(Set<Group> groups) {
		this.groups = groups;
	}
}
