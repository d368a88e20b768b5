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
     * Native SQL joining the Roles table to the user's links in UserRoles, giving the user's system
     * roles.
     */
    @Query(value = "SELECT r.* FROM Roles r JOIN UserRoles ur on r.roleID = ur.roleID " +
            "WHERE ur.userID = :userID", nativeQuery = true)
    List<Role> findByUserID (@Param (value="userID") Long userID);
}
