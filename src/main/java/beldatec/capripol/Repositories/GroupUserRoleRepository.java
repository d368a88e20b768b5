package beldatec.capripol.Repositories;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import beldatec.capripol.GroupUserRoles;

/**
 * Repository to Coordinate and Link GroupRoles to Resident Users in a Group
 */
@Repository
public interface GroupUserRoleRepository extends JpaRepository<GroupUserRoles, Long> {

}
