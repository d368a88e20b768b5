package beldatec.capripol.Repositories;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

import beldatec.capripol.Focus;

/**
 * Repository to Manage Focus Objects. Includes Queries for Extracting Foci by their Focus Name, and by a Resident User
 */
@Repository
public interface FocusRepository  extends JpaRepository<Focus, Long> {

    Focus findByFocusName (String focusName);

    /**
     * DISTINCT is needed because a focus reached through several frameworks, groups or memberships
     * of the same user would otherwise be returned once per path.
     */
    @Query("SELECT DISTINCT focus FROM Focus focus JOIN focus.frameworks frameworks JOIN frameworks.groups groups JOIN groups.groupMembers groupMembers" +
            " WHERE groupMembers.userID =:userID ")
    List<Focus> findByUserID (@Param(value="userID") Long userID);
}
