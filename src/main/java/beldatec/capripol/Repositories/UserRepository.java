/*
 * Spring Data JPA repository for User entities. It offers derived lookups by email and user name,
 * a call to a named stored procedure that returns a rating, and a JPQL query that walks from a
 * user through groups and frameworks to foci.
 */
package beldatec.capripol.Repositories;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.jpa.repository.query.Procedure;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

import beldatec.capripol.User;

/**
 * Repository to Manage User Objects. Includes Queries for Extracting Users by their username, and email
 */
@Repository
public interface UserRepository extends JpaRepository<User, Long> {
    User findByEmail(String email);
    User findByUserName(String userName);

    /**
     * The stored procedure query named userRating is run with the base rating, user ID and focus
     * ID, and its BigDecimal result is returned as is.
     */
    @Procedure (name = "userRating")
    BigDecimal getUserRating(@Param(value = "baseRating") BigDecimal baseRating, @Param(value = "userID") Long userID, @Param(value="focusID") Long focusID);

    /**
     * DISTINCT stops a user from appearing once per group when several of their groups lead to the
     * same focus.
     */
    @Query("SELECT DISTINCT user FROM User user JOIN user.usersGroups groups JOIN groups.framework framework JOIN framework.frameworkFoci foci" +
            " WHERE foci.focusID =:focusID")
    List<User> findByFocusID (@Param(value="focusID") Long focusID);

}
