package beldatec.capripol.Repositories;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

import beldatec.capripol.Role;

/**
 * Repository to Manage Role Objects. Includes Queries for Extracting Roles by their Name, and by a Resident User
 */
@Repository
public interface RoleRepository extends JpaRepository<Role, Long>  {
    /**
     * Derived query; null when no role has that name.
     */
    Role findByRoleName (String roleName);

    /**
     * Native SQL joining role links to members through groupID, so a role can repeat once per
     * group membership that reaches it.
     */
    @Query(value = "SELECT * FROM GroupRoles g JOIN GroupUserRoles gr on g.groupRoleID = gr.groupRoleID " +
            "JOIN GroupMembers gm on gr.groupID = gm.groupID WHERE gm.userID = :userID", nativeQuery = true)
    List<Role> findByUserID (@Param (value="userID") Long userID);
}
