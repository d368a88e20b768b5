package beldatec.capripol.Repositories;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

import beldatec.capripol.Group;

/**
 * Repository to Manage Group Objects. Includes Queries for Extracting Groups by their Name, and by a Resident User
 */
@Repository
public interface GroupRepository extends CrudRepository<Group, Long>  {

    Group findByGroupName (String groupName);
    /**
     * Narrows the Iterable from CrudRepository to a List for callers.
     */
    @Override
    List<Group> findAll();

    /**
     * Native SQL on the FocusGroups and GroupMembers tables, so renamed tables or columns must be
     * changed here too; gives one row per matching membership.
     */
    @Query(value = "SELECT * FROM FocusGroups g JOIN GroupMembers gm on g.groupID = gm.groupID WHERE gm.userID = :userID",
            nativeQuery = true)
    List<Group> findByUserID (@Param(value="userID") Long userID);
}
