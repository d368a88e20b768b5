package beldatec.capripol.Repositories;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

import beldatec.capripol.GroupRole;

/**
 *  Repository to Manage GroupRole Objects. Includes Queries for Extracting Roles by their Name, and by a Resident User
 *  within a particular Group
 *  Not ideal, as it would technically return the same role assigned to more than one user within a group!
 */
@Repository
public interface GroupRoleRepository extends JpaRepository<GroupRole, Long> {

    /**
     * Parameters are matched by name, so userID and groupID can be passed in either role only as
     * labelled; a role comes back once for each user-role link and membership row that joins,
     * since no DISTINCT is applied.
     */
    @Query ("SELECT groupRole FROM GroupRole groupRole JOIN groupRole.groupUserRoles groupUserRoles " +
            "JOIN groupUserRoles.group myGroup JOIN myGroup.groupMembers groupMembers " +
            "WHERE groupMembers.userID =:userID AND myGroup.groupID =:groupID")
    List<GroupRole> findByUserID (@Param(value="userID") Long userID, @Param(value="groupID") Long groupID);

    /**
     * Derived query on roleName; returns null when no role has that name.
     */
    GroupRole findByRoleName (@Param (value="roleName") String roleName);
}
