package beldatec.capripol;

import java.util.List;

/**
 * JSON body of the admin's group forms, posted to /AdminCreateGroup and /AdminEditGroup.
 * currentRoles holds a group role name for each entry of currentMembers, in the same order.
 */
public class GroupWrapper {
	private String groupName;
	private List<String> currentMembers;
	private String currentFramework;
	private List<String> currentRoles;
	private String originalName;

	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public List<String> getCurrentMembers() {
		return currentMembers;
	}
	public void setCurrentMembers(List<String> currentMembers) {
		this.currentMembers = currentMembers;
	}
	public String getCurrentFramework() {
		return currentFramework;
	}
	public void setCurrentFramework(String currentFramework) {
		this.currentFramework = currentFramework;
	}
	public List<String> getCurrentRoles() {
		return currentRoles;
	}
	public void setCurrentRoles(List<String> currentRoles) {
		this.currentRoles = currentRoles;
	}
	public String getOriginalName() {
		return originalName;
	}
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}
}
