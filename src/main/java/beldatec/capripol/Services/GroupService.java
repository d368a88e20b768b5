/*
 * Spring service for groups built on GroupRepository, offering lookups, saving, and string
 * summaries of a user's groups or of one group. Each method queries the repository afresh. The
 * summaries combine the lookups with the string helpers on Group and Framework.
 */
package beldatec.capripol.Services;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import beldatec.capripol.Focus;
import beldatec.capripol.Group;
import beldatec.capripol.Repositories.GroupRepository;
import beldatec.capripol.Repositories.UserRepository;

/**
 * Class to Implement CRUD operations and interface with a number of Repositories in the Application
 */
@Service
public class GroupService implements IGroupService {
    private UserRepository userRepository;
    private GroupRepository groupRepository;

    @Autowired
    public GroupService (GroupRepository groupRepository){ this.groupRepository=groupRepository; }

    @Override
    public Optional<Group> findByID (Long id){
        return groupRepository.findById(id);
    }

    public List<Group> findByUserID (Long id) {
        return groupRepository.findByUserID(id);
    }

    public Group findByGroupName (String groupName){
        return groupRepository.findByGroupName(groupName);
    }

    /**
     * Names with no stored group are skipped, and the set drops repeats, so for example {"A",
     * "Missing"} yields only group A.
     */
    public Set<Group> findGroups (String[] groups){
        Set <Group> groupList = new HashSet<>();
        for (String group : groups){
            Group myGroup = groupRepository.findByGroupName(group);
            if (myGroup != null){
                groupList.add(myGroup);
            }
        }
        return groupList;
    }

    @Override
    public void saveGroup (Group group) {
        groupRepository.save(group);
    }

    /**
     * Checks by name only, so any stored group with the same name counts as a match.
     */
    public boolean contains (Group group){
        if (groupRepository.findByGroupName(group.getGroupName())== null){
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * A group with this name must exist, since its framework is read straight from the lookup. A
     * group with no framework has no foci, so the answer is false.
     */
    public boolean hasFocus (String groupName, String focusName){
        Group group = groupRepository.findByGroupName(groupName);
        if (group.getFramework() == null){
            return false;
        }
        for (Focus focus : group.getFramework().getFrameworkFoci()){
            // Exact, case-sensitive comparison.
            if (focus.getFocusName().equals(focusName)){
               return true;
           }
        }
        return false;
    }

    /**
     * The separator is added before every name after the first, so groups A and B give "A, B". No
     * groups gives "None".
     */
    public String groupsToString (Long userID){
        String outputGroups = "";
        int count = 0;
        List<Group> groups = findByUserID(userID);
        if (groups != null && !groups.isEmpty()){
            for (Group group : groups){
                if (count >= 1){
                    outputGroups += ", ";
                }
                outputGroups+= group.getGroupName();
               count++;
            }
        }else {
            outputGroups = "None";
        }
        return outputGroups;
    }

    /**
     * Returns the name, the members, the framework name and the foci in that order. The last two
     * are "None" when there is no framework. The group must exist.
     */
    public String[] getGroupData (String groupName){
        Group group = findByGroupName(groupName);
        String[] groupDetails;
        if (group.getFramework() == null) {
            groupDetails = new String[]{group.getGroupName(), group.groupMembersToString(), "None", "None"};
        } else {
            groupDetails = new String[]{group.getGroupName(), group.groupMembersToString(), group.getFramework().getFrameworkName(), group.getFramework().fociToString()};
        }
        return groupDetails;
    }



}
